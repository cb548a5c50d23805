package unnamed;

import java.util.concurrent.Callable;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Runs action on the handler's executor, then answers result on the main thread. The answer is the
 * action's value only while generation is still the handler's requestGeneration and the app is in
 * the foreground; otherwise it is "cancelled". Type 3 is the only type.
 */
public final class ActionRunnable implements Runnable {
    public final Callable<?> action;
    public final PhoneMcpHandler handler;
    public final int generation;
    public final Result result;
    public final int type;
    public boolean done;
    public Object value;
    public String errorCode;

    public ActionRunnable(Callable<?> action, PhoneMcpHandler handler, int generation, Result result, int type) {
        this.action = action;
        this.handler = handler;
        this.generation = generation;
        this.result = result;
        this.type = type;
    }

    /**
     * The first run, on the executor, does the work and posts this runnable to the main thread;
     * the second run answers.
     */
    @Override
    public void run() {
        if (!done) {
            try {
                value = action.call();
            } catch (SecurityException e) {
                errorCode = "permission_denied";
            } catch (Exception e) {
                errorCode = "unavailable";
            }
            done = true;
            handler.handler.post(this);
            return;
        }
        if (generation != handler.requestGeneration || !handler.isActiveForeground()) {
            result.error("cancelled", "Local action cancelled", null);
        } else if (errorCode != null) {
            result.error(errorCode, "Local action failed", null);
        } else {
            result.success(value);
        }
    }
}
