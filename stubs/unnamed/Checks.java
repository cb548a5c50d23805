// Stand-in for AndroidX's Preconditions.checkNotNull.
package unnamed;

import java.util.Objects;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T value) {
        return Objects.requireNonNull(value);
    }
}
