/*
 * Bridges the Flutter channel to the call service: start and stop switch the service on and off,
 * and the static activeCall links the running call back to this handler so a hang-up can reach
 * Dart. The handler registers itself on the channel when built, and dispose detaches it again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import vn.dalvevex.xiaozhi_ci_test.DalvevexCallService;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Channel dalvevex/native_call. "start" starts DalvevexCallService in the foreground and keeps the
 * call in activeCall, whose cancel() (the notification's hang-up) ends it and tells Dart
 * "hangup"; "stop" stops the service.
 */
public final class NativeCallHandler implements MethodCallHandler {
    /** The call in progress, or null. */
    public static ContactsAction activeCall;
    public final Context context;
    public final MethodChannel channel;

    public NativeCallHandler(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "dalvevex/native_call");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "start": {
                Intent intent = new Intent(context, DalvevexCallService.class)
                        .putExtra(DalvevexCallService.EXTRA_MICROPHONE, Boolean.TRUE.equals(call.argument("microphone")));
                // activeCall is static and replaced on each start, so a second start drops the
                // earlier call object without ending it.
                activeCall = new ContactsAction(9, this, null);
                // From API 26 a service started this way must call startForeground within a few
                // seconds of starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
                else context.startService(intent);
                result.success(null);
                return;
            }
            case "stop":
                stop();
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    /** The hang-up from the notification: the call is over, and Dart is told. */
    public void hangUp() {
        activeCall = null;
        // The null callback means Dart's answer to hangup is not awaited; hangUp itself does not
        // stop the service.
        channel.invokeMethod("hangup", null, null);
    }

    public void stop() {
        activeCall = null;
        context.stopService(new Intent(context, DalvevexCallService.class));
    }

    public void dispose() {
        stop();
        // stop runs first, so the service is stopped even though no further Dart calls will reach
        // this handler.
        channel.setMethodCallHandler(null);
    }
}
