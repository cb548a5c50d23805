/*
 * Comparator used to sort voices.
 */
package unnamed;

import android.speech.tts.Voice;

import java.util.Comparator;

/**
 * Orders voices best first by the scorer, then by name so the order is stable. Kind 0 is the only
 * kind.
 */
public final class VoiceFilter implements Comparator<Object> {
    public final VoiceScorer scorer;
    public final int kind;

    public VoiceFilter(VoiceScorer scorer, int kind) {
        this.scorer = scorer;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        Voice a = (Voice) first;
        Voice b = (Voice) second;
        // The arguments are swapped so higher scores come first: a voice scoring 11,380 sorts
        // before one scoring 10,330.
        int byScore = Integer.compare(scorer.score(b), scorer.score(a));
        // Equal scores fall back to the voice name, in ascending order.
        return byScore != 0 ? byScore : a.getName().compareTo(b.getName());
    }
}
