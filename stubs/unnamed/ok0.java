// Stand-in for Kotlin's string-template helper: prefix, number, suffix.
package unnamed;

public final class ok0 {
    private ok0() {
    }

    public static String h(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
