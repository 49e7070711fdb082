/*
 * Extends PreferenceUtil unchanged; save and get reach the same single static key.
 */
package util;

public class KeyHolder extends PreferenceUtil {
}
