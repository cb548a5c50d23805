/*
 * Holds one speak request's text, its channel result and a generation stamp; comparing that stamp
 * with the handler's current count tells whether the request still counts.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * A speak request waiting for the engine. generation is the handler's requestGeneration when the
 * request was made; a pause in between makes it stale.
 */
public final class PendingSpeech {
    public final String text;
    public final Result result;
    public final int generation;

    public PendingSpeech(String text, Result result, int generation) {
        this.text = text;
        this.result = result;
        this.generation = generation;
    }
}
