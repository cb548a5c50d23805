// Stand-in for the callkit plugin's notification manager: b and c hand the loaded background to
// the incoming-call or the missed-call notification, and return Unit.
package com.hiennv.flutter_callkit_incoming;

import android.graphics.Bitmap;

import kotlin.Unit;

public class CallkitNotificationManager {
    public Bitmap incomingBackground;
    public Bitmap missedBackground;
    public boolean lastFlag;
    public int lastId;

    public static Object b(CallkitNotificationManager manager, boolean isIncoming, int id, Bitmap background) {
        manager.incomingBackground = background;
        manager.lastFlag = isIncoming;
        manager.lastId = id;
        return Unit.INSTANCE;
    }

    public static Object c(CallkitNotificationManager manager, boolean isIncoming, int id, Bitmap background) {
        manager.missedBackground = background;
        manager.lastFlag = isIncoming;
        manager.lastId = id;
        return Unit.INSTANCE;
    }
}
