package com.mirario.yuncai.activity.home;

class PayKit {
    static class ByteEncoder extends codec.ByteEncoder {
    }
}
