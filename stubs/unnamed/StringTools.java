// Stand-in for Kotlin's String.trim() as called on a String.
package unnamed;

public final class StringTools {
    private StringTools() {
    }

    public static CharSequence trim(String text) {
        return StringUtils.trim(text);
    }
}
