package vn.dalvevex.xiaozhi_ci_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdbConfig;

/** MainActivity set up and resumed serves every channel that the Dart side calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelsTest {
    @Test
    public void everyChannelAnswers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdbConfig messenger = activity.flutterEngine.c.binaryMessenger;
        String[][] calls = {
                {"dalvevex/notifications", "takeOpen"},
                {"dalvevex/phone_mcp", "isSpeaking"},
                {"dalvevex/r1-installer", "status"},
                {"dalvevex/installer", "permission"},
                {"dalvevex/native_call", "stop"},
        };
        Object[] expected = {null, false, Map.of("ready", false), null, null};
        for (int i = 0; i < calls.length; i++) {
            AdbConfig.Reply reply = messenger.call(calls[i][0], calls[i][1], Map.of());
            for (int wait = 0; !reply.done && wait < 500; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(calls[i][0] + " " + reply, reply.done && reply.errorCode == null && !reply.notImplemented);
            assertEquals(calls[i][0], expected[i], reply.value);
        }
    }
}
