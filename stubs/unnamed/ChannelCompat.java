// Stand-in for AndroidX's NotificationChannelCompat steps. From API 26 on, the platform
// NotificationChannel already holds every setting, so nothing is left for them to do here.
package unnamed;

import android.app.NotificationChannel;

public final class ChannelCompat {
    private ChannelCompat() {
    }

    public static void prepare() {
    }

    public static void configure(NotificationChannel channel) {
    }
}
