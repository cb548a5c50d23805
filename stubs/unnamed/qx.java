// Stand-in for kotlinx.coroutines' SupervisorJob() without a parent.
package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;

public final class qx {
    private qx() {
    }

    public static CompletableJob b() {
        return SupervisorKt.SupervisorJob(null);
    }
}
