/*
 * Sends each phone action to MainActivity's method channel the way the Dart side does, then checks
 * the reply and the intent the action started. setUp builds a resumed MainActivity for every test.
 * call packs key, value pairs into a map and sends it through the engine's binary messenger.
 * settle then waits for the call controller's executor and runs the main looper, so any reply that
 * can be given is in place on return. Actions that wait on a permission dialog stay pending until
 * answer plays the user's choice. install registers apps in the shadow package manager so actions
 * can find them, and the Contacts provider records the query it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.provider.Settings;
import android.speech.tts.Voice;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import vn.dalvevex.xiaozhi_ci_test.MainActivity;
import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;
import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityServiceTest;

import io.flutter.plugin.common.BinaryMessenger;

/** Each phone action as Dart calls it on dalvevex/phone_mcp, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhoneActionsTest {
    /**
     * Permission names as plain strings, used both to grant or deny them on the shadow application
     * and to compare with what the activity asked for.
     */
    static final String CALL_PHONE = "android.permission.CALL_PHONE";
    static final String CONTACTS = "android.permission.READ_CONTACTS";
    Application app;
    ShadowPackageManager pm;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
        // setup() runs the activity up to resumed. Actions need that state: foregroundRequired
        // shows that pausing cancels pending calls and refuses new ones.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A Dart-side call with key, value arguments, answered once the executor and looper settle. */
    BinaryMessenger.Reply call(String method, Object... args) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come in pairs, so ("appId", "x") becomes {appId=x}. An odd count throws
        // ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException, either of
        // which fails the test.
        for (int i = 0; i < args.length; i += 2) map.put((String) args[i], args[i + 1]);
        // The reply returned here is filled in later through done, value, errorCode and
        // errorDetails. Tests keep it for actions that finish only after a permission answer.
        BinaryMessenger.Reply reply = activity.flutterEngine.getDartExecutor().getBinaryMessenger().call("dalvevex/phone_mcp", method, map);
        settle();
        return reply;
    }

    /** Waits for the executor's queue (one worker: a task run after it) and runs the main looper. */
    void settle() {
        try {
            // get has no timeout, so a task that never finishes hangs the test. A failed or
            // interrupted wait becomes an AssertionError.
            activity.callController.executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling only after the executor wait means posts made by the last running task are not
        // missed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String error(String method, Object... args) {
        return call(method, args).errorCode;
    }

    Map value(String method, Object... args) {
        return (Map) call(method, args).value;
    }

    /**
     * The user's answer to the last permission dialog, delivered as Android delivers it: while the
     * dialog keeps the activity paused, which then resumes.
     */
    void answer(boolean allow) {
        // Reads the code and permissions of the pending dialog. With no request made, this returns
        // null and the next lines throw NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        controller.pause();
        // Granting before the result is dispatched keeps the permission state and the reported
        // result in agreement, whichever of the two the activity checks.
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        // This who string routes the result to the activity's permission callback. Only one result
        // entry is sent, 0 for granted and -1 for denied, so the helper fits single-permission
        // requests.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        request.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{allow ? 0 : -1}));
        // settle after resuming lets the action continue on the executor and deliver its reply.
        controller.resume();
        settle();
    }

    /** An app whose activity takes action (with scheme's data when given) in the given categories. */
    void install(String pkg, String action, String scheme, String... categories) {
        // The activity class is the package plus .Main. No label is set, and openAppAndApps
        // expects apps to report this class name as the app's name.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        // Exported so that another package can start the activity. The changed info is then stored
        // again through addOrUpdateActivity.
        info.exported = true;
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(action);
        if (scheme != null) filter.addDataScheme(scheme);
        for (String category : categories) filter.addCategory(category);
        // The filter is what lets an implicit intent with this action, scheme and categories
        // resolve to the component.
        pm.addIntentFilterForActivity(component, filter);
    }

    /** The activity started last. */
    Intent started() {
        // Each read removes the returned intent from the shadow's record, so a test reads it once
        // per start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openAppAndApps() {
        install("com.example.app", Intent.ACTION_MAIN, null, Intent.CATEGORY_LAUNCHER);
        // The reply's app is the package that was opened, and the start targets its launcher
        // activity.
        assertEquals("com.example.app", value("openApp", "appId", "com.example.app").get("app"));
        assertEquals(new ComponentName("com.example.app", "com.example.app.Main"), started().getComponent());
        // A package name without a dot is refused as invalid, while a well-formed name that is not
        // installed gives not_found.
        assertEquals("invalid", error("openApp", "appId", "app"));
        assertEquals("not_found", error("openApp", "appId", "com.example.none"));
        // apps lists launcher entries as appId and name maps, this app's own launcher activity
        // included, in exactly this order.
        assertEquals(List.of(Map.of("appId", "com.example.app", "name", "com.example.app.Main"),
                Map.of("appId", app.getPackageName(), "name", "Dalvevex")), call("apps").value);
    }

    /**
     * A null package means the intent was left for the system to resolve instead of being
     * addressed to one app.
     */
    void assertStarted(String action, String uri, String pkg) {
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void searchMedia() {
        String music = "com.google.android.apps.youtube.music";
        // YouTube Music gets the media search intent, with the query as an extra and the package
        // set.
        install(music, "android.media.action.MEDIA_PLAY_FROM_SEARCH", null, Intent.CATEGORY_DEFAULT);
        assertEquals(music, value("searchMedia", "query", "lo fi", "provider", "youtube_music").get("app"));
        Intent search = started();
        assertEquals("lo fi", search.getStringExtra("query"));
        assertEquals(music, search.getPackage());
        // Spotify gets a web search link, with the space encoded as %20, addressed to its
        // installed package.
        install("com.spotify.music", Intent.ACTION_VIEW, "https", Intent.CATEGORY_DEFAULT);
        call("searchMedia", "query", "lo fi", "provider", "spotify");
        assertStarted(Intent.ACTION_VIEW, "https://open.spotify.com/search/lo%20fi", "com.spotify.music");
        // A YouTube search becomes the results link, with + for the space and no package set.
        call("searchMedia", "query", "lo fi", "provider", "youtube");
        assertStarted(Intent.ACTION_VIEW, "https://www.youtube.com/results?search_query=lo+fi", null);
        // A short link is taken as a video. Only its id is kept, the si parameter is dropped and
        // the reply's app is null.
        assertNull(value("searchMedia", "query", "youtu.be/dQw4w9WgXcQ?si=x", "provider", "youtube").get("app"));
        assertStarted(Intent.ACTION_VIEW, "https://www.youtube.com/watch?v=dQw4w9WgXcQ", null);
        assertEquals("invalid", error("searchMedia", "query", "lo fi", "provider", "deezer"));
        // A line separator (U+2028) inside the query makes it invalid.
        assertEquals("invalid", error("searchMedia", "query", "lo\u2028fi", "provider", "spotify"));
        // Only video links become watch links. A playlist link is refused, and so is a host that
        // merely starts with youtube.com.
        assertEquals("invalid", error("searchMedia", "query", "https://youtube.com/playlist?list=PL1", "provider", "youtube"));
        assertEquals("invalid", error("searchMedia", "query", "https://youtube.com.evil/watch?v=dQw4w9WgXcQ", "provider", "youtube"));
    }

    /** The contacts provider: it answers one row and keeps the selection it was asked. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, because the provider instance is created by Robolectric; the tests read the last
         * selection and arguments after the action's query.
         */
        static String selection;
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Contacts.selection = selection;
            Contacts.args = args;
            // The cursor takes the caller's projection, so the row's two values fill whatever two
            // columns the action asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"An Nguyen", "0901234567"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The single contact that the provider's row yields, in the shape findContacts replies with.
     */
    static final List<Map<String, String>> AN = List.of(Map.of("name", "An Nguyen", "number", "0901234567"));

    @Test
    public void findContactsWithPermission() {
        // Registered under the contacts authority, so the action's queries reach this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(CONTACTS);
        // With READ_CONTACTS already granted, the action answers without showing a dialog.
        assertEquals(AN, call("findContacts", "name", "50%_An").value);
        // The name is never placed in the selection text. It goes in as an argument wrapped in %
        // with % and _ escaped by a backslash, so 50%_An becomes %50\%\_An% and those characters
        // match literally.
        assertFalse(Contacts.selection.contains("An"));
        assertEquals(List.of("%50\\%\\_An%"), List.of(Contacts.args));
    }

    @Test
    public void findContactsAsksPermission() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        BinaryMessenger.Reply denied = call("findContacts", "name", "An");
        // Without the permission, the action asks for READ_CONTACTS and leaves its reply open.
        assertEquals(CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A second call while the dialog is pending is refused as busy instead of queueing, and
        // the first reply stays open.
        assertEquals("busy", error("findContacts", "name", "An"));
        answer(false);
        // The denial completes the first reply. A later call asks again and completes with the row
        // once the user allows it.
        assertEquals("permission_denied", denied.errorCode);
        BinaryMessenger.Reply granted = call("findContacts", "name", "An");
        answer(true);
        assertEquals(AN, granted.value);
    }

    @Test
    public void dial() {
        call("dial", "number", "+84 (90) 123-4567");
        // Spaces, parentheses and dashes are dropped and the + is percent-encoded in the tel URI;
        // the dial intent names no package.
        assertStarted(Intent.ACTION_DIAL, "tel:%2B84901234567", null);
        // Letters in the number make it invalid.
        assertEquals("invalid", error("dial", "number", "090abc"));
    }

    @Test
    public void directCallPerAccount() {
        // Opting in for account 1 asks for CALL_PHONE, and a denial completes the reply with
        // call_permission_denied.
        BinaryMessenger.Reply optIn = call("setDirectCallEnabled", "accountId", 1, "enabled", true);
        answer(false);
        assertEquals("call_permission_denied", optIn.errorCode);
        optIn = call("setDirectCallEnabled", "accountId", 1, "enabled", true);
        answer(true);
        Map<String, Boolean> enabled = Map.of("supported", true, "permissionGranted", true, "enabled", true);
        // Once allowed, the reply, directCallSettings and getDirectCallEnabled all report the
        // account as enabled.
        assertEquals(enabled, optIn.value);
        assertEquals(enabled, value("directCallSettings", "accountId", 1));
        assertEquals(true, call("getDirectCallEnabled", "accountId", 1).value);
        // The call uses ACTION_CALL with the spaces removed from the number.
        call("call", "accountId", 1, "number", "0901 234 567");
        assertStarted(Intent.ACTION_CALL, "tel:0901234567", null);
        // Opt-in is kept per account, and account 2 never opted in.
        assertEquals("direct_call_disabled", error("call", "accountId", 2, "number", "0901234567"));
        // After CALL_PHONE is revoked, call fails and getDirectCallEnabled reports false although
        // account 1 opted in, so the setting counts only while the permission is held.
        shadowOf(app).denyPermissions(CALL_PHONE);
        assertEquals("call_permission_denied", error("call", "accountId", 1, "number", "0901234567"));
        assertEquals(false, call("getDirectCallEnabled", "accountId", 1).value);
    }

    /**
     * A local Vietnamese voice with quality 400 and latency 200 that needs no network.
     */
    static final Voice VI = new Voice("vi-vn-local", new Locale("vi", "VN"), 400, 200, false, Set.of());

    TextToSpeech engine(int status) {
        // The engine the activity created last. Firing its init listener plays the engine's
        // start-up outcome, which the speech actions wait for.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(status);
        return tts;
    }

    @Test
    public void speakVietnamese() {
        ShadowTextToSpeech.addLanguageAvailability(VI.getLocale());
        // The network voice added here has the higher quality, yet the engine ends up on the local
        // one.
        ShadowTextToSpeech.addVoice(new Voice("vi-net", VI.getLocale(), 500, 300, true, Set.of()));
        ShadowTextToSpeech.addVoice(VI);
        // The newline and the space after it collapse into one space before the text is spoken.
        BinaryMessenger.Reply spoken = call("speak", "text", "Xin\n chào");
        // Only one speak runs at a time. A second one while the first waits for the engine is
        // busy, and the status reads queued.
        assertEquals("busy", error("speak", "text", "b"));
        assertEquals("queued", value("speechStatus").get("state"));
        TextToSpeech tts = engine(TextToSpeech.SUCCESS);
        // The speak reply completes without error once the engine has started and the text has
        // been handed over.
        assertTrue(spoken.done && spoken.errorCode == null);
        assertEquals("Xin chào", shadowOf(tts).getLastSpokenText());
        assertEquals(VI, shadowOf(tts).getCurrentVoice());
        // The first status read after speaking still says queued; the read after it, made once
        // another settle has run, says done.
        assertEquals("queued", value("speechStatus").get("state"));
        // audioMode 0 is AudioManager.MODE_NORMAL, and fallback false shows the system default
        // engine served the request.
        assertEquals("{engine=system_default, locale=vi-VN, state=done, error=null, fallback=false, audioMode=0}",
                value("speechStatus").toString());
        assertEquals(false, call("isSpeaking").value);
        // stopSpeaking returns the status to idle.
        call("stopSpeaking");
        assertEquals("idle", value("speechStatus").get("state"));
    }

    @Test
    public void noVietnameseVoiceAfterGoogleFallback() {
        ComponentName google = new ComponentName("com.google.android.tts", "com.google.android.tts.Service");
        // Installing a TTS service under the Google engine's package gives the action a second
        // engine to try.
        pm.addServiceIfNotPresent(google);
        pm.addIntentFilterForService(google, new IntentFilter("android.intent.action.TTS_SERVICE"));
        BinaryMessenger.Reply spoken = call("speak", "text", "xin chào");
        // When the system engine fails to start, the reply stays open while the action moves on to
        // the other engine.
        TextToSpeech system = engine(TextToSpeech.ERROR);
        assertFalse(spoken.done);
        // The fallback is a new TextToSpeech instance, and the failed one is shut down. It starts,
        // but no Vietnamese language was made available, so speaking fails as tts_unavailable with
        // the engine named in the details.
        assertTrue(engine(TextToSpeech.SUCCESS) != system && shadowOf(system).isShutdown());
        assertEquals("tts_unavailable", spoken.errorCode);
        assertEquals("com.google.android.tts", ((Map) spoken.errorDetails).get("engine"));
        // After that failure, isSpeaking also answers tts_unavailable.
        assertEquals("tts_unavailable", error("isSpeaking"));
    }

    @Test
    public void speechRefusedInCallAudioAndTimesOut() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // While audio is in a call mode, speak is refused at once as tts_audio_busy.
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertEquals("tts_audio_busy", error("speak", "text", "xin chào"));
        audio.setMode(AudioManager.MODE_NORMAL);
        // This engine never finishes starting; six seconds of looper time are enough for speak to
        // give up with tts_timeout.
        BinaryMessenger.Reply spoken = call("speak", "text", "xin chào");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("tts_timeout", spoken.errorCode);
    }

    @Test
    public void navigate() {
        // Without a maps app, the directions link is left for the system to resolve, with the
        // destination percent-encoded as UTF-8 and %20 for spaces.
        call("navigate", "destination", "Hồ Gươm");
        assertStarted(Intent.ACTION_VIEW, "https://www.google.com/maps/dir/?api=1&destination=H%E1%BB%93%20G%C6%B0%C6%A1m", null);
        String maps = "com.google.android.apps.maps";
        install(maps, Intent.ACTION_VIEW, "https", Intent.CATEGORY_DEFAULT);
        // With the maps app installed, the link is addressed to it. The mode is added as
        // travelmode, and startNavigation true adds dir_action=navigate.
        assertEquals(maps, value("navigate", "destination", "Ho Guom", "mode", "two-wheeler", "startNavigation", true).get("app"));
        assertStarted(Intent.ACTION_VIEW, "https://www.google.com/maps/dir/?api=1&destination=Ho%20Guom"
                + "&travelmode=two-wheeler&dir_action=navigate", maps);
        // startNavigation false leaves dir_action out.
        call("navigate", "destination", "Ho Guom", "startNavigation", false);
        assertStarted(Intent.ACTION_VIEW, "https://www.google.com/maps/dir/?api=1&destination=Ho%20Guom", maps);
        // An unknown mode, a startNavigation that is not a boolean, and a 300-character
        // destination are each invalid.
        assertEquals("invalid", error("navigate", "destination", "x", "mode", "flying"));
        assertEquals("invalid", error("navigate", "destination", "x", "startNavigation", "yes"));
        assertEquals("invalid", error("navigate", "destination", "ầ".repeat(300)));
    }

    @Test
    public void foregroundRequired() {
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        // While the keyguard is locked, the activity does not count as in the foreground and
        // actions are refused.
        shadowOf(keyguard).setKeyguardLocked(true);
        assertEquals("foreground_required", error("dial", "number", "0901234567"));
        shadowOf(keyguard).setKeyguardLocked(false);
        // Three actions are left pending: contacts waits on the permission dialog, speech on the
        // engine, and apps is sent without settle so it is still queued on the executor.
        BinaryMessenger.Reply contacts = call("findContacts", "name", "An");
        BinaryMessenger.Reply speech = call("speak", "text", "xin chào");
        BinaryMessenger.Reply apps = activity.flutterEngine.getDartExecutor().getBinaryMessenger().call("dalvevex/phone_mcp", "apps", null);
        // Pausing cancels the queued apps call and the speech. The contacts call survives the
        // pause, just as it survives the pause its own dialog causes, and only stop cancels it.
        controller.pause();
        settle();
        assertEquals("cancelled", apps.errorCode);
        assertEquals("cancelled", speech.errorCode);
        assertFalse(contacts.done);
        // While paused, new actions are refused and speech is reported as stopped.
        assertEquals("foreground_required", error("dial", "number", "0901234567"));
        assertEquals(false, call("isSpeaking").value);
        controller.stop();
        assertEquals("cancelled", contacts.errorCode);
    }

    AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text, boolean clickable) {
        // Builds a visible, enabled node in the Zalo package and adds it under parent when one is
        // given.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.zing.zalo");
        node.setVisibleToUser(true);
        node.setEnabled(true);
        node.setClickable(clickable);
        node.setText(text);
        if (parent != null) shadowOf(parent).addChild(node);
        return node;
    }

    @Test
    @Config(shadows = ZaloCallAccessibilityServiceTest.FindShadow.class)
    public void zaloAutoCall() throws Exception {
        // Opting in is refused until this accessibility service is listed as enabled in secure
        // settings.
        assertEquals("zalo_accessibility_required", error("setZaloAutoCallEnabled", "accountId", 7, "enabled", true));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ZaloCallAccessibilityService.class).flattenToString());
        // The service is created and connected by hand, so the test can feed it events directly.
        ZaloCallAccessibilityService service = Robolectric.setupService(ZaloCallAccessibilityService.class);
        service.onServiceConnected();
        BinaryMessenger.Reply optIn = call("setZaloAutoCallEnabled", "accountId", 7, "enabled", true);
        // With the service enabled, opting in asks for CALL_PHONE.
        assertEquals(CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Settings are per account, and account 8 is off. By the time this read has settled, the
        // pending opt-in reply is already cancelled, so the dialog answered next no longer
        // completes it.
        assertEquals(false, value("getZaloAutoCallSettings", "accountId", 8).get("enabled"));
        assertEquals("cancelled", optIn.errorCode);
        answer(false);
        // A fresh opt-in that is allowed reports the permission, the service and the setting all
        // on.
        optIn = call("setZaloAutoCallEnabled", "accountId", 7, "enabled", true);
        answer(true);
        assertEquals(Map.of("supported", true, "permissionGranted", true, "serviceEnabled", true, "enabled", true),
                optIn.value);
        install("com.zing.zalo", Intent.ACTION_VIEW, "https", Intent.CATEGORY_DEFAULT, Intent.CATEGORY_BROWSABLE);
        // The number is reduced to digits with the country code and opened as a zalo.me link
        // addressed to the Zalo package.
        call("openZaloContact", "number", "+84 912 345 678");
        assertStarted(Intent.ACTION_VIEW, "https://zalo.me/84912345678", "com.zing.zalo");
        // callZaloContact needs a Zalo activity that takes ACTION_CALL on tel; with only the web
        // link handler installed, the action is unavailable.
        assertEquals("zalo_direct_unavailable", error("callZaloContact", "accountId", 7, "number", "0912 345 678"));
        install("com.zing.zalo", Intent.ACTION_CALL, "tel", Intent.CATEGORY_DEFAULT);
        // With that handler present, an account that has not opted in is refused.
        assertEquals("zalo_auto_disabled", error("callZaloContact", "accountId", 8, "number", "0912 345 678"));
        // For the opted-in account, the call is started into Zalo and the reply says the chooser
        // is pending, which arms the service for this number. The tel URI carries the number with
        // spaces removed.
        assertEquals("zalo_chooser_pending", value("callZaloContact", "accountId", 7, "number", "0912 345 678").get("code"));
        assertStarted(Intent.ACTION_CALL, "tel:0912345678", "com.zing.zalo");
        // Zalo's chooser comes to the front: the service clicks the free call for the number armed.
        AccessibilityNodeInfo root = node(null, null, false);
        // A dialog holds the title text, the number and a clickable button whose child carries the
        // free-call label. The click must land on the clickable parent, not on the text node.
        root.setClassName("android.app.Dialog");
        node(root, "Liên lạc qua Zalo", false);
        node(root, "0912345678", false);
        AccessibilityNodeInfo button = node(root, null, true);
        node(button, "Gọi miễn phí", false);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.zing.zalo");
        service.onAccessibilityEvent(event);
        // Exactly one click reaches the button, and the armed call is cleared after it.
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).getPerformedActions());
        assertNull(CallAccessibility.callHandler);
        // Arming again keeps the number exactly as the caller gave it, spaces included.
        call("callZaloContact", "accountId", 7, "number", "0912 345 678");
        assertEquals("0912 345 678", CallAccessibility.getPendingCall(service).phoneNumber);
        // cancelZaloAutoCall disarms the service.
        call("cancelZaloAutoCall");
        assertNull(CallAccessibility.callHandler);
        // The reply carries a message for the user, and the accessibility settings screen is
        // started.
        String message = (String) value("openZaloAccessibilitySettings").get("message");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        // The message names the service as Settings lists it.
        PackageManager packages = app.getPackageManager();
        // Read through the package manager, so the check follows whatever label the manifest gives
        // the service.
        ServiceInfo listed = packages.getServiceInfo(new ComponentName(app, ZaloCallAccessibilityService.class), 0);
        assertTrue(message.contains(listed.loadLabel(packages)));
    }
}
