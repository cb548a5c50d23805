// Stand-in for Kotlin's StringsKt.equals(String?, String?, ignoreCase = true).
package unnamed;

public final class TextMatch {
    private TextMatch() {
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
