// Stand-in for DataStore's registry of the files that open stores hold, guarded by one lock.
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class StoreFileRegistry {
    public static final Object activeFilesLock = new Object();
    public static final Set<String> activeFiles = new LinkedHashSet<>();

    private StoreFileRegistry() {
    }
}
