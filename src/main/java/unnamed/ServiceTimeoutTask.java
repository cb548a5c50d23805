/*
 * Timeout callback for a call armed in CallAccessibility.
 */
package unnamed;

import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;

/**
 * Kind 17: gives up the call armed for the service when it has not reached the click in time.
 * CallAccessibility.armCall schedules it on the service's handler and reset() unschedules it.
 */
public final class ServiceTimeoutTask implements Runnable {
    public final ZaloCallAccessibilityService service;
    public final int kind;

    public ServiceTimeoutTask(ZaloCallAccessibilityService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A task left over from an earlier service instance finds a different
        // CallAccessibility.service and does nothing, so it cannot cancel a newer call.
        if (CallAccessibility.service == service) {
            CallAccessibility.cancelPending();
        }
    }
}
