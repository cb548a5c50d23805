/*
 * Lets a Flutter app download a release APK, check it, and install it over ADB onto a device on
 * the local Wi-Fi network, with calls arriving on the "dalvevex/r1-installer" method channel.
 * downloadRelease fetches a JSON descriptor, reuses or re-downloads the cached APK after size and
 * SHA-256 checks, and records the descriptor in the selected-release file. getStatus and
 * installOverAdb both read that file back, so a download must succeed before an install can start.
 * installOverAdb checks the address and the device, stages the APK, and runs a shell script whose
 * marker lines report each stage and the outcome. Both flows call progress, which derives speed
 * and ETA from the shared phase and timing fields and posts each update to the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class DalvevexInstaller {
    public final Context context;
    public final MethodChannel channel;
    /**
     * One worker thread, so any tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * progress posts its updates through this main-looper handler, so listeners receive them on
     * the UI thread, not the worker or network thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Assigned in installOverAdb once the session opens; volatile makes that write visible to
     * threads other than the one running the install.
     */
    public volatile AdbConnection adbSession;
    /**
     * progress compares each call's phase with this value; starting it empty means the first
     * non-empty phase always restarts the phase clock.
     */
    public String currentPhase = "";
    /**
     * Reference point for the elapsed_ms value that progress reports.
     */
    public long startTimeNanos;
    /**
     * Reset on every phase change, so bytes_per_second is measured from the start of the current
     * phase only.
     */
    public long phaseStartNanos;
    /**
     * Written only by calls with a positive total, so phase-only calls such as "verifying" leave
     * the last byte counts unchanged.
     */
    public long lastDoneBytes;
    public long lastTotalBytes;

    public DalvevexInstaller(Context context, BinaryMessenger messenger) {
        this.context = context;
        // Flutter routes calls by channel name, so the app side must use the same string.
        this.channel = new MethodChannel(messenger, "dalvevex/r1-installer");
        channel.setMethodCallHandler(new ClientEventListener(this, 6));
    }

    public final JSONObject getStatus() throws JSONException {
        // The selected-release file must exist and be at most 32768 bytes (32 KiB); a 40000-byte
        // file reports not ready without being read.
        if (!releaseFile().isFile() || releaseFile().length() > 32768L) return new JSONObject().put("ready", false);
        try {
            ReleaseDescriptor descriptor = new ReleaseDescriptor(new JSONObject(FilesKt.readText(releaseFile(), Charsets.UTF_8)));
            // Any exception from parsing or from verifyApk on the cached APK falls into the catch
            // below and reports ready as false.
            descriptor.verifyApk(context, new File(context.getFilesDir(),
                    "r1-release-cache/" + (String) descriptor.extra + ".apk"));
            return new JSONObject()
                    .put("ready", true)
                    .put("version", ((JSONObject) descriptor.holder).optString("version_name"))
                    .put("version_code", descriptor.code);
        } catch (Exception ignored) {
            return new JSONObject().put("ready", false);
        }
    }

    public final File releaseFile() {
        return new File(context.getFilesDir(), "r1-selected-release.json");
    }

    public final JSONObject installOverAdb(String host) throws Exception {
        // Splitting on dots gives one entry per part; a part that is not an integer becomes null,
        // so a hostname fails the check below.
        Iterable<String> parts = StringsKt.split(host, new char[]{'.'}, false, 0);
        ArrayList<Integer> octets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            octets.add(StringsKt.toIntOrNull(part));
        }
        // Only 10.0.0.0/8, 172.16.0.0/12 and 192.168.0.0/16 addresses are accepted
        boolean privateAddress = false;
        if (octets.size() == 4) {
            boolean valid = true;
            for (Integer octet : octets) {
                if (octet == null || octet < 0 || octet >= 256) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                int first = octets.get(0);
                int second = octets.get(1);
                privateAddress = first == 10
                        || (first == 192 && second == 168)
                        || (first == 172 && second >= 16 && second < 32);
            }
        }
        if (!privateAddress) throw new Exception("E_PRIVATE_IP");
        // Same existence and 32 KiB limit as getStatus; with no recorded release the install stops
        // with E_DOWNLOAD_FIRST.
        if (!releaseFile().isFile() || releaseFile().length() > 32768L) {
            throw new Exception("E_DOWNLOAD_FIRST");
        }
        ReleaseDescriptor desc = new ReleaseDescriptor(new JSONObject(FilesKt.readText(releaseFile(), Charsets.UTF_8)));
        File apk = new File(context.getFilesDir(), "r1-release-cache/" + (String) desc.extra + ".apk");
        // The cached APK is verified again before any network work, so a file changed after
        // download stops the install here.
        desc.verifyApk(context, apk);
        progress(0L, 0L, "connecting");

        // try-with-resources closes the session on every exit, including each thrown error code
        // below.
        try (AdbConnection session = new AdbConnection()) {
            adbSession = session;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network selectedNetwork = null;
            // Takes the first network that reports Wi-Fi transport; with none, the install fails
            // with E_WIFI_REQUIRED.
            for (Network network : manager.getAllNetworks()) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    selectedNetwork = network;
                    break;
                }
            }
            if (selectedNetwork == null) throw new Exception("E_WIFI_REQUIRED");
            // Binding ties the session socket to the Wi-Fi network, so the connection to the
            // private address goes over that network; this must happen before connect.
            selectedNetwork.bindSocket(session.socket);
            session.connect(new File(context.getFilesDir(), "r1-adb-host-key"), host);
            progress(0L, 0L, "checking_device");
            // The three property values are trimmed, while the id output is only searched, so
            // trailing newlines do not affect any check.
            String manufacturer = StringsKt.trim(session.shell("getprop ro.product.manufacturer", 5000, null)).toString();
            String sdk = StringsKt.trim(session.shell("getprop ro.build.version.sdk", 5000, null)).toString();
            String abi = StringsKt.trim(session.shell("getprop ro.product.cpu.abi", 5000, null)).toString();
            String identity = session.shell("id", 5000, null);
            // The manufacturer check ignores case; SDK must be exactly "22", the ABI exactly
            // "armeabi-v7a", and the id output must contain uid=2000.
            if (!StringsKt.equals(manufacturer, "phicomm", true) || !"22".equals(sdk)
                    || !"armeabi-v7a".equals(abi) || !identity.contains("uid=2000")) {
                throw new Exception("E_WRONG_DEVICE");
            }
            String packageDump = session.shell("dumpsys package com.phicomm.r1.domeebox", 10000, null);
            Matcher installedVersion = Pattern.compile("versionCode=([0-9]+)").matcher(packageDump);
            // Only the first versionCode in the dumpsys output is used; if the package is absent
            // there is no match, the code is null, and the install is allowed.
            Integer installedCode = installedVersion.find() ? StringsKt.toIntOrNull(installedVersion.group(1)) : null;
            // Equal codes reinstall; an installed 130 against a descriptor code of 120 fails with
            // E_DOWNGRADE.
            if (installedCode != null && installedCode > desc.code) {
                throw new Exception("E_DOWNGRADE");
            }
            // READY is echoed only if the directory exists, is not a symlink, and is owned by the
            // shell user, after which chmod 711 leaves others able to traverse it but not list it.
            String stagingReady = session.shell(
                    "mkdir -p /data/local/tmp/dalvevex-r1; "
                            + "[ ! -L /data/local/tmp/dalvevex-r1 ] && "
                            + "[ -O /data/local/tmp/dalvevex-r1 ] && "
                            + "chmod 711 /data/local/tmp/dalvevex-r1 && echo READY",
                    5000,
                    null
            );
            if (!stagingReady.contains("READY")) throw new Exception("E_ADB_DIRECTORY");

            progress(0L, 0L, "copying");
            TransferState transferState = new TransferState();
            // Byte progress during the copy goes through the listener and the shared TransferState
            // instead of direct progress calls.
            session.pushBootstrap(apk, new CopyProgressListener(12, transferState, this));

            progress(0L, 0L, "verifying_copy");
            // The version check greps for "versionCode=<code> " with a trailing space, so code 12
            // does not also match an installed 120; each DALVEVEX_STAGE line drives the progress
            // listener, and every failure path prints DALVEVEX_ERROR and exits 1.
            String command = StringsKt.trimIndent("\n"
                    + "                echo DALVEVEX_STAGE:verifying_copy\n"
                    + "                echo DALVEVEX_STAGE:installing\n"
                    + "                pm install -r /data/local/tmp/dalvevex-r1/bootstrap.apk > /data/local/tmp/dalvevex-r1/bootstrap-install.log 2>&1\n"
                    + "                if ! grep -q '^Success' /data/local/tmp/dalvevex-r1/bootstrap-install.log; then\n"
                    + "                  if grep -q UPDATE_INCOMPATIBLE /data/local/tmp/dalvevex-r1/bootstrap-install.log; then echo DALVEVEX_ERROR:E_SIGNING_MISMATCH;\n"
                    + "                  else echo DALVEVEX_ERROR:E_PACKAGE_MANAGER; fi\n"
                    + "                  exit 1\n"
                    + "                fi\n"
                    + "                echo DALVEVEX_STAGE:verifying_install\n"
                    + "                if ! dumpsys package com.phicomm.r1.domeebox | grep -q 'versionCode=" + desc.code + " '; then echo DALVEVEX_ERROR:E_INSTALL_VERSION; exit 1; fi\n"
                    + "                echo DALVEVEX_STAGE:hiding_welcome\n"
                    + "                pm hide com.phicomm.speaker.device >/dev/null 2>&1\n"
                    + "                rm -f /data/local/tmp/dalvevex-r1/bootstrap.apk\n"
                    + "                echo DALVEVEX_STAGE:opening_app\n"
                    + "                am start -W -n com.phicomm.r1.domeebox/.MainActivity --ez dalvevex_restart_notice true >/dev/null 2>&1\n"
                    + "                if [ $? != 0 ]; then echo DALVEVEX_ERROR:E_OPEN_APP; exit 1; fi\n"
                    + "                echo DALVEVEX_OK:" + desc.code + "\n"
                    + "            ");
            // These names match the DALVEVEX_STAGE markers the script prints, and the set is
            // handed to the output listener.
            Set<String> expectedStages = SetsKt.setOf(
                    "verifying_copy",
                    "installing",
                    "verifying_install",
                    "hiding_welcome",
                    "opening_app"
            );
            // Holds the unfinished tail of the shell output between callbacks
            Ref.ObjectRef pending = new Ref.ObjectRef();
            pending.element = "";
            // The install script gets 180000 ms (three minutes), compared with 5000 or 10000 ms
            // for the probe commands above.
            String response = session.shell(command, 180000, new InstallOutputListener(pending, expectedStages, this, 4));
            // Any DALVEVEX_ERROR line wins, even if a DALVEVEX_OK line was also printed.
            Matcher error = Pattern.compile("DALVEVEX_ERROR:(E_[A-Z0-9_]+)").matcher(response);
            if (error.find()) throw new Exception(error.group(1));
            boolean confirmed = false;
            Iterator<String> lines = StringsKt.lineSequence(response).iterator();
            while (lines.hasNext()) {
                // Success needs a trimmed line that equals "DALVEVEX_OK:" plus this descriptor's code
                // exactly; a missing or different code ends in E_INSTALL_UNCONFIRMED.
                if (("DALVEVEX_OK:" + desc.code).equals(StringsKt.trim(lines.next()).toString())) {
                    confirmed = true;
                    break;
                }
            }
            // Reaching this point means no error marker and no exact OK line, for example when the
            // output stops before the script finishes.
            if (!confirmed) throw new Exception("E_INSTALL_UNCONFIRMED");
            progress(0L, 0L, "installed");
            return new JSONObject()
                    .put("installed", true)
                    .put("restarting", true)
                    .put("version_code", desc.code)
                    .put("message", "Đã cài Dalvevex. Giữ phím chính 6 giây rồi ghép Bluetooth để cài Wi-Fi.");
        }
    }

    /**
     * Returns null instead of throwing when the cache directory cannot be created or lacks free
     * space; other failures throw IOException carrying an E_ code.
     */
    public final JSONObject downloadRelease() throws IOException, JSONException, NoSuchAlgorithmException {
        progress(0L, 0L, "checking_release");
        ReleaseDescriptor descriptor;
        JSONObject metadata;
        HttpURLConnection descriptorConnection = ReleaseDescriptor.openConnection("https://firmware.example/firmwares/r1/".concat("latest.json"));
        try {
            // A non-200 reply throws with the status appended, for example E_RELEASE_HTTP_404.
            if (descriptorConnection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("E_RELEASE_HTTP_" + descriptorConnection.getResponseCode());
            byte[] encodedDescriptor = ReleaseDescriptor.readLimited(descriptorConnection.getInputStream());
            descriptor = new ReleaseDescriptor(new JSONObject(new String(encodedDescriptor, StandardCharsets.UTF_8)));
            metadata = (JSONObject) descriptor.holder;
        } finally {
            // Disconnecting in finally releases the connection whether parsing succeeds or throws.
            descriptorConnection.disconnect();
        }
        TransferState state = new TransferState();
        JSONObject apk = descriptor.getArtifact("apk");
        long apkSize = apk.getLong("size");
        File directory = new File(context.getFilesDir(), "r1-release-cache");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Logger.error("E_RELEASE_STORAGE");
            return null;
        }
        File cachedApk = new File(directory, (String) descriptor.extra + ".apk");
        // The cached APK is reused only when it exists and both its length and SHA-256 match the
        // descriptor; any mismatch triggers a fresh download.
        if (!cachedApk.isFile() || cachedApk.length() != apkSize
                || !ReleaseDescriptor.sha256Hex(cachedApk).equals(apk.getString("sha256"))) {
            // Needs three times the APK size plus 32 MiB free; a 20 MiB APK requires at least 92
            // MiB.
            if (directory.getUsableSpace() < apkSize * 3 + 32L * 1024 * 1024) {
                Logger.error("E_RELEASE_STORAGE");
                return null;
            }
            HttpURLConnection connection = ReleaseDescriptor.openConnection(apk.getString("url"));
            // Data goes to a .part file first, so the cache name only ever points at a complete,
            // hash-checked APK.
            File partial = new File(directory, cachedApk.getName() + ".part");
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("E_DOWNLOAD_HTTP_" + connection.getResponseCode());
                long advertisedSize = connection.getContentLength();
                // getContentLength returns -1 when the server sends no length, and that case is
                // allowed; a stated length must equal the descriptor size.
                if (advertisedSize != -1 && advertisedSize != apkSize) throw new IOException("E_RELEASE_SIZE");
                // Five-minute deadline for the whole body, checked once per chunk read together
                // with thread interruption.
                long deadline = System.nanoTime() + 5L * 60 * 1000000000L;
                long copied = 0;
                try (InputStream input = connection.getInputStream(); FileOutputStream output = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[32 * 1024];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted() || System.nanoTime() > deadline) throw new IOException("E_DOWNLOAD_TIMEOUT");
                        copied += read;
                        // Stops as soon as the body runs past the expected size, so an oversized
                        // response never gets fully written.
                        if (copied > apkSize) throw new IOException("E_RELEASE_SIZE");
                        output.write(buffer, 0, read);
                        // Report at most every 150 ms, and always once the download is complete
                        long now = System.nanoTime();
                        if (now - state.lastReportNanos > 150000000L || copied == apkSize) {
                            state.lastReportNanos = now;
                            progress(copied, apkSize, "downloading_apk");
                        }
                    }
                    // Syncing forces the bytes to storage before the file is hashed and renamed.
                    output.getFD().sync();
                }
                // A short body, such as 900 bytes against an expected 1000, also ends as
                // E_RELEASE_HASH.
                if (copied != apkSize || !ReleaseDescriptor.sha256Hex(partial).equals(apk.getString("sha256"))) {
                    throw new IOException("E_RELEASE_HASH");
                }
                // A stale cached file is deleted first so the rename has a free target.
                if (cachedApk.exists() && !cachedApk.delete()) throw new IOException("E_RELEASE_STORAGE");
                if (!partial.renameTo(cachedApk)) throw new IOException("E_RELEASE_STORAGE");
            } finally {
                connection.disconnect();
                // On success the rename has already moved the .part file away; on any failure this
                // removes the partial data.
                if (partial.exists()) partial.delete();
            }
        }
        progress(0L, 0L, "verifying");
        // The selected-release file is written only after this verification, so getStatus and
        // installOverAdb only ever read a descriptor whose APK passed.
        descriptor.verifyApk(context, cachedApk);
        File selectedRelease = releaseFile();
        String selectedJson = metadata.toString();
        // The full descriptor JSON is stored, and installOverAdb rebuilds a ReleaseDescriptor from
        // it.
        try (FileOutputStream stream = new FileOutputStream(selectedRelease)) {
            stream.write(selectedJson.getBytes(Charsets.UTF_8));
        }
        progress(0L, 0L, "downloaded");
        return new JSONObject()
                .put("ready", true)
                .put("version", metadata.optString("version_name"))
                .put("version_code", descriptor.code)
                .put("size", cachedApk.length());
    }

    /**
     * Callers pass done and total as 0 for phase-only updates; then speed is 0 and eta is -1.
     */
    public final void progress(long done, long total, String phase) {
        long now = System.nanoTime();
        if (!phase.equals(currentPhase)) {
            currentPhase = phase;
            phaseStartNanos = now;
        }
        if (total > 0) {
            lastDoneBytes = done;
            lastTotalBytes = total;
        }
        // Example: 10 MB of 30 MB done 4 s into "downloading_apk" gives 2.5 MB/s and an eta of 8
        // s.
        double elapsedSeconds = (now - phaseStartNanos) / 1_000_000_000d;
        // Under 0.2 s into a phase the rate stays 0, which avoids huge values from dividing by a
        // tiny elapsed time.
        double bytesPerSecond = total > 0 && elapsedSeconds >= 0.2 ? done / elapsedSeconds : 0;
        long eta = bytesPerSecond > 0 ? (long) ((total - done) / bytesPerSecond) : -1L;
        Map fields = MapsKt.mapOf(new Pair[]{
                new Pair("phase", phase),
                new Pair("done", done),
                new Pair("total", total),
                new Pair("elapsed_ms", (now - startTimeNanos) / 1_000_000),
                new Pair("bytes_per_second", bytesPerSecond),
                new Pair("eta_seconds", eta)
        });
        // The map is built on the calling thread and handed to the main thread in a posted task.
        mainHandler.post(new ProgressTask(16, this, fields));
    }
}
