/*
 * Holds a CallbackHolder and runs it on a thread as a Runnable. Each constructor fixes the mode.
 * When run, the object tests the holder's primary callback first and falls back to the secondary
 * one only when the primary is null.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CallbackRunner implements Runnable {
    public final int mode;
    public final CallbackHolder target;

    // The int argument is not used; this constructor always selects mode 1.
    public CallbackRunner(CallbackHolder target, int mode) {
        this.mode = 1;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (target.primaryCallback() != null) {
                    target.primaryCallback().getClass();
                } else if (target.fallbackCallback() != null) {
                    target.fallbackCallback().getClass();
                }
                return;
            default:
                // This branch performs the same primary-then-fallback steps as case 0.
                if (target.primaryCallback() != null) {
                    target.primaryCallback().getClass();
                } else if (target.fallbackCallback() != null) {
                    target.fallbackCallback().getClass();
                }
                return;
        }
    }

    /**
     * The Bitmap argument is not kept; this constructor only selects mode 0.
     */
    public CallbackRunner(CallbackHolder target, Bitmap bitmap) {
        this.mode = 0;
        this.target = target;
    }
}
