package in.mirivex.babyonboard.helper.utils;

/**
 * Small string helpers used when reading cookies and stored values.
 */
public class StringUtils {

    /**
     * True for null or a string of length 0.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The part of text before the first occurrence of separator, e.g. "abc; Path=/" with ";"
     * gives "abc". The whole text comes back when separator does not occur.
     */
    public static String substringBefore(String text, String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        if (separator.length() == 0) {
            return "";
        }
        int index = text.indexOf(separator);
        if (index == -1) {
            return text;
        }
        return text.substring(0, index);
    }
}
