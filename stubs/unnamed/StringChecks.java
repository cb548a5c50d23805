// Stand-in for Kotlin's String.equals(other, ignoreCase = true).
package unnamed;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isSame(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
