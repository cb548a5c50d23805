/*
 * Drives DalvevexInstaller through its dalvevex/r1-installer channel under Robolectric, with a
 * ReleaseServer serving files from a temporary folder and a BinaryMessenger double that plays the
 * Dart side. Each test publishes a manifest and APK as needed, calls a method, idles the main
 * looper until the answer is in, then checks the error code, the recorded progress maps and the
 * cache folder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DalvevexInstallerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final List<Map<?, ?>> progress = new ArrayList<>();
    private DalvevexInstaller installer;
    private ReleaseServer server;
    private File folder;
    /**
     * Filled with random bytes rather than a signed APK, so the download in the first test stops
     * at the signer check.
     */
    private final byte[] apk = new byte[200_000];

    @Before
    public void setUp() throws Exception {
        new Random(5).nextBytes(apk);
        folder = Files.createTempDirectory("release").toFile();
        server = new ReleaseServer(folder);
        // Only progress calls on the installer's channel are kept, in arrival order.
        messenger.dartListener = (channel, method, arguments) -> {
            if (channel.equals("dalvevex/r1-installer") && method.equals("progress")) progress.add((Map<?, ?>) arguments);
        };
        installer = new DalvevexInstaller(context, messenger);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // shutdownNow interrupts any task still holding the executor's single thread, so no task
        // outlives the test.
        installer.executor.shutdownNow();
    }

    /** Puts latest.json naming the APK, with the given sha256, and the APK in the server's folder. */
    private void publish(String sha256, String platform) throws Exception {
        String releases = "https://releases.example/firmwares/r1/releases/";
        JSONObject manifest = new JSONObject().put("schema", 1).put("package", "com.example.r1.speaker")
                .put("platform", platform).put("abi", "armeabi-v7a").put("min_sdk", 22)
                .put("version_code", 7).put("version_name", "1.0.7").put("release_id", "r1-7-0123456789ab")
                .put("signer_sha256", "a98c45fcc43612fd34646cf5ef1eaa788f0e12ae774903e1ab1e72c1b4164cda")
                .put("apk", new JSONObject().put("url", releases + "r1-7.apk").put("size", apk.length).put("sha256", sha256))
                .put("helper", new JSONObject().put("url", releases + "helper.bin").put("size", 10).put("sha256", "0".repeat(64)));
        // The tests vary the platform and the APK's sha256; a platform other than android_r1 ends
        // in E_RELEASE_IDENTITY.
        Files.write(new File(folder, "latest.json").toPath(), manifest.toString().getBytes("UTF-8"));
        Files.write(new File(folder, "r1-7.apk").toPath(), apk);
    }

    private static String sha256(byte[] bytes) throws Exception {
        return ReleaseDescriptor.toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    /** A Dart-side call, with the main looper idled until its answer is in. */
    private BinaryMessenger.Reply call(String method, Object arguments) throws Exception {
        return await(messenger.call("dalvevex/r1-installer", method, arguments));
    }

    private static BinaryMessenger.Reply await(BinaryMessenger.Reply reply) throws Exception {
        // Up to 3000 rounds of idling and 10 ms sleeps, about 30 seconds, before asserting that an
        // answer arrived.
        for (int i = 0; i < 3000 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(reply.done);
        return reply;
    }

    private File cache() {
        return new File(context.getFilesDir(), "r1-release-cache");
    }

    @Test
    public void downloadFetchesApkThenStopsAtPinnedSigner() throws Exception {
        publish(sha256(apk), "android_r1");
        assertEquals("E_APK_SIGNATURE_OR_PACKAGE", call("download", null).errorCode);
        Map<?, ?> last = null;
        // Keeps the last downloading_apk event; its done and total are Long values equal to the
        // APK's 200,000 bytes.
        for (Map<?, ?> event : progress) if (event.get("phase").equals("downloading_apk")) last = event;
        assertEquals((long) apk.length, last.get("done"));
        assertEquals((long) apk.length, last.get("total"));
        assertEquals("verifying", progress.get(progress.size() - 1).get("phase"));
        // A failed signer check still leaves the downloaded APK in the cache under its release_id
        // name, while no release file exists and status reports not ready.
        assertArrayEquals(apk, Files.readAllBytes(new File(cache(), "r1-7-0123456789ab.apk").toPath()));
        assertFalse(installer.releaseFile().exists());
        assertEquals(false, ((Map<?, ?>) call("status", null).value).get("ready"));
    }

    @Test
    public void wrongHashLeavesNoPartialFile() throws Exception {
        publish(sha256(new byte[1]), "android_r1");
        assertEquals("E_RELEASE_HASH", call("download", null).errorCode);
        // After E_RELEASE_HASH nothing is left in the cache folder, not even part of the download.
        assertEquals(0, cache().list().length);
    }

    @Test
    public void manifestMissingOrNotForR1() throws Exception {
        // Before publish no latest.json exists, so the server answers 404 and the error code
        // carries that status.
        assertEquals("E_RELEASE_HTTP_404", call("download", null).errorCode);
        publish(sha256(apk), "android_tv");
        assertEquals("E_RELEASE_IDENTITY", call("download", null).errorCode);
    }

    @Test
    public void installNeedsPrivateAddressAndDownload() throws Exception {
        for (String host : new String[]{"8.8.8.8", "172.32.0.1", "192.168.1", "192.168.1.256", "10.0.0.x", "10.0.0.1."}) {
            assertEquals(host, "E_PRIVATE_IP", call("install", MapsKt.mapOf(new Pair("host", host))).errorCode);
        }
        assertEquals("E_PRIVATE_IP", call("install", Map.of()).errorCode);
        assertEquals("E_DOWNLOAD_FIRST", call("install", MapsKt.mapOf(new Pair("host", "172.16.0.9"))).errorCode);
    }

    @Test
    public void oneOperationAtATime() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // Fills the executor's only thread until the latch is released.
        installer.executor.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException ignored) {
            }
        });
        BinaryMessenger.Reply first = messenger.call("dalvevex/r1-installer", "status", null);
        // While the thread is held, a download is refused as busy, but the earlier status call is
        // still waiting rather than refused.
        assertEquals("busy", call("download", null).errorCode);
        assertFalse(first.done);
        held.countDown();
        assertEquals(false, ((Map<?, ?>) await(first).value).get("ready"));
        // Unknown methods are answered as not implemented.
        assertTrue(call("reboot", null).notImplemented);
    }

    @Test
    public void installOutputAndCopyReportProgress() {
        Ref.ObjectRef pending = new Ref.ObjectRef();
        pending.element = "";
        InstallOutputListener output = new InstallOutputListener(pending, SetsKt.setOf("installing"), installer, 4);
        output.invoke("DALVEVEX_STAGE:inst");
        // The first chunk ended mid-stage; this one completes "installing", drops the unexpected
        // "other" and leaves "DALVEVEX_OK:7" without a newline.
        output.invoke("alling\r\nDALVEVEX_STAGE:other\nDALVEVEX_OK:7");
        CopyProgressListener copy = new CopyProgressListener(12, new TransferState(), installer);
        // Three copy callbacks of 1, 2 and 3 out of 3; only done 1 and done 3 reach Dart, as the
        // asserts below show.
        for (long sent = 1; sent <= 3; sent++) copy.invoke(sent, 3L);
        // Idling the main looper runs any progress posted there before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DALVEVEX_OK:7", pending.element);
        // One stage event plus two copy events make three.
        assertEquals(3, progress.size());
        assertEquals("installing", progress.get(0).get("phase"));
        assertEquals(1L, progress.get(1).get("done"));
        assertEquals(3L, progress.get(2).get("done"));
    }
}
