// Stand-in for a Kotlin string template: its parts joined as text.
package unnamed;

public final class Strings {
    private Strings() {
    }

    public static String concat(String first, Object second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
