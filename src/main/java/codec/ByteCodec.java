package codec;

public class ByteCodec extends ByteEncoder {
}
