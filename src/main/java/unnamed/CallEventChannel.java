package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel dalvevex/call_events: tells Dart "callState" {state: idle, ringing or offhook} when the
 * phone's call state changes. The listener is registered only while READ_PHONE_STATE is granted.
 */
public final class CallEventChannel {
    public final MethodChannel channel;
    public final TelephonyManager telephony;
    public PhoneStateListener listener;

    @SuppressWarnings("deprecation")
    public CallEventChannel(Activity activity, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "dalvevex/call_events");
        telephony = activity.getSystemService(TelephonyManager.class);
        if (telephony == null
                || activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                String name = state == TelephonyManager.CALL_STATE_RINGING ? "ringing"
                        : state == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook" : "idle";
                channel.invokeMethod("callState", MapsKt.mapOf(new Pair("state", name)), null);
            }
        };
        telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @SuppressWarnings("deprecation")
    public void close() {
        if (listener != null) telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
    }
}
