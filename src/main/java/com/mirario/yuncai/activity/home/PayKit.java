/*
 * Holds the raw text returned by an Alipay payment and extracts only its resultStatus value; every
 * other pair is ignored.
 */
package com.mirario.yuncai.activity.home;

class PayKit {
    /** The raw result text of an Alipay payment, pairs "name=value" joined by "&". */
    static class AlipayResult {
        private final String rawResult;
        private String resultStatus;

        AlipayResult(String rawResult) {
            this.rawResult = rawResult;
        }

        /**
         * Must run before getResultStatus, which otherwise returns null. A null input, or text
         * without the pair, leaves null. If the pair repeats, the last one wins. For example,
         * "a=1&resultStatus=abc&b=2" gives "abc".
         */
        void parse() {
            if (rawResult == null) {
                return;
            }
            for (String pair : rawResult.split("&")) {
                if (pair.startsWith("resultStatus=")) {
                    resultStatus = pair.substring("resultStatus=".length());
                }
            }
        }

        String getResultStatus() {
            return resultStatus;
        }
    }
}
