/*
 * Exercises PigeonHandler, which takes a target object and an integer type and acts on messages or
 * requests for that target. onMessage turns a reply list into a success or an error envelope.
 * onMessageReceived decodes arguments, builds an instance and registers it with a PigeonRegistrar
 * under its identifier. apply, onRequest and fetch pass work to a function, a tracker or a fetch
 * target. Replies implements all four reply interfaces and records every reply, and the helpers
 * check that exactly one reply comes back per message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonCallbacksTest {
    /**
     * Type codes whose errors are built as CameraException; WEBVIEW lists those built as
     * PigeonError. The kind tag in each error list checks this split.
     */
    private static final int[] CAMERA = {9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 23, 24, 25, 26, 27};
    private static final int[] WEBVIEW = {8, 0, 7, 18, 22};

    /** Takes the replies of every plugin: webview, both camera kinds, and incoming messages. */
    static final class Replies implements ReplyHandler, ReplyTarget, ReplySink, ReplyCallback {
        /**
         * Every reply in arrival order; a WrappedReply contributes only its value.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void reply(WrappedReply reply) {
            got.add(reply.value);
        }

        @Override
        public void reply(Object reply) {
            got.add(reply);
        }
    }

    /**
     * Sends one message and returns the single reply; zero replies or several fail the test.
     */
    private static Object sent(int type, Object message) {
        Replies replies = new Replies();
        new PigeonHandler(replies, type).onMessage(message);
        assertEquals(1, replies.got.size());
        return replies.got.get(0);
    }

    /** The error a reply carries, as its class name, code, message and details. */
    private static List<Object> error(int type, Object message) {
        // Tags the exception with its plugin kind so both exception classes compare the same way;
        // any other exception type throws ClassCastException here.
        Throwable e = ((ErrorEnvelope) sent(type, message)).exception;
        if (e instanceof CameraException) {
            CameraException c = (CameraException) e;
            return Arrays.asList("camera", c.code, c.message, c.details);
        }
        PigeonError p = (PigeonError) e;
        return Arrays.asList("webview", p.code, p.message, p.details);
    }

    /**
     * Like sent, but goes through onMessageReceived, whose reply is always a list.
     */
    private static List<?> received(int type, Object api, Object message) {
        Replies replies = new Replies();
        new PigeonHandler(api, type).onMessageReceived(message, replies);
        assertEquals(1, replies.got.size());
        return (List<?>) replies.got.get(0);
    }

    @Test
    public void newInstanceReplyByPluginType() {
        Set<Object> channels = new HashSet<>();
        for (int[] plugin : new int[][]{CAMERA, WEBVIEW}) {
            String kind = plugin == CAMERA ? "camera" : "webview";
            for (int type : plugin) {
                // An empty list or a one-element list counts as success and replies
                // NullValue.EMPTY. A three-element list becomes an error with code, message and
                // details, and the details may be null.
                assertSame(NullValue.EMPTY, sent(type, Arrays.asList()));
                assertSame(NullValue.EMPTY, sent(type, Arrays.asList("ignored")));
                assertEquals(Arrays.asList(kind, "code", "text", "details"), error(type, Arrays.asList("code", "text", "details")));
                assertEquals(Arrays.asList(kind, "code", "text", null), error(type, Arrays.asList("code", "text", null)));
                // Anything that is not a list, null included, gives the same channel-error with
                // empty details and a message naming the type's channel.
                List<Object> unanswered = error(type, "not a list");
                assertEquals(error(type, null), unanswered);
                assertEquals(Arrays.asList(kind, "channel-error", ""), Arrays.asList(unanswered.get(0), unanswered.get(1), unanswered.get(3)));
                String text = (String) unanswered.get(2);
                assertTrue(text, text.startsWith("Unable to establish connection on channel: 'dev.flutter.pigeon."
                        + (plugin == CAMERA ? "camera_android_camerax." : "webview_flutter_android.")));
                assertTrue(text, text.endsWith(".pigeon_newInstance'."));
                // Collected so that the number of distinct channel names across all types can be
                // counted.
                channels.add(text);
            }
        }
        // Each camera type names its own channel; 8 and the types without a case name two more.
        assertEquals(CAMERA.length + 2, channels.size());
        // A null code is not read as an error: nothing is replied.
        Replies replies = new Replies();
        // onMessage throws NullPointerException on a null code before any reply is sent.
        assertThrows(NullPointerException.class, () -> new PigeonHandler(replies, 9).onMessage(Arrays.asList(null, "text", "details")));
        assertEquals(0, replies.got.size());
    }

    @Test
    public void newInstanceFromDartIsRegistered() {
        PigeonRegistrar registrar = new PigeonRegistrar();
        Map<Long, Object> instances = registrar.instanceManager.instances;
        WebViewApi webView = new WebViewApi(registrar);
        RangeApi range = new RangeApi(registrar);
        List<Object> ok = Arrays.asList((Object) null);
        // Success replies a one-element list holding null. Type 7 registers, under identifier 1, a
        // ProxyInstance that keeps the api it came from.
        assertEquals(ok, received(7, webView, Arrays.asList(1L)));
        assertSame(webView, ((ProxyInstance) instances.get(1L)).api);
        // Type 18 builds a Range from the second and third values, type 22 builds a Size from
        // them, and type 0 registers the map argument itself.
        assertEquals(ok, received(18, range, Arrays.asList(2L, 3L, 5L)));
        assertEquals(new Range<>(3, 5), instances.get(2L));
        assertEquals(ok, received(22, range, Arrays.asList(3L, 640L, 480L)));
        assertEquals(new Size(640, 480), instances.get(3L));
        assertEquals(ok, received(0, webView, Arrays.asList(4L, Map.of("url", "u"))));
        assertEquals(Map.of("url", "u"), instances.get(4L));
    }

    @Test
    public void failedRegistrationRepliesErrorTriple() {
        PigeonRegistrar registrar = new PigeonRegistrar();
        // A lower bound of 5 above an upper bound of 3 makes the Range constructor throw
        // IllegalArgumentException. The reply becomes a triple of the simple class name, the
        // exception's toString, and a cause and stack trace text, and nothing is registered under
        // 1.
        List<?> reply = received(18, new RangeApi(registrar), Arrays.asList(1L, 5L, 3L));
        assertEquals("IllegalArgumentException", reply.get(0));
        assertTrue(reply.get(1).toString(), reply.get(1).toString().startsWith("java.lang.IllegalArgumentException: "));
        assertTrue(reply.get(2).toString().startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"));
        assertFalse(registrar.instanceManager.instances.containsKey(1L));
        // A CameraException thrown by add is replied as its own code, message and details instead
        // of the generic triple, on both the ProxyInstance path and the Size path.
        registrar.instanceManager = new InstanceManager() {
            @Override
            public void add(long identifier, Object instance) {
                throw new CameraException("code", "text", "details");
            }
        };
        List<String> own = Arrays.asList("code", "text", "details");
        assertEquals(own, received(7, new WebViewApi(registrar), Arrays.asList(1L)));
        assertEquals(own, received(22, new RangeApi(registrar), Arrays.asList(1L, 1L, 1L)));
    }

    @Test
    public void applyReturnsOnlyNull() {
        List<Object> seen = new ArrayList<>();
        // apply with type 0 passes its argument to the function and returns null.
        assertNull(new PigeonHandler((Function1<Object, Object>) value -> {
            seen.add(value);
            return null;
        }, 0).apply("a"));
        assertEquals(Arrays.asList("a"), seen);
        // A non-null result makes apply throw ClassCastException, so the function may only return
        // null.
        assertThrows(ClassCastException.class, () -> new PigeonHandler((Function1<Object, Object>) value -> "x", 0).apply("a"));
    }

    @Test
    public void requestCountedUnderLockThenTracked() throws Exception {
        List<Object> atTrack = new ArrayList<>();
        RequestTracker tracker = new RequestTracker() {
            @Override
            public void track(Request request) {
                // Recorded on the worker thread inside track: whether that thread holds the lock,
                // and the count at that moment.
                atTrack.add(Thread.holdsLock(lock));
                atTrack.add(count);
                super.track(request);
            }
        };
        Request request = new Request();
        Thread thread = new Thread(() -> new PigeonHandler(tracker, 0).onRequest(request));
        // The test holds the lock while the worker starts, and the loop waits until the worker
        // blocks on it or dies. A count still at 0 then shows the increment happens under the
        // lock.
        synchronized (tracker.lock) {
            thread.start();
            while (thread.getState() != Thread.State.BLOCKED && thread.isAlive()) Thread.yield();
            assertEquals(0, tracker.count);
        }
        thread.join();
        // track ran after the lock was released, saw the count already at 1, and received the
        // request.
        assertEquals(Arrays.asList(false, 1), atTrack);
        assertEquals(Arrays.asList(request), tracker.tracked);
    }

    @Test
    public void fetchQueuesAndAnswersAtOnce() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Object[] got = new Object[2];
        FetchTarget target = new FetchTarget() {
            @Override
            public void handle(FetchRequest request) {
                try {
                    // handle waits on go, so fetch returning before go opens shows it does not
                    // wait for handling. The five-second bounds keep a failure from hanging the
                    // test.
                    go.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // After an interruption, done is never counted down, so the await below fails
                    // the test.
                    return;
                }
                got[0] = request;
                got[1] = Thread.currentThread();
                done.countDown();
            }

            @Override
            public String toString() {
                return "target";
            }
        };
        FetchRequest request = new FetchRequest();
        // fetch returns at once with the target's toString followed by [fetch@ and a number], and
        // hands the request to another thread.
        String label = (String) new PigeonHandler(target, 0).fetch(request);
        assertTrue(label, label.matches("target \\[fetch@\\d+]"));
        assertNull(got[0]);
        go.countDown();
        // Once released, the request reaches handle on a thread other than the test's own.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(request, got[0]);
        assertNotSame(Thread.currentThread(), got[1]);
    }
}
