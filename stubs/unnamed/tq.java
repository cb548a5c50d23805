// Stand-in for Kotlin coroutine context plus (N) and camera-pipe's error-log check (F).
package unnamed;

import android.util.Log;

public final class tq {
    private tq() {
    }

    public static boolean F() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static t60 N(Object first, Object second) {
        return new t60(first, second);
    }
}
