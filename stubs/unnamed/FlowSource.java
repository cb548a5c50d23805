// Stand-in for the Flow a caller hands in to be collected.
package unnamed;

import kotlin.coroutines.Continuation;

public interface FlowSource {
    Object collect(Object collector, Continuation continuation);
}
