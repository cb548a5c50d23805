// Stand-in for AndroidX's NotificationCompat.BigTextStyle: the expanded text of a notification.
package unnamed;

/**
 * A public field here; NotificationCompat.BigTextStyle sets it through bigText().
 */
public final class BigTextStyle {
    public CharSequence bigText;
}
