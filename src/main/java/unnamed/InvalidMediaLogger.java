/*
 * Gives callers one way to end an invalid media request.
 */
package unnamed;

import android.util.Log;

/**
 * Rejects a media request: logs it and throws IllegalArgumentException, which the channel answers
 * as "invalid".
 */
public final class InvalidMediaLogger {
    private InvalidMediaLogger() {
    }

    public static void fail() {
        Log.w("LumoPhoneMedia", "Invalid media request");
        // fail() never returns normally, so code after a call to it is not reached.
        throw new IllegalArgumentException("Invalid media request");
    }
}
