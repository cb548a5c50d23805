// Stand-in for the Flow a caller hands in to be collected.
package unnamed;

public interface FlowSource {
    Object collect(Object collector, SuspendContinuation continuation);
}
