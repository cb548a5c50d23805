package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Handler of the "dalvevex/r1-installer" channel: status, download and install {host} run one at
 * a time on the installer's executor, and the answer goes back on the main thread as a Map of the
 * JSON's fields, or as an error whose code is the thrown exception's message.
 */
public final class ClientEventListener implements MethodCallHandler {
    public final DalvevexInstaller installer;
    public final int kind;

    public ClientEventListener(DalvevexInstaller installer, int kind) {
        this.installer = installer;
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        if (!"status".equals(method) && !"download".equals(method) && !"install".equals(method)) {
            result.notImplemented();
            return;
        }
        if (!installer.busy.compareAndSet(false, true)) {
            result.error("busy", null, null);
            return;
        }
        // A missing host is taken as an empty one, which the address check refuses.
        String host = "install".equals(method) ? Objects.requireNonNullElse((String) call.argument("host"), "") : null;
        installer.executor.execute(() -> {
            installer.startTimeNanos = System.nanoTime();
            Object answer;
            try {
                JSONObject json = "status".equals(method) ? installer.getStatus()
                        : "download".equals(method) ? installer.downloadRelease()
                        : installer.installOverAdb(host);
                answer = toMap(json);
            } catch (Throwable e) {
                answer = e;
            }
            Object reply = answer;
            installer.mainHandler.post(() -> {
                // Cleared on the main thread before the answer, so a call made on hearing it is
                // not refused as busy.
                installer.busy.set(false);
                if (reply instanceof Throwable) {
                    Throwable error = (Throwable) reply;
                    result.error(error.getMessage() != null ? error.getMessage() : error.toString(), null, null);
                } else {
                    result.success(reply);
                }
            });
        });
    }

    private static Map<String, Object> toMap(JSONObject json) {
        if (json == null) return null;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
