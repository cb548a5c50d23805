// Stand-in for Kotlin's string concatenation helper (String.plus).
package unnamed;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
