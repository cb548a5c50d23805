// Stand-in for Kotlin's EmptySet: the shared empty collection.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptyCollection {
    public static final Set INSTANCE = Collections.emptySet();

    private EmptyCollection() {
    }
}
