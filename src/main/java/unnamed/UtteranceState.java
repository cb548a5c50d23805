/*
 * Plain holder whose fields stay null until the first utterance is tracked.
 */
package unnamed;

/**
 * The current utterance as the engine reports it. Read and written under its own lock, since the
 * engine calls back on its own thread.
 */
public final class UtteranceState {
    public String utteranceId;
    public String status;
    public String error;
}
