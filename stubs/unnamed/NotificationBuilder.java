// Stand-in for AndroidX's NotificationCompat.Builder: builds a platform Notification from its fields.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon (`icon`) and the flags that setFlag sets. */
    public final Notification notification = new Notification();
    /**
     * Stored exactly as assigned, unlike NotificationCompat.Builder, whose setContentTitle and
     * setContentText cut text to 5 * 1024 = 5120 characters; here text is only cut when the caller
     * passes it through text() or limitLength first.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public String category;
    public int priority;
    /** The lock-screen visibility: 1 public, 0 private. */
    public int visibility;
    public BigTextStyle style;
    private final List<Notification.Action> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= MAX_CHARSEQUENCE_LENGTH) return text;
        return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
    }

    public static CharSequence text(CharSequence text) {
        return limitLength(text);
    }

    public void setFlag(int flag, boolean on) {
        if (on) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    public void style(BigTextStyle style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public void addAction(int icon, PendingIntent intent, CharSequence title) {
        actions.add(new Notification.Action(icon, limitLength(title), intent));
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setPriority(priority)
                .setVisibility(visibility);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        for (Notification.Action action : actions) builder.addAction(action);
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
