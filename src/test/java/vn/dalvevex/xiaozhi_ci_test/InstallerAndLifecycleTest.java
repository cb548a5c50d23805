/*
 * Drives MainActivity's Flutter method channels as Dart would, through the engine messenger, whose
 * call() returns a Reply that is filled in later. call() packs alternating keys and values into
 * one map argument, and settle() idles the main looper until the reply is done. The installer
 * tests cover hash checks, busy handling while an install runs, permission queries and the
 * confirm-install status. The lifecycle tests cover a contacts lookup that waits for resume, and
 * the teardown that destroy and a second engine configuration perform on channels, executors and
 * sessions.
 */
package vn.dalvevex.xiaozhi_ci_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdbConnection;
import unnamed.PendingTask;
import unnamed.PhoneActionsTest;
import unnamed.PhoneMcpHandler;

import io.flutter.plugin.common.BinaryMessenger;

/** The app installer as Dart calls it, and MainActivity's lifecycle around its channels. */
@RunWith(RobolectricTestRunner.class)
public class InstallerAndLifecycleTest {
    static final String I = "dalvevex/installer", PHONE = "dalvevex/phone_mcp";
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so every channel is configured before a test
        // starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A Dart-side call, settled: its reply in from the main looper (at most 5 s). */
    BinaryMessenger.Reply call(String channel, String method, Object... args) throws Exception {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < args.length; i += 2) map.put((String) args[i], args[i + 1]);
        return settle(activity.flutterEngine.getDartExecutor().getBinaryMessenger().call(channel, method, map));
    }

    static BinaryMessenger.Reply settle(BinaryMessenger.Reply reply) throws Exception {
        // This allows at most 500 rounds of 10 ms. The reply is returned even if unfinished, so a
        // stuck call shows up as a failed assertion on its fields.
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void installChecksHashThenHandsApkToPackageInstaller() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3}));
        // An uppercase hash, a missing path and a wrong hash all give invalid. Only the exact
        // lowercase digest is accepted.
        assertEquals("invalid", call(I, "install", "path", apk.getPath(), "sha256", sha.toUpperCase()).errorCode);
        assertEquals("invalid", call(I, "install", "sha256", sha).errorCode);
        assertEquals("invalid", call(I, "install", "path", apk.getPath(), "sha256", "0".repeat(64)).errorCode);
        // Success replies with a null value, and exactly one PackageInstaller session is created.
        assertEquals("success null", call(I, "install", "path", apk.getPath(), "sha256", sha).toString());
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void secondInstallWhileOneRunsIsBusy() throws Exception {
        File fifo = new File(app.getFilesDir(), "pipe.apk");
        // This needs mkfifo on the host. Opening a FIFO for reading blocks until a writer opens
        // it, which holds the first install mid-read.
        new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
        BinaryMessenger.Reply first = activity.flutterEngine.getDartExecutor().getBinaryMessenger().call(I, "install",
                Map.of("path", fifo.getPath(), "sha256", "0".repeat(64)));
        // The second install is refused as busy at once, without waiting for the first.
        assertEquals("busy", call(I, "install", "path", fifo.getPath(), "sha256", "0".repeat(64)).errorCode);
        // Opening and closing a writer ends the FIFO empty, so the first install finishes reading
        // and fails its hash as invalid.
        new FileOutputStream(fifo).close();
        assertEquals("invalid", settle(first).errorCode);
    }

    @Test
    public void canInstallPermissionAndUserConfirmation() throws Exception {
        assertEquals(false, call(I, "canInstall").value);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // canInstall mirrors PackageManager's canRequestPackageInstalls.
        assertEquals(true, call(I, "canInstall").value);
        // permission opens the unknown-sources settings page for this package.
        call(I, "permission");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES package:" + app.getPackageName(),
                settings.getAction() + " " + settings.getDataString());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // On a pending-user-action status, the receiver starts the carried intent itself, the same
        // instance, with NEW_TASK added.
        new PendingTask(null, null, null, null, 7).onReceive(app, new Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started == confirm && (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The user allows contacts, not yet held: the lookup waits for a resume. */
    BinaryMessenger.Reply findContactsGrantedLater() throws Exception {
        BinaryMessenger.Reply reply = activity.flutterEngine.getDartExecutor().getBinaryMessenger().call(PHONE, "findContacts", Map.of("name", "An"));
        // The grant arrives through the activity-result path. The lookup is only marked granted
        // and waits for the next resume.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{"android.permission.READ_CONTACTS"})
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0}));
        assertTrue(activity.callController.pendingContacts.granted);
        return reply;
    }

    @Test
    public void resumeRunsGrantedLookupOnceOrDropsItWhenNotReady() throws Exception {
        Robolectric.setupContentProvider(PhoneActionsTest.Contacts.class, "com.android.contacts");
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        BinaryMessenger.Reply dropped = findContactsGrantedLater();
        controller.pause();
        shadowOf(keyguard).setKeyguardLocked(true);
        // A resume while the keyguard is locked drops the pending lookup with cancelled instead of
        // running it.
        controller.resume();
        assertEquals("cancelled", dropped.errorCode);
        shadowOf(keyguard).setKeyguardLocked(false);
        BinaryMessenger.Reply lookup = findContactsGrantedLater();
        // The permission is really held this time, so the lookup can read the contacts provider
        // set up above.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        controller.pause().resume();
        // Waiting on a no-op submitted after the lookup, then idling the looper, lets the lookup's
        // reply be delivered.
        activity.callController.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("name", "An Nguyen", "number", "0901234567")), lookup.value);
        // The pending lookup is cleared after it runs, so a later resume cannot run it again.
        assertNull(activity.callController.pendingContacts);
    }

    @Test
    public void destroyClosesChannelsExecutorsAndAdbSession() throws Exception {
        AdbConnection session = new AdbConnection();
        // Setting an open session lets the test check that destroy closes its socket.
        activity.r1Installer.adbSession = session;
        controller.pause().stop().destroy();
        for (String channel : List.of(PHONE, "dalvevex/r1-installer", "dalvevex/native_call")) {
            // After destroy, each channel has no handler, so any call comes back as not
            // implemented.
            assertTrue(call(channel, "status").notImplemented);
        }
        assertTrue(activity.callController.executor.isShutdown() && activity.r1Installer.executor.isShutdown());
        assertTrue(session.socket.isClosed());
        assertNull(activity.callEventChannel.listener);
        // Destroy also stops the call service.
        assertEquals(DalvevexCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void secondEngineConfigurationClosesEarlierController() throws Exception {
        PhoneMcpHandler earlier = activity.callController;
        // Configuring the engine again replaces callController and closes the earlier one. The new
        // controller still answers, with isSpeaking false.
        activity.configureFlutterEngine(activity.flutterEngine);
        assertTrue(earlier.closed);
        assertEquals(false, call(PHONE, "isSpeaking").value);
    }
}
