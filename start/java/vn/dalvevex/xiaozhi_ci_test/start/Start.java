/*
 * Runs the app as a scripted device for an outside host: a JUnit test under Robolectric builds
 * MainActivity, then reads commands from standard input and prints what follows. A reader thread
 * copies stdin into the lines queue. nextLine polls that queue and meanwhile idles the main looper
 * and calls report, so output keeps coming while the host is silent. Each line goes first to host,
 * which acts out a device event; any other line is a channel call through the messenger, after
 * which settle runs the looper until the reply is done, stopping on a permission request so
 * askPermission can read the answer. report drains Robolectric's records of started activities,
 * services and notifications, prints them and runs the app's own services.
 */
package vn.dalvevex.xiaozhi_ci_test.start;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ReleaseServer;
import vn.dalvevex.xiaozhi_ci_test.MainActivity;
import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The start: the host's part. It runs MainActivity under Robolectric with the Flutter stand-in,
 * reads Dart-side calls from standard input, one a line ({@code <channel> <method> <JSON
 * arguments>}), and prints each reply, each call the Java side sends to Dart, and what the app
 * started. A permission request waits for a line "allow" or "deny", as the user answers it. The
 * lines "pause", "resume", "stop" and "intent <JSON {action, extras}>" are the host's lifecycle
 * and new intents; "tap <notification tag or id> [action title]" is the user tapping a notification
 * or one of its actions; "callstate <idle|ringing|offhook>" is the phone's call state; "quit" (or
 * the end of input) destroys the activity. As Android does, the host runs the app's started
 * services and hands an intent for the running MainActivity to its onNewIntent. It plays the
 * phone's part: a speech engine with Vietnamese (SpeechEngine), the contacts provider
 * (PhoneContacts), where "contact <number> <name>" adds a contact; "app <package> <label>"
 * installs an app whose launcher activity takes VIEW of https links, CALL of tel: and
 * MEDIA_PLAY_FROM_SEARCH; "accessibility on|off" switches the Zalo auto-call service in Settings
 * and binds or unbinds it. A permission request pauses the activity until its answer, delivered
 * while paused, as the dialog does. A reply still pending after the wait is printed when it comes
 * in ("reply (late)"). Started activities are printed with their data in full.
 * -Dgranted=<permission,...> grants those permissions before the activity starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechEngine.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // TLS through the JDK, which honours javax.net.ssl.trustStore
public class Start {
    /**
     * Running the class through JUnitCore lets the Robolectric runner set up the Android
     * environment. The exit status is 0 only when run passed, with failure traces on stderr.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Notifications already printed; report prints a posted notification only when adding it here
     * succeeds.
     */
    private final Set<Notification> shown = new HashSet<>();
    /**
     * The app's running services keyed by class name, so a later start goes to the same instance's
     * onStartCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids rise across all services, the first being 1.
     */
    private int startId;
    private ActivityController<MainActivity> controller;
    /** Standard input's lines, read on a thread of their own; END after the last. */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /**
     * new String makes a distinct object that nextLine tests with ==, so an input line with the
     * same text is not mistaken for the end.
     */
    private static final String END = new String("end of input");
    /**
     * getLastRequestedPermission keeps returning the latest request; remembering the answered one
     * stops it from being asked again.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Replies not done when settle stopped waiting; report prints each once it completes and drops
     * it.
     */
    private final List<BinaryMessenger.Reply> late = new ArrayList<>();
    /**
     * The bound accessibility service while switched on, null while off.
     */
    private ServiceController<ZaloCallAccessibilityService> accessibility;

    @Test
    public void run() throws Exception {
        // -Dreleases=<folder> serves that folder as the release server (stubs/unnamed/ReleaseServer).
        String releases = System.getProperty("releases");
        // Only constructed; the reference is not kept.
        if (releases != null) new ReleaseServer(new File(releases));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // A blocking readLine on the main thread would freeze the looper, so reading happens here.
        // END is queued even after a read error, so the main loop always ends.
        Thread reader = new Thread(() -> {
            try {
                for (String read; (read = input.readLine()) != null; ) lines.put(read);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        // As a daemon, a reader still blocked on stdin does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        String granted = System.getProperty("granted");
        // A comma-separated list, granted before the activity is created so its startup already
        // sees them.
        if (granted != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted.split(","));
        // Registered before the activity starts, so contact queries reach PhoneContacts from the
        // first one.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        BinaryMessenger messenger = controller.get().flutterEngine.getDartExecutor().getBinaryMessenger();
        // Every call the Java side makes to Dart is printed as it is made.
        messenger.dartListener = (channel, method, arguments) ->
                System.out.println("to Dart: " + channel + " " + method + " " + arguments);
        System.out.println("ready: MainActivity resumed");
        String line;
        while ((line = nextLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            // At most three parts, so the third keeps the JSON with its spaces: a b {"x": 1} gives
            // a, b and {"x": 1}.
            String[] parts = line.split("\\s+", 3);
            try {
                // A first word that is a host command is never sent as a channel call.
                if (host(parts)) continue;
                if (parts.length < 2) {
                    System.out.println("usage: <channel> <method> <JSON arguments>");
                    continue;
                }
                // JSON becomes maps, lists and plain values; a line without a third part sends
                // null arguments.
                Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
                BinaryMessenger.Reply reply = messenger.call(parts[0], parts[1], arguments);
                // settle gives up after 20 seconds without progress; a reply still not done is
                // kept in late, so its result is printed when it comes.
                settle(reply);
                System.out.println("reply: " + reply);
                if (!reply.done) late.add(reply);
            } catch (Exception e) {
                System.out.println("host error: " + e);
            }
        }
        // quit or the end of input takes the activity through pause, stop and destroy; report then
        // prints what that caused.
        controller.pause().stop().destroy();
        report();
    }

    /**
     * Acts out the device event named by the first word and returns true; any other word returns
     * false, leaving the line to be a channel call. A missing word or an unknown tap target
     * throws, and run prints that as a host error.
     */
    private boolean host(String[] parts) throws Exception {
        switch (parts[0]) {
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "stop":
                // An activity must be paused before it can be stopped.
                controller.pause().stop();
                break;
            case "tap": {
                Notification tapped = null;
                for (StatusBarNotification posted : RuntimeEnvironment.getApplication()
                        .getSystemService(NotificationManager.class).getActiveNotifications()) {
                    // Matches by tag or by the id as text; when several match, the last one in the
                    // manager's list is taken.
                    if (parts[1].equals(posted.getTag()) || parts[1].equals(String.valueOf(posted.getId()))) {
                        tapped = posted.getNotification();
                    }
                }
                PendingIntent target = tapped.contentIntent;
                // With an action title, only that action's intent is sent, and a title that
                // matches nothing leaves target null.
                if (parts.length > 2) {
                    target = null;
                    for (Notification.Action action : tapped.actions) {
                        if (parts[2].equals(String.valueOf(action.title))) target = action.actionIntent;
                    }
                }
                // send only records the intent; settle below runs the looper, and report delivers
                // the intent to the activity or the service.
                target.send();
                break;
            }
            case "callstate":
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                        .setCallState(List.of("idle", "ringing", "offhook").indexOf(parts[1]), null);
                break;
            case "contact": {
                ContentValues values = new ContentValues();
                // The name is the rest of the line, so it may contain spaces.
                values.put(Phone.NUMBER, parts[1]);
                values.put(Phone.DISPLAY_NAME, parts[2]);
                // Inserting at Phone.CONTENT_URI lands in PhoneContacts' table.
                RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
                break;
            }
            case "app":
                install(parts[1], parts[2]);
                break;
            case "accessibility":
                switchAccessibility(parts[1].equals("on"));
                break;
            case "intent": {
                // The line was split at whitespace, so a JSON object containing spaces is joined
                // back with one space before parsing; with no JSON, an intent with no action is
                // sent.
                JSONObject json = parts.length > 1 ? new JSONObject(parts.length > 2 ? parts[1] + " " + parts[2] : parts[1]) : new JSONObject();
                // With the null fallback, an absent action leaves the intent's action null.
                Intent intent = new Intent(json.optString("action", null));
                JSONObject extras = json.optJSONObject("extras");
                if (extras != null) {
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Extras are put as strings; getString turns numbers and booleans into
                        // their text.
                        intent.putExtra(key, extras.getString(key));
                    }
                }
                // Delivered straight to the running activity's onNewIntent.
                controller.newIntent(intent);
                break;
            }
            default:
                return false;
        }
        // Running the looper first means the event's effects are printed before the done line.
        settle(null);
        System.out.println("host: " + parts[0] + " done");
        return true;
    }

    /**
     * Installs an app whose one exported activity is its launcher and takes the intents sent to an
     * app's package: VIEW of https links, CALL of tel: and MEDIA_PLAY_FROM_SEARCH.
     */
    private void install(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        // nonLocalizedLabel is what loadLabel returns, so lookups of the app's name see label.
        application.nonLocalizedLabel = label;
        // The activity class is always the package name followed by .MainActivity.
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        activity.exported = true;
        activity.applicationInfo = application;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        // The package and its activity are added first, so the filters below attach to a known
        // component.
        packages.installPackage(info);
        packages.addOrUpdateActivity(activity);
        // The launcher filter has no DEFAULT category; the three below add it, because implicit
        // startActivity only resolves to activities that carry it.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, launcher);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        // Only the https scheme is taken, so an http link does not resolve to this app.
        view.addDataScheme("https");
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        IntentFilter search = new IntentFilter("android.media.action.MEDIA_PLAY_FROM_SEARCH");
        for (IntentFilter filter : List.of(view, call, search)) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * The user switching the Zalo auto-call service in Settings; Android then binds it (and it
     * hears onServiceConnected) or unbinds and destroys it.
     */
    private void switchAccessibility(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ComponentName component = new ComponentName(app, ZaloCallAccessibilityService.class);
        // Turning off writes an empty list, which removes every enabled service, not only this
        // one.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? component.flattenToString() : "");
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // Binding happens only on a change, so switching on twice keeps the one bound instance.
        if (on && accessibility == null) {
            accessibility = Robolectric.buildService(ZaloCallAccessibilityService.class,
                    new Intent(AccessibilityService.SERVICE_INTERFACE).setComponent(component)).create().bind();
            // bind does not call onServiceConnected, so it is called here, as Android would.
            accessibility.get().onServiceConnected();
        } else if (!on && accessibility != null) {
            // Unbinding and destroying lets the next switch on build a fresh instance.
            accessibility.unbind().destroy();
            accessibility = null;
        }
    }

    /**
     * The next line of input, or null at its end. While none has come, the main looper runs on, so
     * that what comes meanwhile (a late reply, a call to Dart) is printed when it comes.
     */
    private String nextLine() throws Exception {
        String line;
        // Polls in 50 ms steps; each empty poll advances the looper by 50 ms and prints what came
        // of it.
        while ((line = lines.poll(50, TimeUnit.MILLISECONDS)) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            report();
        }
        // Compared by identity with END, so only the reader thread's marker ends input.
        return line == END ? null : line;
    }

    /** Runs the main looper until the reply is in, answering permission requests on the way. */
    private void settle(BinaryMessenger.Reply reply) throws Exception {
        // A 20-second wall-clock deadline, restarted after each permission answer, since the user
        // may take long to reply.
        long end = System.currentTimeMillis() + 20_000;
        // do-while: even with no reply to wait for, one idle pass runs and its output is printed.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            report();
            if (askPermission()) end = System.currentTimeMillis() + 20_000;
            // A host event (reply null) stops after that one pass.
            if (reply == null || reply.done) break;
            // A short real-time pause between passes, so the wait does not spin.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // A last full idle runs whatever is already due before the final report.
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    private boolean askPermission() throws Exception {
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        // Nothing new: either no request has been made or the latest one is already answered.
        if (request == null || request == answered) return false;
        answered = request;
        System.out.println("permission request: " + String.join(", ", request.requestedPermissions)
                + " (answer allow or deny)");
        // The dialog covers the activity: it is paused until the answer, which it hears while paused.
        controller.pause();
        // The answer is read straight from input and never goes through host; anything but allow,
        // including the end of input, denies.
        String answer = nextLine();
        boolean allow = answer != null && answer.trim().equals("allow");
        // Every permission in the request gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Application app = RuntimeEnvironment.getApplication();
        // The grant state is set before the result is delivered, so a permission check in the
        // result handler agrees with it.
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        // Delivered as Android does, so that the activity takes the next request too.
        activity.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Resumed only once the result has been delivered.
        controller.resume();
        System.out.println("host: permission " + (allow ? "granted" : "denied"));
        return true;
    }

    /**
     * Prints the activities, services and notifications the app started since the last look. An
     * intent for MainActivity goes to the running activity; the app's services are run.
     */
    private void report() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every activity start recorded since the last call.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // The permission dialog is the host's: its request is printed when answered.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) continue;
            // In full: Intent.toString masks the data (the number dialled, the link opened).
            System.out.println("started activity: act=" + intent.getAction() + " dat=" + intent.getDataString()
                    + " pkg=" + intent.getPackage() + " cmp=" + intent.getComponent() + " " + intent.getExtras());
            // Only an explicit intent for MainActivity is delivered; any other activity start is
            // only printed.
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                controller.newIntent(intent);
            }
        }
        // Drains the app's service starts in the order they were made.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("started service: " + intent + " " + intent.getExtras());
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Services of other packages, and implicit intents with an empty name, are printed but
            // not run.
            if (!name.startsWith(app.getPackageName())) continue;
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // The first start creates the service from its intent; later starts reuse the
                // stored controller.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Each start command takes the next start id: the third start in a session gets 3.
            service.withIntent(intent).startCommand(0, ++startId);
            // A service that stopped itself is destroyed and forgotten, so its next start creates
            // a fresh instance.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                System.out.println("service stopped itself: " + name);
            } else if (shadowOf(service.get()).getLastForegroundNotification() != null) {
                System.out.println("foreground service: " + name + " type=" + service.get().getForegroundServiceType());
            }
        }
        // A stopService request destroys the running instance; a service not running here is only
        // printed.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            System.out.println("stopped service: " + intent);
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        // Late replies are printed once done and then removed; those not done yet stay for a later
        // look.
        for (Iterator<BinaryMessenger.Reply> replies = late.iterator(); replies.hasNext(); ) {
            BinaryMessenger.Reply reply = replies.next();
            if (!reply.done) continue;
            System.out.println("reply (late): " + reply);
            replies.remove();
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // Only notification objects not seen before are printed.
            if (shown.add(posted.getNotification())) {
                Notification n = posted.getNotification();
                System.out.println("notification: tag=" + posted.getTag() + " id=" + posted.getId()
                        + " channel=" + n.getChannelId() + " title=" + n.extras.get(Notification.EXTRA_TITLE)
                        + " text=" + n.extras.get(Notification.EXTRA_TEXT) + " category=" + n.category
                        + " actions=" + (n.actions == null ? 0 : n.actions.length));
            }
        }
    }

    /** JSON to the plain Java objects that the messenger carries. */
    private static Object plain(Object json) throws Exception {
        // JSONObject.NULL becomes Java null.
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // LinkedHashMap keeps the order in which keys() returns the keys.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        // Strings, numbers and booleans pass through unchanged, so {"a":[1,null]} becomes {a=[1,
        // null]}.
        return json;
    }
}
