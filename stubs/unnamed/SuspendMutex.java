// Stand-in for kotlinx.coroutines' Mutex, as the caller hands it in.
package unnamed;

public interface SuspendMutex {
    Object lock(SuspendContinuation continuation);
}
