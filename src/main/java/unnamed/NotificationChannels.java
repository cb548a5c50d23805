/*
 * Builds the active-call notification channel lazily under the class lock and hands the same
 * object to every caller.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The call service's channel, dalvevex_active_call: made once by init(), then handed out. */
public final class NotificationChannels {
    private static NotificationChannel activeCall;

    private NotificationChannels() {
    }

    public static synchronized void init() {
        if (activeCall != null) return;
        // Low importance shows the notification without sound; init only builds the channel, does
        // not register it with NotificationManager, and activeCallChannel returns null until init
        // has run.
        activeCall = new NotificationChannel("dalvevex_active_call", "Cuộc gọi đang diễn ra", NotificationManager.IMPORTANCE_LOW);
        activeCall.setShowBadge(false);
    }

    public static synchronized NotificationChannel activeCallChannel() {
        return activeCall;
    }
}
