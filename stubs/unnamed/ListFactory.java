// Stand-in for Kotlin's arrayListOf (CollectionsKt).
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListFactory {
    private ListFactory() {
    }

    public static <T> ArrayList<T> arrayListOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
