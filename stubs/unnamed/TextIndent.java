// Stand-in for Kotlin's StringsKt.trimIndent.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TextIndent {
    private TextIndent() {
    }

    /**
     * Drops a blank first and last line and the smallest indent of the non-blank lines, then
     * joins the lines with "\n".
     */
    public static String trimIndent(String text) {
        List<String> lines = new ArrayList<>();
        LineIterator iterator = new LineIterator(text);
        while (iterator.hasNext()) lines.add(iterator.next());
        int indent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!isBlank(line)) indent = Math.min(indent, indentWidth(line));
        }
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if ((i == 0 || i == lines.size() - 1) && isBlank(line)) continue;
            kept.add(line.substring(Math.min(indent, line.length())));
        }
        return String.join("\n", kept);
    }

    private static int indentWidth(String line) {
        int width = 0;
        while (width < line.length() && Character.isWhitespace(line.charAt(width))) width++;
        return width;
    }

    private static boolean isBlank(String line) {
        return indentWidth(line) == line.length();
    }
}
