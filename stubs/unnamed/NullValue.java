// Stand-in for Kotlin's Unit as the success value of a Pigeon reply.
package unnamed;

public final class NullValue {
    public static final NullValue EMPTY = new NullValue();

    private NullValue() {
    }
}
