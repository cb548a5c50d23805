// Stand-in for the plugins' shared background executor.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Objects2 {
    private static ExecutorService background;

    private Objects2() {
    }

    public static synchronized ExecutorService backgroundExecutor() {
        if (background == null) background = Executors.newCachedThreadPool();
        return background;
    }
}
