/*
 * Callback given to the engine when it is created, carrying the generation that engine was made
 * under.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

/**
 * Hears the init of the engine made with generation. An engine replaced since then is ignored.
 * On success the engine is marked ready (ttsReady) and a waiting request is spoken; a
 * failure goes to the fallback-or-fail path.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final PhoneMcpHandler handler;
    public final int generation;

    public TtsInitListener(PhoneMcpHandler handler, int generation) {
        this.handler = handler;
        this.generation = generation;
    }

    @Override
    public void onInit(int status) {
        PhoneMcpHandler handler = this.handler;
        // The listener of an engine replaced since its creation does nothing, so a late init
        // cannot mark the newer engine ready or failed.
        if (generation != handler.ttsGeneration) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            handler.handleTtsFailure("tts_unavailable");
            return;
        }
        handler.ttsReady = true;
        // ttsReady and ttsState are set first, so speakPending already sees the engine as ready
        // and idle.
        handler.ttsState = "idle";
        handler.speakPending();
    }
}
