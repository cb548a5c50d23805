// Stand-in for a plugin's fetch callback: queues the work and returns a label.
package unnamed;

public interface Fetcher {
    Object fetch(FetchRequest request);
}
