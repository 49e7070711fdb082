/*
 * Extends StringUtils unchanged, so its static helpers can be called through this name.
 */
package util;

public class CommonUtil extends StringUtils {
}
