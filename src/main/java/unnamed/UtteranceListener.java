/*
 * Maps the engine's utterance callbacks onto status strings in the handler's shared
 * UtteranceState.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

/**
 * Follows the engine's progress on the current utterance. Callbacks for any other utterance id,
 * such as one flushed by a newer speak or by stopSpeech, are ignored.
 */
public final class UtteranceListener extends UtteranceProgressListener {
    public final PhoneMcpHandler handler;

    public UtteranceListener(PhoneMcpHandler handler) {
        this.handler = handler;
    }

    public final void update(String utteranceId, String status, String error) {
        UtteranceState state = handler.utteranceState;
        // The lock is the state object itself, since callbacks arrive on the engine's thread while
        // other code reads it.
        synchronized (state) {
            // A null id, or one that is no longer current, changes nothing; status and error are
            // written together under the lock.
            if (utteranceId != null && utteranceId.equals(state.utteranceId)) {
                state.status = status;
                state.error = error;
            }
        }
    }

    @Override
    public void onStart(String utteranceId) {
        update(utteranceId, "speaking", null);
    }

    @Override
    public void onDone(String utteranceId) {
        update(utteranceId, "done", null);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        update(utteranceId, "stopped", null);
    }

    @Override
    public void onError(String utteranceId) {
        // Only an error sets error; every other callback resets it to null.
        update(utteranceId, "error", "tts_failed");
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        // The callback that carries an error code goes through the same handling, so the code
        // itself is not kept.
        onError(utteranceId);
    }
}
