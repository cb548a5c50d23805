package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The notification channels that "channels" creates: calls, updates and the test (status) one. */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel createCallChannel() {
        return new NotificationChannel("dalvevex_calls", "Cuộc gọi", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createUpdatesChannel() {
        return new NotificationChannel("dalvevex_updates", "Cập nhật", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createStatusChannel() {
        return new NotificationChannel("dalvevex_test", "Thông báo thử", NotificationManager.IMPORTANCE_HIGH);
    }

    /** Calls and test notifications show in full on the lock screen and vibrate. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableVibration(true);
    }

    /** The test channel keeps no badge on the launcher icon. */
    public static void applyStatusOptions(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
