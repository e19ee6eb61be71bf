/*
 * Joins its arguments with no separator: concat("a", "b", "c") returns "abc".
 */
package util;

/**
 * Joins the given parts into one string, as the callers' "a" + "b" + "c" concatenations.
 */
public final class StringFormatter {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
