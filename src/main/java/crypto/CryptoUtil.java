package crypto;

public class CryptoUtil extends codec.ByteEncoder {
}
