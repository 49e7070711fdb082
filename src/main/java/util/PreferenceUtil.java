package util;

/**
 * Holds the request key (the encoded gid and token) that goes with every request.
 */
public class PreferenceUtil {
    private static String key;

    public static void save(String requestKey) {
        key = requestKey;
    }

    public static String get() {
        return key;
    }
}
