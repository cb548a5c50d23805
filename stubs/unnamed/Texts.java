// Stand-in for Kotlin's StringsKt.split(vararg Char) and trim().
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Texts {
    private Texts() {
    }

    /** Kotlin's split: every part is kept, empty ones and a trailing one included. */
    public static List<String> split(String text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static CharSequence trim(String text) {
        return StringUtils.trim(text);
    }
}
