// Stand-in for a plugin's fetch target: handles a request when its ProgressMessage runs.
package unnamed;

public interface FetchTarget {
    void handle(FetchRequest request);
}
