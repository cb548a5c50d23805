/*
 * Adapts a one-argument callback that receives a Bitmap into a call on CallkitNotificationManager.
 * The manager, flag and notification id are fixed when the object is built. When invoked, the
 * object passes them and the bitmap to static method b if mode is 0, or to static method c for any
 * other mode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.hiennv.flutter_callkit_incoming.CallkitNotificationManager;

import kotlin.jvm.functions.Function1;

public final class BitmapNotificationCallback implements Function1 {
    public final CallkitNotificationManager manager;
    public final boolean flag;
    public final int notificationId;
    public final int mode;

    public BitmapNotificationCallback(CallkitNotificationManager manager, boolean flag, int notificationId, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.flag = flag;
        this.notificationId = notificationId;
    }

    @Override
    public final Object invoke(Object bitmap) {
        int id = this.notificationId;
        boolean isIncoming = this.flag;
        // A non-Bitmap argument throws ClassCastException here; null passes the cast and goes to b
        // or c unchanged.
        Bitmap background = (Bitmap) bitmap;
        switch (mode) {
            case 0:
                return CallkitNotificationManager.b(manager, isIncoming, id, background);
            default:
                return CallkitNotificationManager.c(manager, isIncoming, id, background);
        }
    }
}
