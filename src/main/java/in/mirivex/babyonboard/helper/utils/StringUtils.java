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
        int index = text.indexOf(separator);
        return index == -1 ? text : text.substring(0, index);
    }
}
