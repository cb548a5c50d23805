// Stand-in for the kotlinx.coroutines class that owns lockWithoutOwner.
package unnamed;

public final class MutexSupport {
    private MutexSupport() {
    }
}
