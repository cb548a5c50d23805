package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;

import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;

/**
 * The Zalo auto-call state: the pending CallHandler and the registered accessibility service,
 * plus the account last seen and the checks that decide whether a call may be armed.
 */
public final class CallAccessibility {
    public static CallHandler callHandler;
    public static ZaloCallAccessibilityService service;
    public static long currentAccountId;

    private CallAccessibility() {
    }

    /**
     * Replaces any armed call. A new one is armed only with the service registered and enabled and
     * the account opted in; its timeout then runs on the service's handler.
     */
    public static synchronized boolean armCall(Context context, String number, long accountId) {
        cancelPending();
        ZaloCallAccessibilityService current = service;
        if (current == null || !isServiceEnabled(context) || !isAutoCallEnabled(context, accountId)) {
            return false;
        }
        callHandler = new CallHandler(number, SystemClock.elapsedRealtime());
        current.active = true;
        current.handler.postDelayed(current.timeoutTask, CallHandler.MAX_AGE_MS);
        return true;
    }

    /** Drops the pending call once it is cancelled or too old. */
    public static synchronized void refresh() {
        CallHandler pending = callHandler;
        if (pending != null && !pending.isLive(SystemClock.elapsedRealtime())) {
            cancelPending();
        }
    }

    /** The live pending call, for the registered service only. */
    public static synchronized CallHandler getPendingCall(ZaloCallAccessibilityService caller) {
        refresh();
        return caller == service ? callHandler : null;
    }

    public static synchronized void cancelPending() {
        CallHandler pending = callHandler;
        if (pending != null) {
            pending.cancel();
        }
        callHandler = null;
        ZaloCallAccessibilityService current = service;
        if (current != null) {
            current.reset();
        }
    }

    /**
     * Accepts the click once: the registered service, the live pending handler and its own number
     * must all match; the handler is then used up.
     */
    public static synchronized boolean beginCall(ZaloCallAccessibilityService caller, CallHandler handler,
            String shownNumber) {
        if (caller != service || handler != callHandler
                || !handler.isLive(SystemClock.elapsedRealtime())) {
            return false;
        }
        String expected = ParcelReader.normalizePhone(handler.phoneNumber);
        if (expected == null || !expected.equals(ParcelReader.normalizePhone(shownNumber))) {
            return false;
        }
        cancelPending();
        return true;
    }

    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName own = new ComponentName(context, ZaloCallAccessibilityService.class);
        for (String entry : enabled.split(":")) {
            if (own.equals(ComponentName.unflattenFromString(entry))) {
                return true;
            }
        }
        return false;
    }

    /** The stored opt-in is this account's id, and the call permission is granted. */
    public static boolean isAutoCallEnabled(Context context, long accountId) {
        long optedIn = context.getSharedPreferences("dalvevex_phone_mcp", Context.MODE_PRIVATE)
                .getLong("zalo_auto_call_account_v1", 0L);
        return accountId > 0 && optedIn == accountId
                && context.checkSelfPermission("android.permission.CALL_PHONE")
                        == PackageManager.PERMISSION_GRANTED;
    }
}
