/*
 * Scheduled for one request and checked against the handler's state when it fires.
 */
package unnamed;

/**
 * Ends a request that waited too long for its engine: "tts_timeout", after the fallback engine
 * where one is left to try. Does nothing once the request or the engine has changed.
 */
public final class SpeechTimeout implements Runnable {
    public final PhoneMcpHandler handler;
    public final PendingSpeech pending;
    public final int generation;

    public SpeechTimeout(PhoneMcpHandler handler, PendingSpeech pending, int generation) {
        this.handler = handler;
        this.pending = pending;
        this.generation = generation;
    }

    @Override
    public void run() {
        PhoneMcpHandler handler = this.handler;
        // Clears the handler's slot only if it still holds this task, so a newer timeout scheduled
        // since then stays in place.
        if (handler.speechTimeout == this) {
            handler.speechTimeout = null;
        }
        // Both the same request object and the same engine generation are required; if either has
        // changed, the timeout is stale.
        if (handler.pendingSpeech == pending && handler.ttsGeneration == generation) {
            handler.handleTtsFailure("tts_timeout");
        }
    }
}
