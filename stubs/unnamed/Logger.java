// Stand-in for Kotlin's error()/check() helpers and a plugin's log calls: fail and error throw
// IllegalStateException carrying the code or message; reportError and reportUnsupported only log.
package unnamed;

import android.util.Log;

import java.io.File;

public final class Logger {
    private static final String TAG = "Dalvevex";

    private Logger() {
    }

    public static void fail(String code) {
        throw new IllegalStateException(code);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String before, File file, String after) {
        throw new IllegalStateException(before + file + after);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    public static void reportUnsupported(String message) {
        Log.w(TAG, message);
    }
}
