/*
 * Builds the timing log line.
 */
package unnamed;

/**
 * Formats a duration for the timing log. Kind 2 is a Zalo action.
 */
public final class TimingFormat {
    private TimingFormat() {
    }

    public static String format(int kind, long nanos) {
        String what = kind == 2 ? "zalo" : "action";
        // Integer division truncates: 2,999,999 ns prints as "2 ms".
        return what + " took " + nanos / 1_000_000L + " ms";
    }
}
