// Stand-in for Kotlin's EmptyList, the shared empty list that emptyList() gives.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyNodeList {
    public static final List EMPTY = Collections.emptyList();

    private EmptyNodeList() {
    }
}
