// Stand-in for Kotlin's arrayListOf(vararg).
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class i20 {
    private i20() {
    }

    public static <T> ArrayList<T> e(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
