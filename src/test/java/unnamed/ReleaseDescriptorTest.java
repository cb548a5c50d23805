/*
 * Tests ReleaseDescriptor's other constructors and static helpers: status-line parsing,
 * release-manifest validation, bounded reads and SHA-256 hex, APK verification, a log tag, view
 * content sensitivity, image tint and an indexed provider. Each constructor reuses the same fields
 * (holder, code, extra, kind) with its own meaning. Manifest tests start from release(), which
 * passes every check. refused() changes one thing and asserts the IllegalStateException message,
 * so each case isolates one rule and its error code.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Protocol;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDescriptorTest {
    /**
     * This is the pinned signer digest, 64 lowercase hex digits. Its altered, uppercased and
     * shortened forms serve as invalid inputs below.
     */
    static final String SIGNER = "a98c45fcc43612fd34646cf5ef1eaa788f0e12ae774903e1ab1e72c1b4164cda";
    /**
     * Artifact URLs must sit under this https host and path. artifactRules breaks the scheme,
     * host, port, user info, query, fragment and path in turn.
     */
    static final String URL = "https://releases.example/firmwares/r1/releases/";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each size is at its largest accepted value, since artifactRules shows one byte more is
     * refused for both apk and helper.
     */
    static JSONObject release() throws Exception {
        return new JSONObject().put("schema", 1).put("package", "com.example.r1.speaker")
                .put("platform", "android_r1").put("abi", "armeabi-v7a").put("min_sdk", 22)
                .put("version_code", 42).put("release_id", "r1-42-0123456789ab").put("signer_sha256", SIGNER)
                .put("apk", artifact(URL + "a.apk", 67108864)).put("helper", artifact(URL + "h", 262144));
    }

    static JSONObject artifact(String url, long size) throws Exception {
        // Every artifact gets a well-formed sha256: 64 lowercase hex digits made by repeating a
        // 16-character block four times.
        return new JSONObject().put("url", url).put("size", size).put("sha256", "0123456789abcdef".repeat(4));
    }

    static void refused(String code, Consumer<JSONObject> change) throws Exception {
        JSONObject json = release();
        change.accept(json);
        try {
            // Any exception other than IllegalStateException escapes refused(). identityRules
            // relies on that to show a JSONException.
            new ReleaseDescriptor(json);
            fail("accepted " + json);
        } catch (IllegalStateException e) {
            // The manifest is the assertion message, so a failure shows which change produced the
            // wrong code.
            assertEquals(json.toString(), code, e.getMessage());
        }
    }

    // Sets key to value (a number if it reads as one), in the named artifact if one is given.
    static void put(JSONObject json, String key, String value, String... artifact) {
        try {
            (artifact.length > 0 ? json.getJSONObject(artifact[0]) : json)
                    .put(key, value.matches("-?\\d+") ? (Object) Long.parseLong(value) : value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void statusLines() throws Exception {
        ReleaseDescriptor line = ReleaseDescriptor.parseStatusLine("HTTP/1.1 200 OK");
        assertEquals(Protocol.HTTP_1_1, line.holder);
        assertEquals(200, line.code);
        // For a status line, holder is the protocol, code is the status and extra is the reason
        // phrase.
        assertEquals("OK", line.extra);
        assertEquals("HTTP/1.1 200 OK", line.toString());
        assertEquals(Protocol.HTTP_1_0, ReleaseDescriptor.parseStatusLine("HTTP/1.0 404 Not Found").holder);
        // ICY lines are read as HTTP/1.0, so toString() rewrites the protocol.
        assertEquals("HTTP/1.0 200 OK", ReleaseDescriptor.parseStatusLine("ICY 200 OK").toString());
        line = ReleaseDescriptor.parseStatusLine("HTTP/1.1 204");
        assertEquals("", line.extra);
        // A missing reason gives an empty extra, but toString() still prints the space before it.
        assertEquals("HTTP/1.1 204 ", line.toString());
        // The bad lines are: an unknown HTTP minor version, no space after the version, another
        // protocol, an ICY line too short for a three-digit code, a non-digit code, and no space
        // before the reason.
        for (String bad : new String[] {"HTTP/1.2 200 OK", "HTTP/1.1200 OK", "SPDY/3 200 OK", "ICY 20",
                "HTTP/1.1 2x0 OK", "HTTP/1.1 200OK"}) {
            assertThrows(bad, ProtocolException.class, () -> ReleaseDescriptor.parseStatusLine(bad));
        }
    }

    @Test
    public void manifestKeepsItsOwnCopy() throws Exception {
        JSONObject json = release();
        ReleaseDescriptor descriptor = new ReleaseDescriptor(json);
        // Changing the source JSON after construction leaves the descriptor unchanged, so it keeps
        // its own copy of both the top-level and the artifact values.
        json.put("version_code", 7).getJSONObject("apk").put("size", -1);
        // For a manifest, code is version_code and extra is release_id.
        assertEquals(42, descriptor.code);
        assertEquals("r1-42-0123456789ab", descriptor.extra);
        assertEquals(67108864, descriptor.getArtifact("apk").getLong("size"));
        assertEquals(URL + "h", descriptor.getArtifact("helper").getString("url"));
    }

    @Test
    public void identityRules() throws Exception {
        // Each pair changes one field, and every change is refused with the same code. This covers
        // the schema, package, platform, abi, min_sdk, a zero version_code, a release_id with
        // uppercase, extra or non-numeric parts, and a different signer.
        String[][] changes = {{"schema", "2"}, {"package", "com.example.other"}, {"platform", "android"},
                {"abi", "arm64-v8a"}, {"min_sdk", "23"}, {"version_code", "0"},
                {"release_id", "r1-42-0123456789AB"}, {"release_id", "r1-42-0123456789abc"},
                {"release_id", "r1-x-0123456789ab"}, {"signer_sha256", SIGNER.replace('a', 'b')}};
        for (String[] change : changes) refused("E_RELEASE_IDENTITY", json -> put(json, change[0], change[1]));
        // Removing abi throws JSONException before any identity check, so refused() never reaches
        // its assertion and the empty code is never compared.
        assertThrows(org.json.JSONException.class, () -> refused("", json -> json.remove("abi")));
    }

    @Test
    public void sizeCapInUtf8Bytes() throws Exception {
        JSONObject json = release().put("notes", "");
        // room is measured with notes present but empty, so room ASCII x's bring the serialized
        // manifest to exactly 2000 UTF-8 bytes, which is accepted.
        int room = 2000 - json.toString().getBytes(StandardCharsets.UTF_8).length;
        new ReleaseDescriptor(json.put("notes", "x".repeat(room)));
        // Swapping one x for é keeps the character count but adds one UTF-8 byte, making 2001, so
        // the cap counts bytes rather than characters.
        refused("E_RELEASE_SIZE", j -> put(j, "notes", "x".repeat(room - 1) + "é"));
    }

    @Test
    public void artifactRules() throws Exception {
        // Each URL breaks one rule: plain http, another host, an explicit port 443, user info, a
        // query, a fragment, and a path outside the releases directory.
        String[] urls = {"http://releases.example/firmwares/r1/releases/a.apk",
                "https://other.example/firmwares/r1/releases/a.apk",
                "https://releases.example:443/firmwares/r1/releases/a.apk",
                "https://u@releases.example/firmwares/r1/releases/a.apk", URL + "a.apk?v=1", URL + "a.apk#f",
                "https://releases.example/firmwares/r1/a.apk"};
        for (String name : new String[] {"apk", "helper"}) {
            for (String url : urls) refused("E_RELEASE_ARTIFACT", json -> put(json, "url", url, name));
            // Both artifacts refuse a zero size, an uppercase digest and a 63-digit digest.
            refused("E_RELEASE_ARTIFACT", json -> put(json, "size", "0", name));
            refused("E_RELEASE_ARTIFACT", json -> put(json, "sha256", SIGNER.toUpperCase(), name));
            refused("E_RELEASE_ARTIFACT", json -> put(json, "sha256", SIGNER.substring(1), name));
        }
        // Each cap is checked one byte over: 67108865 for apk and 262145 for helper.
        refused("E_RELEASE_ARTIFACT", json -> put(json, "size", "67108865", "apk"));
        refused("E_RELEASE_ARTIFACT", json -> put(json, "size", "262145", "helper"));
    }

    @Test
    public void readLimitedAndHashes() throws Exception {
        // Exactly 32768 bytes are read in full. 32769 fails with an IOException whose message is
        // E_RELEASE_SIZE, and the stream is still closed on that path.
        assertEquals(32768, ReleaseDescriptor.readLimited(new ByteArrayInputStream(new byte[32768])).length);
        boolean[] closed = {false};
        ByteArrayInputStream over = new ByteArrayInputStream(new byte[32769]) {
            @Override public void close() {
                closed[0] = true;
            }
        };
        assertEquals("E_RELEASE_SIZE",
                assertThrows(IOException.class, () -> ReleaseDescriptor.readLimited(over)).getMessage());
        assertTrue(closed[0]);
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // sha256Hex digests the file's bytes, here the three ASCII bytes "abc", and returns
        // lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                ReleaseDescriptor.sha256Hex(file));
        // Bytes are treated as unsigned and printed as two lowercase digits each, so -1 becomes ff
        // and 15 becomes 0f. An empty array gives "".
        assertEquals("ff000f", ReleaseDescriptor.toHex(new byte[] {-1, 0, 15}));
        assertEquals("", ReleaseDescriptor.toHex(new byte[0]));
    }

    @Test
    public void verifyApkRefusesEveryApk() throws Exception {
        File apk = tmp.newFile("r1.apk");
        // The APK here is a one-entry zip, so the only way to vary it is through its size and
        // hash.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/armeabi-v7a/libvoicebot.so"));
            zip.write(1);
        }
        String hash = ReleaseDescriptor.sha256Hex(apk);
        Context context = RuntimeEnvironment.getApplication();
        JSONObject json = release();
        // The hash is right but the size is off by one, and this still fails as E_RELEASE_HASH, so
        // size is checked under the same code.
        json.getJSONObject("apk").put("size", apk.length() + 1).put("sha256", hash);
        assertVerify("E_RELEASE_HASH", new ReleaseDescriptor(json), context, apk);
        json.getJSONObject("apk").put("size", apk.length()).put("sha256", "0".repeat(64));
        assertVerify("E_RELEASE_HASH", new ReleaseDescriptor(json), context, apk);
        // With size and hash both matching, verification goes past the hash check to the package
        // and signature check.
        json.getJSONObject("apk").put("sha256", hash);
        // The right package and version, signed once, by a certificate without the pinned digest.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.r1.speaker";
        info.versionCode = 42;
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        assertVerify("E_APK_SIGNATURE_OR_PACKAGE", new ReleaseDescriptor(json), context, apk);
    }

    static void assertVerify(String code, ReleaseDescriptor descriptor, Context context, File apk) {
        assertEquals(code,
                assertThrows(IllegalStateException.class, () -> descriptor.verifyApk(context, apk)).getMessage());
    }

    @Test
    public void logTag() {
        // For a log tag, extra is a prefix of the non-empty parts joined by commas in brackets
        // with a trailing space, and code is the level the tag is loggable at.
        ReleaseDescriptor tag = new ReleaseDescriptor("rd", new String[] {"net", "io"});
        assertEquals("[net,io] ", tag.extra);
        assertEquals(Log.INFO, tag.code);
        // Empty parts are skipped, and no parts at all give an empty prefix rather than "[] ".
        assertEquals("[x] ", new ReleaseDescriptor("rd", new String[] {"", "x"}).extra);
        assertEquals("", new ReleaseDescriptor("rd", new String[0]).extra);
        ShadowLog.setLoggable("quiet", 8);
        // The level comes from the tag's loggable setting, which ShadowLog overrides here to 8.
        assertEquals(8, new ReleaseDescriptor("quiet", new String[0]).code);
        // Tags of up to 23 characters are accepted, and 24 throws IllegalArgumentException.
        new ReleaseDescriptor("t".repeat(23), new String[0]);
        assertThrows(IllegalArgumentException.class,
                () -> new ReleaseDescriptor("t".repeat(24), new String[0]));
    }

    @Test
    public void contentSensitivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setId(7);
        activity.setContentView(view);
        // The third argument is the view ID that the descriptor looks up in the activity.
        ReleaseDescriptor sensitivity = new ReleaseDescriptor(activity, null, 7, 3);
        assertEquals(View.CONTENT_SENSITIVITY_AUTO, sensitivity.getContentSensitivity());
        sensitivity.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE);
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, sensitivity.getContentSensitivity());
        assertTrue(shadowOf(view).wasInvalidated());
        shadowOf(view).clearWasInvalidated();
        sensitivity.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE);
        // Setting the value the view already has does not invalidate it again.
        assertFalse(shadowOf(view).wasInvalidated());
        ReleaseDescriptor missing = new ReleaseDescriptor(activity, null, 99, 3);
        assertEquals(View.CONTENT_SENSITIVITY_AUTO, missing.getContentSensitivity());
        missing.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE);
        // A view ID absent from the activity makes both get and set log a message naming the ID.
        // get falls back to AUTO, and set does nothing else.
        assertEquals(2, ShadowLog.getLogsForTag("Dalvevex").stream()
                .filter(log -> log.msg.contains("ID 99")).count());
    }

    @Test
    public void imageTint() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(context);
        ReleaseDescriptor helper = new ReleaseDescriptor(image);
        helper.extra = new TintInfo(ColorStateList.valueOf(Color.RED), PorterDuff.Mode.SRC_IN);
        // With no drawable yet, applying the tint does nothing and does not throw.
        helper.applyImageTint();
        image.setImageDrawable(new ColorDrawable(Color.BLUE));
        helper.applyImageTint();
        // extra holds a TintInfo, applied as a PorterDuff color filter of its default color and
        // mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                image.getDrawable().getColorFilter());
        helper.extra = null;
        image.getDrawable().clearColorFilter();
        // With extra null, nothing is applied, and a cleared filter stays cleared.
        helper.applyImageTint();
        assertNull(image.getDrawable().getColorFilter());
    }

    @Test
    public void imageAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(context);
        // The drawable comes from the attribute at AppCompatImageView styleable index 1. tint and
        // tintMode become the image's tint list and mode.
        new ReleaseDescriptor(image).loadFromAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.styleable.AppCompatImageView[1], "@drawable/ic_dalvevex_notification")
                .addAttribute(android.R.attr.tint, "#ff0000")
                .addAttribute(android.R.attr.tintMode, "multiply").build(), 0);
        assertNotNull(image.getDrawable());
        assertEquals(Color.RED, image.getImageTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, image.getImageTintMode());
    }

    @Test
    public void indexedProviderSetsItselfOnTarget() {
        u63 target = new u63();
        ReleaseDescriptor provider = new ReleaseDescriptor(3, new ar0(), target);
        // The constructor stores itself on the target's m field.
        assertSame(provider, target.m);
        // kind ends up 6, not the index 3 that was passed.
        assertEquals(6, provider.kind);
    }
}
