package util;

/**
 * The string concatenation that the compiled code shares between its call sites: the parts
 * joined in order (a null part reads "null", as in string concatenation).
 */
public final class StringFormatter {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
