/*
 * Records whether the fallback text-to-speech engine can still be tried and whether a retry with
 * it has already happened.
 */
package unnamed;

/**
 * Whether the Google TTS engine is installed to retry with, and whether that retry was made.
 */
public final class EngineInfo {
    public final boolean fallbackAvailable;
    public boolean fallbackUsed;

    public EngineInfo(boolean fallbackAvailable) {
        this.fallbackAvailable = fallbackAvailable;
    }
}
