// Stand-in for Dagger's Preconditions.checkNotNullFromProvides.
package unnamed;

public final class uu2 {
    private uu2() {
    }

    public static void h(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
