// Stand-in for AndroidX's ServiceCompat.startForeground as the call service calls it: starts the
// service in the foreground with a service type, under the call notification's id.
package unnamed;

import android.app.Notification;
import android.app.Service;

public final class ForegroundCompat {
    /** DalvevexCallService's notification id. */
    private static final int NOTIFICATION_ID = 2_201;

    private ForegroundCompat() {
    }

    public static void start(Service service, Notification notification, int type) {
        // Always calls the three-argument startForeground, which needs API 29;
        // ServiceCompat.startForeground checks the SDK and calls the two-argument form below that.
        service.startForeground(NOTIFICATION_ID, notification, type);
    }
}
