// Stand-in for Kotlin's string helpers (StringsKt).
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    /** Kotlin's trim(): drops leading and trailing whitespace as Character.isWhitespace sees it. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }
}
