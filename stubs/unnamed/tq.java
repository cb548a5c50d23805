// Stand-in for camera-pipe's error-log check (F).
package unnamed;

import android.util.Log;

public final class tq {
    private tq() {
    }

    public static boolean F() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
