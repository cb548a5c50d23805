// Stand-in for the phone's speech engine: each TextToSpeech starts as a device's engine does, its
// init listener hearing SUCCESS on the main thread once the constructor has returned, and the
// engine has Vietnamese (vi-VN).
package vn.dalvevex.xiaozhi_ci_test.start;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class SpeechEngine extends ShadowTextToSpeech {
    /**
     * Runs once for each TextToSpeech that is created.
     */
    @Implementation
    @Override
    protected int initTts() {
        Locale vietnamese = Locale.forLanguageTag("vi-VN");
        // vi-VN is registered both as an available language and as a voice, so language checks and
        // voice lists both find it.
        addLanguageAvailability(vietnamese);
        addVoice(new Voice("vi-VN-language", vietnamese, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        // The listener is read when the post runs: Robolectric gives it to the shadow only after
        // the constructor that calls initTts.
        new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
        // The direct return is SUCCESS too; the listener hears it later, from the posted task.
        return TextToSpeech.SUCCESS;
    }
}
