/*
 * Drives MainActivity's method channels under Robolectric and checks what Android ends up holding:
 * notification channels and posted notifications, the settings screens started, the call service
 * running in the foreground with its wake lock, and call-state events sent to Dart. setUp builds a
 * resumed activity and hooks the messenger's dartListener, so every Java-to-Dart call is recorded
 * in heard as one "channel method arguments" string. Each test sends Dart-side calls through
 * call(), which idles the main looper so queued work has run before the reply is checked.
 * Robolectric only records a started service, so the tests build DalvevexCallService themselves
 * from the intent the app started.
 */
package vn.dalvevex.xiaozhi_ci_test;

import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

import unnamed.CallEventChannel;
import unnamed.NativeCallHandler;

import io.flutter.plugin.common.BinaryMessenger;

/** Notifications, the native call and its service, and call events, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndCallTest {
    /**
     * N is the notifications channel and CALL the native-call channel; tests build their expected
     * heard entries from these strings.
     */
    static final String N = "dalvevex/notifications", CALL = "dalvevex/native_call";
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    NotificationManager manager;
    /**
     * Every call the Java side makes to Dart, one string each, in order; tests compare the whole
     * list, so an extra or reordered call fails them.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built; callStateReachesDartUntilClosed expects that a
        // CallEventChannel made without this permission registers no listener.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // setup() runs create, start and resume, so the activity's channels exist before any test
        // sends a call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        manager = app.getSystemService(NotificationManager.class);
        // The lambda flattens each outgoing call into one line; a call with no arguments ends in
        // "null", as in "dalvevex/native_call hangup null".
        activity.flutterEngine.getDartExecutor().getBinaryMessenger().dartListener = (c, m, a) -> heard.add(c + " " + m + " " + a);
    }

    /**
     * args are key-value pairs laid out flat: ("event", "e1", "kind", "test") becomes the map
     * {event=e1, kind=test}. No args sends an empty map, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    BinaryMessenger.Reply call(String channel, String method, Object... args) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) map.put((String) args[i], args[i + 1]);
        BinaryMessenger.Reply reply = activity.flutterEngine.getDartExecutor().getBinaryMessenger().call(channel, method, map);
        // Handlers may post work to the main looper; idling runs it so the reply and its side
        // effects are settled when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * Reduces a notification to the fields the tests compare. The extras are turned into strings
     * with "" + so that CharSequence values compare equal to String and a missing one reads as
     * "null".
     */
    static List<Object> shown(Notification n) {
        return List.of(n.getChannelId(), "" + n.extras.get(Notification.EXTRA_TITLE),
                "" + n.extras.get(Notification.EXTRA_TEXT), "" + n.extras.get(Notification.EXTRA_BIG_TEXT),
                n.category, n.visibility);
    }

    @Test
    public void channelsAndShow() {
        // Calling channels twice must still leave exactly three channels, with no duplicates.
        call(N, "channels");
        call(N, "channels");
        assertEquals(List.of("dalvevex_calls", "dalvevex_test", "dalvevex_updates"),
                manager.getNotificationChannels().stream().map(c -> c.getId()).sorted().toList());
        // An incoming_call event is expected on the calls channel with category call and
        // visibility 1 (public), its big text repeating the body.
        assertTrue(call(N, "show", "event", "e1", "kind", "incoming_call", "title", "Hi", "body", "Body").done);
        Notification n = shadowOf(manager).getNotification("e1", 0);
        assertEquals(List.of("dalvevex_calls", "Hi", "Body", "Body", "call", 1), shown(n));
        // The content intent carries the event id and kind, which takeOpen later hands back.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(List.of("e1", "incoming_call"),
                List.of(open.getStringExtra("dalvevex_event_id"), open.getStringExtra("dalvevex_kind")));
        // With no title or body, a promotion goes to the updates channel with a default title,
        // empty texts, category status and visibility 0 (private).
        call(N, "show", "event", "e2", "kind", "promotion");
        assertEquals(List.of("dalvevex_updates", "Nexo", "", "", "status", 0),
                shown(shadowOf(manager).getNotification("e2", 0)));
        // Kind call is refused with error code invalid and posts nothing, so only e1 and e2 remain
        // active.
        assertEquals("invalid", call(N, "show", "event", "e3", "kind", "call").errorCode);
        assertEquals(2, manager.getActiveNotifications().length);
    }

    @Test
    public void openedNotificationTakenOnceAndCallAccepted() {
        // Before any notification has been opened, takeOpen gives null.
        assertNull(call(N, "takeOpen").value);
        call(N, "show", "event", "e4", "kind", "test");
        Intent open = shadowOf(shadowOf(manager).getNotification("e4", 0).contentIntent).getSavedIntent();
        // Delivering the saved intent to onNewIntent acts out the user tapping the notification.
        controller.newIntent(open);
        // The activity is expected to take the delivered intent as its own, the same object.
        assertSame(open, activity.getIntent());
        // takeOpen hands an opened event over once; the next call gives null again.
        assertEquals(Map.of("event_id", "e4", "kind", "test"), call(N, "takeOpen").value);
        assertNull(call(N, "takeOpen").value);
        // The accept action must send callAccepted to Dart, after the opened call the tap above
        // produced.
        controller.newIntent(new Intent("com.example.ACTION_CALL_ACCEPT"));
        assertEquals(List.of(N + " opened null", N + " callAccepted null"), heard);
    }

    @Test
    public void settingsScreens() {
        // Each call must start one activity, read in order from the application's queue: app
        // notification settings with the package as an extra, then the full-screen-intent
        // permission screen addressed by a package: URI.
        call(N, "settings");
        Intent settings = shadowOf(app).getNextStartedActivity();
        call(N, "fullScreenPermission");
        Intent fullScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(List.of("android.settings.APP_NOTIFICATION_SETTINGS", app.getPackageName(),
                "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", "package:" + app.getPackageName()),
                List.of(settings.getAction(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"),
                        fullScreen.getAction(), fullScreen.getDataString()));
    }

    /** The service as Android runs it for this start. */
    ServiceController<DalvevexCallService> service(Intent start) {
        // create, then one onStartCommand with flags 0 and start id 1, as Android does for a first
        // start with the given intent.
        return Robolectric.buildService(DalvevexCallService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void nativeCallRunsUntilHungUp() throws Exception {
        // microphone true must add the microphone type, so the expected type is the OR of both
        // flags.
        call(CALL, "start", "microphone", true);
        // The app only asked Android to start the service; the test runs it from the recorded
        // intent.
        ServiceController<DalvevexCallService> running = service(shadowOf(app).getNextStartedService());
        DalvevexCallService service = running.get();
        assertEquals(FOREGROUND_SERVICE_TYPE_PHONE_CALL | FOREGROUND_SERVICE_TYPE_MICROPHONE,
                service.getForegroundServiceType());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("dalvevex_active_call", n.getChannelId());
        // FLAG_ONGOING_EVENT keeps the user from swiping the call notification away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        PowerManager.WakeLock lock = service.wakeLock;
        assertTrue(lock.isHeld());
        // A second start command must keep the same wake lock rather than acquire another.
        running.startCommand(0, 2);
        assertSame(lock, service.wakeLock);
        assertEquals("Gác máy", n.actions[0].title);
        // Sending the hang-up action's PendingIntent only records a service start. Running that
        // intent as start id 3 lets the service stop itself and tell Dart hangup.
        n.actions[0].actionIntent.send();
        running.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(CALL + " hangup null"), heard);
        // After destroy, the wake lock must no longer be held.
        running.destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void hangUpPostsNothingAndStopStops() {
        call(CALL, "start");
        // Kept to be run later, after the end action has been handled.
        Intent start = shadowOf(app).getNextStartedService();
        // A service whose first start is the end action must post no foreground notification, yet
        // still report hangup to Dart.
        DalvevexCallService ended = service(new Intent(app, DalvevexCallService.class)
                .setAction(DalvevexCallService.ACTION_END)).get();
        assertNull(shadowOf(ended).getLastForegroundNotification());
        assertEquals(List.of(CALL + " hangup null"), heard);
        // Without microphone, the type is the phone-call type alone.
        assertEquals(FOREGROUND_SERVICE_TYPE_PHONE_CALL, service(start).get().getForegroundServiceType());
        // stop must ask Android to stop the same component that start started, and must clear
        // NativeCallHandler.activeCall.
        call(CALL, "start");
        call(CALL, "stop");
        assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertNull(NativeCallHandler.activeCall);
    }

    @Test
    public void callStateReachesDartUntilClosed() {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Only the state name is expected in the event; the incoming number is not sent to Dart.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "0901234567");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // After close, the idle change must not reach Dart, so heard holds exactly two entries.
        activity.callEventChannel.close();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(List.of("dalvevex/call_events callState {state=ringing}",
                "dalvevex/call_events callState {state=offhook}"), heard);
        // With READ_PHONE_STATE denied, a new channel must register no listener.
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        assertNull(new CallEventChannel(activity, new BinaryMessenger()).listener);
    }
}
