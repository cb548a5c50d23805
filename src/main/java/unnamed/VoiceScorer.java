/*
 * Scores one voice as an int.
 */
package unnamed;

import android.speech.tts.Voice;

/**
 * Ranks a Vietnamese voice: one for Vietnam first, then one that works offline, then by quality
 * and, last, lower latency.
 */
public final class VoiceScorer {
    public final int score(Voice voice) {
        int score = "VN".equalsIgnoreCase(voice.getLocale().getCountry()) ? 10_000 : 0;
        if (!voice.isNetworkConnectionRequired()) {
            score += 1_000;
        }
        // A VN offline voice with quality 400 and latency 200 scores 10,000 + 1,000 + 400 - 20 =
        // 11,380; with the platform's constants, quality and latency shift the score by a few
        // hundred at most, less than the 1,000 offline bonus.
        return score + voice.getQuality() - voice.getLatency() / 10;
    }
}
