// Stand-in for Kotlin's listOf(vararg): a list of the given elements.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayLists {
    private ArrayLists() {
    }

    public static List of(Object... values) {
        return new ArrayList<Object>(Arrays.asList(values));
    }
}
