// Stand-in for Kotlin's StringsKt.toIntOrNull.
package unnamed;

public final class IntParser {
    private IntParser() {
    }

    public static Integer parseOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
