package util;

import java.text.DecimalFormat;

public class NumberUtil {
    public static final DecimalFormat format = new DecimalFormat("0.##");

    /** A number as plain text without trailing zeros: 200.0 gives "200", 12.5 gives "12.5". */
    public static String format(Double value) {
        return format.format(value);
    }
}
