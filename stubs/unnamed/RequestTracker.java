// Stand-in for a plugin's request tracker: counts requests under its lock and tracks each.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RequestTracker {
    public final Object lock = new Object();
    public int count;
    public final List<Request> tracked = new ArrayList<>();

    public void track(Request request) {
        synchronized (tracked) {
            tracked.add(request);
        }
    }
}
