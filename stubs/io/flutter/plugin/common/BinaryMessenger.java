// Stand-in for Flutter's BinaryMessenger. It carries plain Java objects, no codec: the Dart side
// (tests, the start) calls a channel by name with call(), and what the Java side sends with
// MethodChannel.invokeMethod reaches the Dart-side listener.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * A class holding channel handlers here; in Flutter, BinaryMessenger is an interface that carries
 * ByteBuffer messages, not method calls.
 */
public class BinaryMessenger {
    /** What the Dart side hears from the Java side. */
    public interface DartListener {
        void onMethodCall(String channel, String method, Object arguments);
    }

    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public DartListener dartListener;

    public synchronized void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /**
     * A call from the Dart side; the reply may come later, on the main thread. As Flutter's
     * MethodChannel does, a RuntimeException from the handler is answered with the error "error"
     * and its message.
     */
    public Reply call(String channel, String method, Object arguments) {
        MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply reply = new Reply();
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            synchronized (reply) {
                if (!reply.done) reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    void send(String channel, String method, Object arguments, Result callback) {
        DartListener listener = dartListener;
        if (listener != null) listener.onMethodCall(channel, method, arguments);
        if (callback == null) return;
        // The callback is answered at once with null here, not later with the Dart side's own
        // reply as in Flutter.
        if (listener == null) callback.notImplemented();
        else callback.success(null);
    }

    /** The answer to one Dart-side call. */
    public static final class Reply implements Result {
        public boolean done;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        private void finish() {
            if (done) throw new IllegalStateException("Reply already submitted");
            done = true;
        }

        @Override
        public synchronized void success(Object result) {
            finish();
            value = result;
        }

        @Override
        public synchronized void error(String code, String message, Object details) {
            finish();
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public synchronized void notImplemented() {
            finish();
            notImplemented = true;
        }

        @Override
        public synchronized String toString() {
            if (!done) return "pending";
            if (notImplemented) return "notImplemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage
                    + (errorDetails == null ? "" : " " + errorDetails);
            return "success " + value;
        }
    }
}
