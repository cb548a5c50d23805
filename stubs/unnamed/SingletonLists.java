// Stand-in for Kotlin's listOf(element): a list of one element, which may be null.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SingletonLists {
    private SingletonLists() {
    }

    public static List of(Object value) {
        return Collections.singletonList(value);
    }
}
