package unnamed;

/**
 * String helpers for labels and names.
 */
public class StringUtils {

    /**
     * Strips leading and trailing whitespace, including non-breaking and other Unicode spaces that
     * String.trim leaves in labels. Null stays null; a blank string gives "".
     */
    public static String trim(String s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && isSpace(s.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
