/*
 * Holds the context an install task uses and the executor that task runs on.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The target of channel dalvevex/installer's PigeonHandler. One install runs at a time: the
 * executor refuses a second while one runs, and the handler answers that as "busy".
 */
public final class InstallHandler {
    public final Context context;
    /**
     * One thread and a SynchronousQueue with no capacity: while that thread is busy, execute
     * throws RejectedExecutionException instead of queueing the task.
     */
    public final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());

    public InstallHandler(Context context) {
        this.context = context;
    }
}
