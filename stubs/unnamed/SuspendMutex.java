// Stand-in for kotlinx.coroutines' Mutex, as the caller hands it in.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendMutex {
    Object lock(Continuation continuation);
}
