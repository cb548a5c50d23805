/*
 * Packs several unrelated jobs into one class whose final kind, set by each constructor, decides
 * how the shared holder, code and extra fields are read. Kind 5 parses and checks a release
 * manifest, and verifyApk then checks a downloaded package against it with the static hashing and
 * hex helpers. Kind 7 holds a parsed HTTP status line, kind 4 a log tag with its prefix and lowest
 * loggable level, and kind 0 an ImageView for tinting. The Provider get method builds camera
 * objects for kinds 1 and 2 and for a graph branch, each case pulling its dependencies from
 * sibling providers on the component in extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import dagger.internal.DelegateFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.ZipFile;

import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Provider lets one object stand in for many bindings: get dispatches first on kind
 * and then on code, so one instance serves exactly one binding.
 */
public final class ReleaseDescriptor implements Provider {
    /**
     * Chosen by the constructor and never changed afterwards. toString and get switch on it, and
     * each instance method casts holder and extra to the types one particular kind stores, so
     * calling a method meant for another kind can fail with a ClassCastException.
     */
    public final int kind;

    /**
     * Main payload, depending on kind: the ImageView (kind 0), the parent component (kinds 1, 2
     * and the graph branch), the log tag (4), the reparsed copy of the manifest JSON (5), the
     * Protocol (7), or the Activity whose view the content-sensitivity methods look up.
     */
    public Object holder;

    /**
     * Integer slot, depending on kind: the binding index that get switches on, the manifest
     * version_code, the HTTP status code, the lowest loggable log level, or the view id used by
     * the content-sensitivity methods. The ImageView constructor sets it to 0.
     */
    public int code;

    /**
     * Secondary payload: the child component whose providers get reads, the manifest release_id,
     * the status-line reason phrase, the bracketed log prefix, or the TintInfo that applyImageTint
     * applies.
     */
    public Object extra;

    /**
     * Renders each byte as two lowercase hex digits. Masking with 0xFF turns a negative byte such
     * as -1 into 255, which prints as "ff" instead of a sign-extended value, so n bytes always
     * give 2n characters; a 32-byte SHA-256 digest gives 64. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            builder.append(String.format(Locale.US, "%02x", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Configures the connection but sends nothing yet. Redirects are not followed automatically,
     * so a 3xx response reaches the caller as it is. Connecting may wait 15 seconds, and each read
     * 20 seconds, before a timeout exception is thrown.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        // Asking for identity encoding keeps HttpURLConnection from requesting a gzip body and
        // unzipping it transparently, so the bytes read are the bytes the server sent.
        connection.setRequestProperty("Accept-Encoding", "identity");
        return connection;
    }

    /**
     * Parses a status line into a kind 7 descriptor. For example, "HTTP/1.1 200 OK" has '1' at
     * index 7 and a space at index 8, so the protocol is HTTP_1_1, indexes 9 to 11 give 200, and
     * the text after index 12 gives "OK". Any malformed line raises ProtocolException, which
     * rethrow passes on unwrapped even though the method declares no checked exception.
     */
    public static ReleaseDescriptor parseStatusLine(String line) {
        try {
            Protocol protocol;
            int codeStart;
            if (line.startsWith("HTTP/1.")) {
                // HTTP/1.x
                if (line.length() < 9 || line.charAt(8) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + line);
                }
                // Only minor versions 0 and 1 are accepted; "HTTP/1.2 200 OK" gives 2 and is
                // rejected.
                int minorVersion = line.charAt(7) - '0';
                if (minorVersion == 0) {
                    protocol = Protocol.HTTP_1_0;
                } else if (minorVersion == 1) {
                    protocol = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException("Unexpected status line: " + line);
                }
                codeStart = 9;
            } else if (line.startsWith("ICY ")) {
                // ICY status line
                protocol = Protocol.HTTP_1_0;
                // A line such as "ICY 200 OK" is treated as HTTP/1.0, and its code starts right
                // after "ICY ", at index 4.
                codeStart = 4;
            } else {
                throw new ProtocolException("Unexpected status line: " + line);
            }

            // The code needs three characters. "ICY 20" has length 6, which is less than 4 + 3, so
            // it fails here.
            if (line.length() < codeStart + 3) {
                throw new ProtocolException("Unexpected status line: " + line);
            }
            int statusCode;
            try {
                // The three characters are parsed as one integer. A non-numeric slice such as
                // "2x0" throws NumberFormatException, which is turned into the same
                // ProtocolException.
                statusCode = Integer.parseInt(line.substring(codeStart, codeStart + 3));
            } catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: " + line);
            }

            String message;
            // A line that ends right after the code, like "HTTP/1.1 204", gets an empty message.
            // Otherwise a space must follow the code, so "HTTP/1.1 2000 OK" is rejected, and
            // everything after that space, spaces included, becomes the message.
            if (line.length() <= codeStart + 3) {
                message = "";
            } else if (line.charAt(codeStart + 3) != ' ') {
                throw new ProtocolException("Unexpected status line: " + line);
            } else {
                message = line.substring(codeStart + 4);
            }

            return new ReleaseDescriptor(protocol, statusCode, message);
        } catch (Throwable e) {
            // Passes the exception on with its original type. The throw keyword here only
            // satisfies the compiler, since rethrow itself never returns.
            throw rethrow(e);
        }
    }

    /**
     * Reads the whole stream into memory, capped at 32768 bytes. The input and the buffer are
     * closed on every exit, so the caller hands ownership of input to this method. An over-long
     * body throws IOException "E_RELEASE_SIZE".
     */
    public static byte[] readLimited(InputStream input) throws IOException {
        try (InputStream in = input) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // out.size() + read is the size this write would produce, so the cap is
                    // checked before anything past it is buffered. After 28672 bytes, a full
                    // 4096-byte read reaches exactly 32768 and is kept; one more byte throws.
                    if (out.size() + read > 32768) throw new IOException("E_RELEASE_SIZE");
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        }
    }

    /**
     * Streams the file through SHA-256 in 32 KiB chunks, so a large file is never held whole in
     * memory. It returns the 64-character lowercase hex from toHex, which is the form getArtifact
     * requires of a manifest sha256 and the form verifyApk compares. A missing or unreadable file
     * throws IOException.
     */
    public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[32768];
            int read;
            // read returns -1 only at end of file; a short read just feeds fewer bytes to the
            // digest.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    /**
     * Builds a kind 5 descriptor from a release manifest, so that no partly checked descriptor is
     * ever returned. A missing or mistyped field makes a JSONObject getter throw JSONException.
     * rethrow passes that, or any throwable from Logger.fail, up to the caller unchanged.
     */
    public ReleaseDescriptor(JSONObject release) {
        this.kind = 5;
        try {
            // Reparsing the serialized text gives this descriptor its own JSONObject, so later
            // edits to the caller's object cannot change what was validated.
            holder = new JSONObject(release.toString());
            // version_code goes into code and release_id into extra before any check runs, so the
            // checks below and verifyApk can read them from the fields.
            code = ((JSONObject) holder).getInt("version_code");
            extra = ((JSONObject) holder).getString("release_id");
            // Measures the UTF-8 size of the reserialized copy rather than the downloaded text, so
            // formatting whitespace in the source does not count. 2000 bytes passes and 2001
            // fails.
            if (((JSONObject) holder).toString().getBytes("UTF-8").length > 2000) {
                Logger.fail("E_RELEASE_SIZE");
                // fail() does not return
                throw null;
            }
            // The manifest must match this build exactly: schema 1, the fixed package, platform
            // and ABI strings, a min_sdk of 22 or lower, a version_code of at least 1, and the
            // fixed signer digest. The release_id must be "r1-", digits, "-" and exactly 12
            // lowercase hex characters, for example "r1-42-0123456789ab". String.matches tests the
            // whole string, so any trailing text fails.
            if (((JSONObject) holder).getInt("schema") != 1 ||
                    !"com.example.r1.speaker".equals(
                            ((JSONObject) holder).getString("package")) ||
                    !"android_r1".equals(((JSONObject) holder).getString("platform")) ||
                    !"armeabi-v7a".equals(((JSONObject) holder).getString("abi")) ||
                    ((JSONObject) holder).getInt("min_sdk") > 22 || code < 1 ||
                    !((String) extra).matches("r1-[0-9]+-[a-f0-9]{12}") ||
                    !"a98c45fcc43612fd34646cf5ef1eaa788f0e12ae774903e1ab1e72c1b4164cda".equals(
                            ((JSONObject) holder).getString("signer_sha256"))) {
                Logger.fail("E_RELEASE_IDENTITY");
                // fail() does not return
                throw null;
            }
            // Both artifacts are checked now only for the side effect, and their return values are
            // dropped. A manifest without an "apk" or "helper" object throws JSONException here.
            getArtifact("apk");
            getArtifact("helper");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Kind 0 only. Passes the current drawable to DrawableUtils and then applies the TintInfo
     * stored in extra, using the ImageView's current drawable state to pick the tint colour. With
     * no drawable nothing happens; with no TintInfo only the DrawableUtils step runs.
     */
    public void applyImageTint() {
        ImageView imageView = (ImageView) this.holder;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
        }
        if (drawable != null) {
            TintInfo tint = (TintInfo) this.extra;
            if (tint != null) {
                AppCompatDrawableManager.tintDrawable(drawable, tint, imageView.getDrawableState());
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 7 has its own text form; every other kind falls back to Object.toString.
        switch (kind) {
            case 7:
                Protocol protocol = (Protocol) holder;
                String version;
                // Any protocol other than HTTP_1_0 prints as HTTP/1.1. An "ICY 200 OK" line was
                // stored as HTTP_1_0, so it prints as "HTTP/1.0 200 OK". A line parsed with an
                // empty message prints with a trailing space, for example "HTTP/1.1 204 ".
                if (protocol == Protocol.HTTP_1_0) {
                    version = "HTTP/1.0";
                } else {
                    version = "HTTP/1.1";
                }

                StringBuilder builder = new StringBuilder(
                        version).append(' ').append(code).append(' ');
                builder.append((String) extra);

                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Returns the named artifact object of a kind 5 manifest after checking it. "apk" may be up to
     * 64 MiB (67108864 bytes), and any other name, such as "helper", up to 256 KiB (262144 bytes).
     * Nothing is cached, so every call reads holder again and reruns all the checks.
     */
    public JSONObject getArtifact(String name) {
        try {
            // getJSONObject throws JSONException when the name is missing or does not hold an
            // object; an unparsable url throws URISyntaxException. Both pass up through rethrow.
            JSONObject artifact = ((JSONObject) holder).getJSONObject(name);
            java.net.URI uri = new java.net.URI(artifact.getString("url"));
            long size = artifact.getLong("size");
            long maxSize = name.equals("apk") ? 67108864L : 262144L;
            // The url must be plain https to the fixed host on the default port, with no user
            // info, query or fragment, and a path under the fixed releases directory. size must
            // run from 1 up to the limit, and sha256 must be exactly 64 lowercase hex characters,
            // so an uppercase digest is rejected. A 70000-byte helper passes; a 300000-byte helper
            // fails.
            if (!"https".equals(uri.getScheme()) || !"releases.example".equals(
                    uri.getHost()) || uri.getPort() != -1 || uri.getUserInfo() != null ||
                    uri.getFragment() != null || uri.getQuery() != null || !uri.getPath().startsWith(
                    "/firmwares/r1/releases/") || size <= 0 || size > maxSize || !artifact.getString(
                    "sha256").matches("[0-9a-f]{64}")) {
                Logger.fail("E_RELEASE_ARTIFACT");
                // This null is returned only when Logger.fail returns.
                return null;
            }
            return artifact;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads the content sensitivity of the view whose id is in code, inside the Activity held in
     * holder. On API 35 (VANILLA_ICE_CREAM) and later, a missing view is reported through
     * Logger.reportError and answered with CONTENT_SENSITIVITY_AUTO. Older releases have no such
     * setting, so NOT_SENSITIVE is returned without any lookup.
     */
    public int getContentSensitivity() {
        int viewId = this.code;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View view = ((Activity) holder).findViewById(viewId);
            if (view != null) {
                return view.getContentSensitivity();
            }
            Logger.reportError(ok0.h(viewId, "FlutterView with ID ", "not found"));
            return View.CONTENT_SENSITIVITY_AUTO;
        }
        return View.CONTENT_SENSITIVITY_NOT_SENSITIVE;
    }

    /**
     * For kind 0 only: reads the ImageView attributes from the styleable
     * R.styleable.AppCompatImageView. Index 1 is a fallback image resource, index 2 a tint list
     * and index 3 a tint mode.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageView imageView = (ImageView) this.holder;
        Context context = imageView.getContext();
        int[] styleable = R.styleable.AppCompatImageView;
        // The final 0 means no default style resource, so values come only from attrs, the theme
        // and defStyleAttr. The wrapper must be recycled, which the finally block does even when a
        // lookup throws.
        TintTypedArray styledAttributes = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
        TypedArray array = styledAttributes.getWrappedTypeArray();
        // Records where each attribute value came from, for layout inspection. It runs before the
        // reads so it sees the same attribute set they do.
        ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), styleable, attrs, styledAttributes.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            Drawable drawable = imageView.getDrawable();
            // An image already set on the view wins. The styled fallback is loaded only when the
            // view has none, and a resource id of -1 means the attribute is absent.
            if (drawable == null) {
                int resourceId = array.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = AppCompatResources.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            // Runs on whichever drawable ended up on the view, whether it was set earlier or
            // loaded just above.
            if (drawable != null) {
                DrawableUtils.fixDrawable(drawable);
            }
            // The hasValue guards keep an unset attribute from replacing a tint list or tint mode
            // the view already has.
            if (array.hasValue(2)) {
                imageView.setImageTintList(styledAttributes.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                imageView.setImageTintMode(DrawableUtils.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Sets the content sensitivity of the view with id code inside the Activity held in holder. A
     * missing view goes to Logger.reportError. Releases before API 35 go to
     * Logger.reportUnsupported, because callers are expected to check support first.
     */
    public void setContentSensitivity(int sensitivity) {
        int viewId = this.code;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View view = ((Activity) holder).findViewById(viewId);
            if (view != null) {
                // Comparing first skips the invalidate, and the redraw it triggers, when nothing
                // would change. A real change is followed by invalidate so the view redraws with
                // the new setting.
                if (view.getContentSensitivity() == sensitivity) {
                    return;
                }
                view.setContentSensitivity(sensitivity);
                view.invalidate();
                return;
            }
            Logger.reportError(ok0.h(viewId, "FlutterView with ID ", "not found"));
            return;
        }
        Logger.reportUnsupported("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }

    /**
     * Kind 5 only. Checks a downloaded APK against this manifest in order of rising cost: first
     * file length and SHA-256 against the "apk" artifact, then the package name, version code and
     * signing certificate read from the archive, then the armeabi-v7a native library inside the
     * zip. Failures in the first two stages go to Logger.fail and return only if it returns.
     */
    public void verifyApk(Context context, File apk) throws IOException, NoSuchAlgorithmException, JSONException {
        // The length test short-circuits, so a file of the wrong size is rejected without being
        // read for hashing. Each getArtifact call here reruns the artifact checks.
        if (apk.length() != getArtifact("apk").getLong("size") ||
                !sha256Hex(apk).equals(
                        getArtifact("apk").getString("sha256"))) {
            Logger.fail("E_RELEASE_HASH");
            return;
        }
        // GET_SIGNATURES makes the parser fill signatures from the archive's certificates. A file
        // the platform cannot parse gives null, which the next test rejects.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Exactly one signer is allowed. The SHA-256 of its certificate bytes, as lowercase hex
        // from toHex, must equal the same fixed digest the constructor required as signer_sha256.
        // versionCode must equal the manifest version_code held in code.
        if (info == null || !"com.example.r1.speaker".equals(
                info.packageName) || info.versionCode != code ||
                info.signatures == null || info.signatures.length != 1 ||
                !"a98c45fcc43612fd34646cf5ef1eaa788f0e12ae774903e1ab1e72c1b4164cda".equals(
                        toHex(MessageDigest.getInstance("SHA-256").digest(
                                info.signatures[0].toByteArray())))) {
            Logger.fail("E_APK_SIGNATURE_OR_PACKAGE");
            return;
        }
        // Only the entry name is looked up, so no library bytes are read, and the ZipFile is
        // closed on every exit.
        try (ZipFile zip = new ZipFile(apk)) {
            // A missing library throws IOException "E_APK_ABI" instead of going through
            // Logger.fail, so this stage always ends the call with an exception.
            if (zip.getEntry("lib/armeabi-v7a/libvoicebot.so") == null) throw new IOException("E_APK_ABI");
        }
    }

    /**
     * Kind 7 status line: the protocol goes in holder, the numeric code in code and the reason
     * phrase in extra. toString puts them back together.
     */
    public ReleaseDescriptor(Protocol protocol, int statusCode, String message) {
        this.kind = 7;
        holder = protocol;
        code = statusCode;
        extra = message;
    }

    /**
     * Kind 4: stores a log tag in holder, a message prefix in extra and the lowest loggable level
     * in code. Prefixes {"net","io"} give "[net,io] " and an empty array gives "", so the prefix
     * can always be prepended without a null check.
     */
    public ReleaseDescriptor(String tag, String[] prefixes) {
        this.kind = 4;
        String prefix;
        if (prefixes.length == 0) {
            prefix = "";
        } else {
            StringBuilder builder = new StringBuilder();

            builder.append('[');
            for (int i = 0, count = prefixes.length; i < count; ++i) {
                String part = prefixes[i];
                // After the opening bracket the length is 1, so the first part gets no comma and
                // each later part does, provided earlier parts added text.
                if (builder.length() > 1) builder.append(",");
                builder.append(part);
            }
            builder.append("] ");
            prefix = builder.toString();
        }
        this.extra = prefix;

        holder = tag;

        // A tag of 24 or more characters throws here, before Log.isLoggable is asked about it.
        // holder and extra are already set, but the object is never returned.
        if (tag.length() > 23) throw new IllegalArgumentException(
                String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));

        // lowest log level that is loggable for this tag
        int level;
        // Counts up from VERBOSE (2) to ASSERT (7) and stops at the first level the tag enables.
        // With the default INFO setting it stops at 4. If no level is loggable it ends at 8, one
        // past ASSERT and above every real level.
        for (level = Log.VERBOSE; level <= Log.ASSERT && !Log.isLoggable(tag, level); ++level) {
        }
        code = level;
    }

    /**
     * Stores the three slots as given. The caller must pick a kind whose methods expect these
     * exact types.
     */
    public ReleaseDescriptor(Object first, Object second, int index, int kind) {
        this.kind = kind;
        holder = first;
        extra = second;
        code = index;
    }

    /**
     * Kind 6: every field is set first, and only then is this descriptor written into target.m, so
     * target can reach back to a fully assigned object.
     */
    public ReleaseDescriptor(int index, ar0 owner, u63 target) {
        this.kind = 6;
        holder = owner;
        code = index;
        extra = target;
        target.m = this;
    }

    /**
     * Kind 0 for an ImageView. extra starts null, so applyImageTint only runs the DrawableUtils
     * step until a TintInfo is stored there.
     */
    public ReleaseDescriptor(ImageView imageView) {
        this.kind = 0;
        code = 0;
        holder = imageView;
    }

    // Builds the object selected by kind and code.
    @Override
    public Object get() {
        // Kinds 1 and 2 have their own branches. Every other kind lands in the default branch,
        // which expects holder to be a CameraPipeComponentImpl and extra a
        // CameraGraphComponentImpl. Inside a branch, code picks the object, and an unknown code
        // throws AssertionError carrying that code.
        switch (kind) {
            case 1: {
                // Kind 1: holder is the app-level component, and extra is the per-camera component
                // whose providers supply every dependency built below.
                CameraAppComponentImpl parent = (CameraAppComponentImpl) holder;
                CameraComponentImpl component = (CameraComponentImpl) extra;
                // Codes 0 to 31 each build one binding. Dependencies come from the component's
                // other providers, so a single get can set off gets on many others.
                switch (code) {
                    case 0: {
                        CameraConfig config = component.cameraConfig;
                        return new CameraInternalAdapter(config,
                                (UseCaseManager) component.useCaseManagerProvider.get(),
                                (CameraInfoInternal) component.cameraInfoAdapterProvider.get(),
                                (CameraControlInternal) component.cameraControlAdapterProvider.get(),
                                (UseCaseThreads) component.provideUseCaseThreadsProvider.get(),
                                (CameraStateAdapter) component.cameraStateAdapterProvider.get());
                    }
                    case 1: {
                        // Reads the app config fields c, e, f and a as the camera pipe,
                        // coordinator, CameraX config and context, matching the casts.
                        // checkNotNullFromProvides throws if the pipe or the coordinator is null.
                        d9 modules = parent.cameraAppConfig;
                        CameraPipe cameraPipe = (CameraPipe) modules.c;
                        Preconditions.checkNotNullFromProvides(cameraPipe);
                        CameraCoordinator cameraCoordinator = (CameraCoordinator) modules.e;
                        Preconditions.checkNotNullFromProvides(cameraCoordinator);
                        n9 useCaseCameraComponentBuilder = new n9(20, parent, component);
                        ZslControl zslControl = (ZslControl) component.provideZslControlProvider.get();
                        LowLightBoostControl lowLightBoostControl = (LowLightBoostControl) component.lowLightBoostControlProvider.get();
                        // The nine controls are added through controlList.k and read back from its
                        // m field as an ArrayList. That list is then frozen into a set whose shape
                        // depends on the count.
                        zr0 controlList = new zr0(28);
                        controlList.k(component.evCompControlProvider.get());
                        controlList.k(component.flashControlProvider.get());
                        controlList.k(component.focusMeteringControlProvider.get());
                        controlList.k(component.state3AControlProvider.get());
                        controlList.k(component.stillCaptureRequestControlProvider.get());
                        controlList.k(component.torchControlProvider.get());
                        controlList.k(component.lowLightBoostControlProvider.get());
                        controlList.k(component.videoUsageControlProvider.get());
                        controlList.k(component.zoomControlProvider.get());
                        ArrayList controls = (ArrayList) controlList.m;
                        // Zero controls give the shared empty set, one gives a singleton, and more
                        // give an unmodifiable wrapper over a HashSet. Duplicates therefore
                        // collapse, and iteration order is not insertion order.
                        Set controlSet = controls.isEmpty() ? Collections.EMPTY_SET
                                : controls.size() == 1 ? Collections.singleton(controls.get(0))
                                : Collections.unmodifiableSet(new HashSet<>(controls));
                        Camera2CameraControl camera2CameraControl = (Camera2CameraControl) component.provideCamera2CameraControlProvider.get();
                        CameraStateAdapter cameraState = (CameraStateAdapter) component.cameraStateAdapterProvider.get();
                        // The camera internal adapter, threads and camera info are handed over as
                        // providers rather than instances, so they are created only when the
                        // manager asks for them. The DelegateFactory type is Dagger's way of
                        // breaking a dependency cycle; the adapter built in case 0 itself takes
                        // the use-case manager.
                        DelegateFactory cameraInternalProvider = component.cameraInternalAdapterProvider;
                        Provider threadsProvider = component.provideUseCaseThreadsProvider;
                        Provider cameraInfoProvider = component.cameraInfoAdapterProvider;
                        EncoderProfilesProvider encoderProfilesProvider = (EncoderProfilesProvider) component.provideEncoderProfilesProvider.get();
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        CameraXConfig cameraXConfig = (CameraXConfig) modules.f;
                        CameraGraphConfigProvider cameraGraphConfigProvider = (CameraGraphConfigProvider) component.cameraGraphConfigProvider.get();
                        Context context = (Context) modules.a;
                        // The display info manager comes from the companion's per-context
                        // instance, not from a provider.
                        DisplayInfoManager displayInfoManager = DisplayInfoManager.Companion.getInstance(context);
                        return new UseCaseManager(cameraPipe, cameraCoordinator,
                                useCaseCameraComponentBuilder, zslControl, lowLightBoostControl,
                                controlSet, camera2CameraControl, cameraState,
                                cameraInternalProvider, threadsProvider, cameraInfoProvider,
                                encoderProfilesProvider, properties, cameraXConfig,
                                cameraGraphConfigProvider, context, displayInfoManager);
                    }
                    case 2: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        return new ZslControlImpl(properties);
                    }
                    case 3: {
                        CameraConfig config = component.cameraConfig;
                        return new CameraPipeCameraProperties(config, (CameraMetadata) component.provideCameraMetadataProvider.get());
                    }
                    case 4: {
                        CameraPipe cameraPipe = (CameraPipe) parent.cameraAppConfig.c;
                        Preconditions.checkNotNullFromProvides(cameraPipe);
                        CameraConfig config = component.cameraConfig;
                        try {
                            return CameraDevicesImpl.awaitCameraMetadata(cameraPipe.cameras(), config.cameraId);
                        } catch (DoNotDisturbException e) {
                            // The failure is logged only when tq.F() is true; null is returned
                            // either way.
                            if (tq.F()) {
                                Log.e("CXCP", "Failed to inject camera metadata: Do Not " +
                                        "Disturb mode is on.");
                            }

                            // If reading the camera metadata throws DoNotDisturbException, this
                            // returns null instead of an object, so callers must handle null.
                            return null;
                        }
                    }
                    case 5: {
                        CameraMetadata metadata = (CameraMetadata) component.provideCameraMetadataProvider.get();
                        State3AControl state3AControl = (State3AControl) component.state3AControlProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        ComboRequestListener comboRequestListener = (ComboRequestListener) component.comboRequestListenerProvider.get();
                        return new LowLightBoostControl(metadata, state3AControl, threads, comboRequestListener);
                    }
                    case 6: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        boolean captureFailQuirk = cameraQuirks.getQuirks().contains(ImageCaptureFailWithAutoFlashQuirk.class);
                        // Either quirk, the device-wide crash quirk from DeviceQuirks or the
                        // per-camera capture-failure quirk, selects ea0.o as the auto-flash
                        // disabler. With neither quirk, u31.y is used.
                        AutoFlashAEModeDisabler aeModeDisabler = DeviceQuirks.getAll().get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null || captureFailQuirk ? ea0.o : u31.y;
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        return new State3AControl(properties, aeModeDisabler, threads);
                    }
                    case 7: {
                        CameraMetadata metadata = (CameraMetadata) component.provideCameraMetadataProvider.get();
                        StreamConfigurationMapCompat streamConfigurationMapCompat = (StreamConfigurationMapCompat) component.streamConfigurationMapCompatProvider.get();
                        return new CameraQuirks(metadata, streamConfigurationMapCompat);
                    }
                    case 8: {
                        StreamConfigurationMap map = (StreamConfigurationMap) component.provideStreamConfigurationMapProvider.get();
                        OutputSizesCorrector outputSizesCorrector = (OutputSizesCorrector) component.outputSizesCorrectorProvider.get();
                        return new StreamConfigurationMapCompat(map, outputSizesCorrector);
                    }
                    case 9: {
                        CameraMetadata metadata = (CameraMetadata) component.provideCameraMetadataProvider.get();
                        // Null metadata, which case 4 returns in Do Not Disturb mode, yields a
                        // null stream configuration map rather than an exception.
                        if (metadata != null) {
                            CameraCharacteristics.Key<StreamConfigurationMap>
                                    key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                            return (StreamConfigurationMap) ((Camera2CameraMetadata) metadata).get(key);
                        }

                        return null;
                    }
                    case 10: {
                        CameraMetadata metadata = (CameraMetadata) component.provideCameraMetadataProvider.get();
                        StreamConfigurationMap map = (StreamConfigurationMap) component.provideStreamConfigurationMapProvider.get();
                        return new OutputSizesCorrector(metadata);
                    }
                    case 11: {
                        CameraConfig config = component.cameraConfig;
                        // The plain executor and the dispatcher both come from the same camera
                        // executor, so work submitted either way runs there.
                        CameraThreadConfig cameraThreadConfig = (CameraThreadConfig) parent.cameraAppConfig.b;
                        Executor executor = cameraThreadConfig.getCameraExecutor();
                        Executor dispatchExecutor = cameraThreadConfig.getCameraExecutor();
                        CoroutineDispatcher dispatcher = ExecutorsKt.from(dispatchExecutor);
                        // A SupervisorJob with no parent gives this scope its own root job. A
                        // failing child does not cancel its siblings, and nothing outside cancels
                        // the scope through a parent. The coroutine name is "CXCP-UseCase-" plus
                        // the camera id, for example "CXCP-UseCase-0".
                        CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(dispatcher);
                        String name = "CXCP-UseCase-" + config.cameraId;
                        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context.plus(new CoroutineName(name)));
                        return new UseCaseThreads(scope, executor, dispatcher);
                    }
                    case 12:
                        return new ComboRequestListener();
                    case 13:
                        return new EvCompControl((EvCompImpl) component.evCompImplProvider.get());
                    case 14: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        ComboRequestListener comboRequestListener = (ComboRequestListener) component.comboRequestListenerProvider.get();
                        return new EvCompImpl(properties, threads, comboRequestListener);
                    }
                    case 15: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        State3AControl state3AControl = (State3AControl) component.state3AControlProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        // The torch-flash quirk selects ea0.B as the workaround passed to
                        // FlashControl; without it, ea0.y is used.
                        ea0 torchWorkaround = cameraQuirks.getQuirks().contains(TorchFlashRequiredFor3aUpdateQuirk.class) ? ea0.B : ea0.y;
                        return new FlashControl(properties, state3AControl, threads, torchControl, torchWorkaround);
                    }
                    case 16: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        State3AControl state3AControl = (State3AControl) component.state3AControlProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        return new TorchControl(properties, state3AControl, threads);
                    }
                    case 17: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        // The horizontal-flip AF quirk selects ea0.v as the metering region
                        // correction; without it, u31.z is used.
                        MeteringRegionCorrection regionCorrection = cameraQuirks.getQuirks().contains(AfRegionFlipHorizontallyQuirk.class) ? ea0.v : u31.z;
                        State3AControl state3AControl = (State3AControl) component.state3AControlProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        ZoomCompat zoomCompat = component.zoomCompat();
                        return new FocusMeteringControl(properties, regionCorrection, state3AControl, threads, zoomCompat);
                    }
                    case 18: {
                        FlashControl flashControl = (FlashControl) component.flashControlProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        return new StillCaptureRequestControl(flashControl, threads);
                    }
                    case 19:
                        return new VideoUsageControl();
                    case 20: {
                        ZoomCompat zoomCompat = component.zoomCompat();
                        return new ZoomControl(zoomCompat);
                    }
                    case 21: {
                        Camera2CameraControlCompatImpl camera2CameraControlCompat = (Camera2CameraControlCompatImpl) component.camera2CameraControlCompatImplProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        ComboRequestListener comboRequestListener = (ComboRequestListener) component.comboRequestListenerProvider.get();
                        return new Camera2CameraControl(camera2CameraControlCompat, threads, comboRequestListener);
                    }
                    case 22:
                        return new Camera2CameraControlCompatImpl();
                    case 23:
                        return new CameraStateAdapter();
                    case 24: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        CameraConfig config = component.cameraConfig;
                        CameraStateAdapter cameraState = (CameraStateAdapter) component.cameraStateAdapterProvider.get();
                        CameraControlStateAdapter cameraControlStateAdapter = (CameraControlStateAdapter) component.cameraControlStateAdapterProvider.get();
                        CameraCallbackMap cameraCallbackMap = (CameraCallbackMap) component.cameraCallbackMapProvider.get();
                        FocusMeteringControl focusMeteringControl = (FocusMeteringControl) component.focusMeteringControlProvider.get();
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        EncoderProfilesProvider encoderProfilesProvider = (EncoderProfilesProvider) component.provideEncoderProfilesProvider.get();
                        StreamConfigurationMapCompat streamConfigurationMapCompat = (StreamConfigurationMapCompat) component.streamConfigurationMapCompatProvider.get();
                        IntrinsicZoomCalculatorImpl intrinsicZoomCalculator = (IntrinsicZoomCalculatorImpl) component.intrinsicZoomCalculatorImplProvider.get();
                        // The stream specs calculator is a plain component field, not a provider,
                        // so every adapter built here receives that same object.
                        StreamSpecsCalculator streamSpecsCalculator = component.streamSpecsCalculator;
                        return new CameraInfoAdapter(properties, config, cameraState,
                                cameraControlStateAdapter, cameraCallbackMap, focusMeteringControl,
                                cameraQuirks, encoderProfilesProvider, streamConfigurationMapCompat,
                                intrinsicZoomCalculator, streamSpecsCalculator);
                    }
                    case 25: {
                        ZoomControl zoomControl = (ZoomControl) component.zoomControlProvider.get();
                        EvCompControl evCompControl = (EvCompControl) component.evCompControlProvider.get();
                        TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
                        LowLightBoostControl lowLightBoostControl = (LowLightBoostControl) component.lowLightBoostControlProvider.get();
                        return new CameraControlStateAdapter(zoomControl, evCompControl, torchControl, lowLightBoostControl);
                    }
                    case 26:
                        return new CameraCallbackMap();
                    case 27: {
                        String cameraId = (String) component.provideCameraIdStringProvider.get();
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        Quirks quirks = cameraQuirks.getQuirks();
                        return new EncoderProfilesProviderAdapter(cameraId, quirks);
                    }
                    case 28: {
                        CameraConfig config = component.cameraConfig;
                        Object cameraId = config.cameraId;
                        // A null camera id in the config throws here instead of being injected.
                        Preconditions.checkNotNullFromProvides(cameraId);
                        return cameraId;
                    }
                    case 29: {
                        // The zoom calculator gets the camera devices from the app component, not
                        // from the per-camera one.
                        CameraDevicesImpl cameraDevices = parent.getCameraDevices();
                        return new IntrinsicZoomCalculatorImpl(cameraDevices);
                    }
                    case 30: {
                        CameraCallbackMap cameraCallbackMap = (CameraCallbackMap) component.cameraCallbackMapProvider.get();
                        ComboRequestListener comboRequestListener = (ComboRequestListener) component.comboRequestListenerProvider.get();
                        CameraConfig config = component.cameraConfig;
                        CameraQuirks cameraQuirks = (CameraQuirks) component.cameraQuirksProvider.get();
                        ZslControl zslControl = (ZslControl) component.provideZslControlProvider.get();
                        TemplateParamsOverride templateParamsOverride = component.templateParamsOverride();
                        CameraMetadata metadata = (CameraMetadata) component.provideCameraMetadataProvider.get();
                        d9 modules = parent.cameraAppConfig;
                        CameraXConfig cameraXConfig = (CameraXConfig) modules.f;
                        // The interop callbacks come from field d of the app config and must not
                        // be null.
                        CameraInteropStateCallbackRepository camera2InteropCallbacks = (CameraInteropStateCallbackRepository) modules.d;
                        Preconditions.checkNotNullFromProvides(camera2InteropCallbacks);
                        return new CameraGraphConfigProvider(cameraCallbackMap,
                                comboRequestListener, config, cameraQuirks, zslControl,
                                templateParamsOverride, metadata, cameraXConfig,
                                camera2InteropCallbacks);
                    }
                    case 31: {
                        CameraPipeCameraProperties properties = (CameraPipeCameraProperties) component.cameraPipeCameraPropertiesProvider.get();
                        EvCompControl evCompControl = (EvCompControl) component.evCompControlProvider.get();
                        FlashControl flashControl = (FlashControl) component.flashControlProvider.get();
                        FocusMeteringControl focusMeteringControl = (FocusMeteringControl) component.focusMeteringControlProvider.get();
                        StillCaptureRequestControl stillCaptureControl = (StillCaptureRequestControl) component.stillCaptureRequestControlProvider.get();
                        TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
                        LowLightBoostControl lowLightBoostControl = (LowLightBoostControl) component.lowLightBoostControlProvider.get();
                        ZoomControl zoomControl = (ZoomControl) component.zoomControlProvider.get();
                        ZslControl zslControl = (ZslControl) component.provideZslControlProvider.get();
                        Camera2CameraControl camera2CameraControl = (Camera2CameraControl) component.provideCamera2CameraControlProvider.get();
                        UseCaseManager useCaseManager = (UseCaseManager) component.useCaseManagerProvider.get();
                        UseCaseThreads threads = (UseCaseThreads) component.provideUseCaseThreadsProvider.get();
                        VideoUsageControl videoUsageControl = (VideoUsageControl) component.videoUsageControlProvider.get();
                        return new CameraControlAdapter(properties, evCompControl, flashControl,
                                focusMeteringControl, stillCaptureControl, torchControl,
                                lowLightBoostControl, zoomControl, zslControl, camera2CameraControl,
                                useCaseManager, threads, videoUsageControl);
                    }
                    default:
                        throw new AssertionError(code);
                }
            }
            case 2: {
                // Kind 2: holder is the camera pipe component and extra the controller component.
                // Its config is read as a graph id, b graph config, c graph processor, d stream
                // graph, e surface graph and f backend, the same slots case 8 of the graph branch
                // fills.
                CameraPipeComponentImpl parentComponent = (CameraPipeComponentImpl) holder;
                Camera2ControllerComponentImpl controllerComponent = (Camera2ControllerComponentImpl) extra;
                d9 modules = controllerComponent.camera2ControllerConfig;
                // Codes 0 to 8 build the controller, its coroutine scope, the status monitor, the
                // session factory choice and the individual session factories.
                switch (code) {
                    case 0: {
                        CoroutineScope scope = (CoroutineScope) controllerComponent.provideCoroutineScopeProvider.get();
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        StrictMode strictMode = (StrictMode) parentComponent.provideStrictModeProvider.get();
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) modules.c;
                        SurfaceGraph surfaceGraph = (SurfaceGraph) modules.e;
                        Camera2CameraStatusMonitor cameraStatusMonitor = (Camera2CameraStatusMonitor) controllerComponent.provideCameraStatusMonitorProvider.get();
                        CaptureSessionFactory sessionFactory = (CaptureSessionFactory) controllerComponent.provideSessionFactoryProvider.get();
                        // The capture sequence processor factory is built from the controller
                        // component's own parent component rather than holder, so its threads,
                        // quirks and strict mode come from there.
                        CameraPipeComponentImpl controllerParent = controllerComponent.cameraPipeComponentImpl;
                        Threads parentThreads = (Threads) controllerParent.provideThreadsProvider.get();
                        CameraGraph.Config parentConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(parentConfig);
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        Camera2Quirks parentCamera2Quirks = (Camera2Quirks) controllerParent.camera2QuirksProvider.get();
                        StrictMode parentStrictMode = (StrictMode) controllerParent.provideStrictModeProvider.get();
                        StandardCamera2CaptureSequenceProcessorFactory captureSequenceProcessorFactory = new StandardCamera2CaptureSequenceProcessorFactory(parentThreads, parentConfig, streamGraph,
                                parentCamera2Quirks, parentStrictMode);
                        PruningCamera2DeviceManager camera2DeviceManager = (PruningCamera2DeviceManager) parentComponent.pruningCamera2DeviceManagerProvider.get();
                        CameraSurfaceManager cameraSurfaceManager = (CameraSurfaceManager) parentComponent.provideCameraSurfaceManagerProvider.get();
                        Camera2Quirks camera2Quirks = (Camera2Quirks) parentComponent.camera2QuirksProvider.get();
                        SystemTimeSource timeSource = (SystemTimeSource) parentComponent.systemTimeSourceProvider.get();
                        CameraGraphId graphId = (CameraGraphId) modules.a;
                        Camera2Backend camera2Backend = (Camera2Backend) modules.f;
                        ConcurrentSessionSequencers concurrentSessionSequencers = (ConcurrentSessionSequencers) parentComponent.concurrentSessionSequencersProvider.get();
                        return new Camera2CameraController(scope, cameraThreads, strictMode,
                                graphConfig, graphProcessor, surfaceGraph, cameraStatusMonitor,
                                sessionFactory, captureSequenceProcessorFactory,
                                camera2DeviceManager, cameraSurfaceManager, camera2Quirks,
                                timeSource, graphId, camera2Backend, streamGraph,
                                concurrentSessionSequencers);
                    }
                    case 1: {
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        Job cameraPipeJob = (Job) parentComponent.provideCameraPipeJobProvider.get();
                        // The supervisor job is a child of the camera pipe job. Cancelling the
                        // pipe cancels this scope, while one failing coroutine does not cancel the
                        // others. The scope runs on the lightweight dispatcher under the name
                        // "CXCP-Camera2Controller".
                        CompletableJob job = SupervisorKt.SupervisorJob(cameraPipeJob);
                        CoroutineDispatcher dispatcher = cameraThreads.lightweightDispatcher;
                        return CoroutineScopeKt.CoroutineScope(job.plus(dispatcher.plus(new CoroutineName("CXCP-Camera2Controller"))));
                    }
                    case 2: {
                        Provider cameraManagerProvider = parentComponent.provideCameraManagerProvider;
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        Job cameraPipeJob = (Job) parentComponent.provideCameraPipeJobProvider.get();
                        String cameraId = graphConfig.camera;
                        return new Camera2CameraStatusMonitor(cameraManagerProvider, cameraThreads, cameraId, cameraPipeJob);
                    }
                    case 3: {
                        ReleaseDescriptor baseProvider = controllerComponent.androidMSessionFactoryProvider;
                        ReleaseDescriptor highSpeedProvider = controllerComponent.androidMHighSpeedSessionFactoryProvider;
                        ReleaseDescriptor legacyProvider = controllerComponent.androidNSessionFactoryProvider;
                        ReleaseDescriptor modernProvider = controllerComponent.androidPSessionFactoryProvider;
                        ReleaseDescriptor extensionProvider = controllerComponent.androidExtensionSessionFactoryProvider;
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        // Mode 2 needs API 31 and uses the extension factory; below 31 it reports
                        // unsupported and returns null. Any other mode on API 28 or later uses the
                        // modern factory. Below 28, mode 1 uses the high-speed factory and every
                        // other mode the legacy one. For example, API 26 with mode 1 gives high
                        // speed, and API 30 with mode 1 gives the modern factory.
                        int sessionMode = graphConfig.sessionMode;
                        if (sessionMode == 2) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                return (CaptureSessionFactory) extensionProvider.get();
                            }
                            Logger.reportUnsupported("Cannot use Extension sessions below Android S");
                            return null;
                        }
                        if (Build.VERSION.SDK_INT >= 28) {
                            return (CaptureSessionFactory) modernProvider.get();
                        }
                        if (sessionMode == 1) {
                            return (CaptureSessionFactory) highSpeedProvider.get();
                        }
                        return (CaptureSessionFactory) legacyProvider.get();
                    }
                    case 4: {
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        // Cases 4 and 6 build the same k6 type from the same inputs and differ
                        // only in the final 0 or 1.
                        return new k6(cameraThreads, streamGraph, graphConfig, 0);
                    }
                    case 5: {
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        return new AndroidMHighSpeedSessionFactory(streamGraph, cameraThreads);
                    }
                    case 6: {
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        return new k6(cameraThreads, streamGraph, graphConfig, 1);
                    }
                    case 7: {
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        return new AndroidPSessionFactory(cameraThreads, graphConfig, streamGraph);
                    }
                    case 8: {
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        CameraGraph.Config graphConfig = (CameraGraph.Config) modules.b;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        StreamGraphImpl streamGraph = (StreamGraphImpl) modules.d;
                        Camera2MetadataCache camera2MetadataCache = (Camera2MetadataCache) parentComponent.camera2MetadataCacheProvider.get();
                        StrictMode strictMode = (StrictMode) parentComponent.provideStrictModeProvider.get();
                        return new AndroidExtensionSessionFactory(cameraThreads, graphConfig, streamGraph, camera2MetadataCache, strictMode);
                    }
                    default:
                        throw new AssertionError(code);
                }
            }
            default: {
                // Graph branch: extra is the graph component, and holder is the camera pipe
                // component, cast at each use.
                CameraGraphComponentImpl graphComponent = (CameraGraphComponentImpl) extra;
                // Codes 0 to 17 build the graph and its collaborators: metadata, backend,
                // processor, listeners, distributor, stream and surface graphs, controller, scope,
                // locks and 3A state.
                switch (code) {
                    case 0: {
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphComponent.cameraGraphConfigModule.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        CameraMetadata metadata = (CameraMetadata) graphComponent.provideCameraMetadataProvider.get();
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        GraphProcessorImpl graphListener = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        StreamGraphImpl streamGraph = (StreamGraphImpl) graphComponent.streamGraphImplProvider.get();
                        SurfaceGraph surfaceGraph = (SurfaceGraph) graphComponent.provideSurfaceGraphProvider.get();
                        Camera2CameraController controller = (Camera2CameraController) graphComponent.provideCameraControllerProvider.get();
                        FrameDistributor frameDistributor = (FrameDistributor) graphComponent.provideFrameDistributorProvider.get();
                        FrameCaptureQueue frameCaptureQueue = (FrameCaptureQueue) graphComponent.frameCaptureQueueProvider.get();
                        AudioRestrictionControllerImpl audioRestrictionController = (AudioRestrictionControllerImpl) ((CameraPipeComponentImpl) holder).audioRestrictionControllerImplProvider.get();
                        CameraGraphId graphId = (CameraGraphId) graphComponent.cameraGraphConfigModule.n;
                        CameraGraphParametersImpl parameters = (CameraGraphParametersImpl) graphComponent.cameraGraphParametersImplProvider.get();
                        CameraGraphRequestListenersImpl requestListeners = (CameraGraphRequestListenersImpl) graphComponent.cameraGraphRequestListenersImplProvider.get();
                        GraphSessionLock sessionLock = (GraphSessionLock) graphComponent.graphSessionLockProvider.get();
                        CoroutineScope scope = (CoroutineScope) graphComponent.provideCameraGraphCoroutineScopeProvider.get();
                        Controller3A controller3A = (Controller3A) graphComponent.controller3AProvider.get();
                        return new CameraGraphImpl(graphConfig, metadata, graphProcessor,
                                graphListener, streamGraph, surfaceGraph, controller,
                                frameDistributor, frameCaptureQueue, audioRestrictionController,
                                graphId, parameters, requestListeners, sessionLock, scope,
                                controller3A);
                    }
                    case 1: {
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphComponent.cameraGraphConfigModule.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        Camera2Backend camera2Backend = (Camera2Backend) graphComponent.provideCameraBackendProvider.get();
                        String cameraId = graphConfig.camera;
                        // Looks up metadata through the backend's metadata cache for the camera
                        // named in the graph config.
                        return camera2Backend.camera2MetadataCache.awaitCameraMetadata(cameraId);
                    }
                    case 2: {
                        CameraBackendsImpl cameraBackends = (CameraBackendsImpl) ((CameraPipeComponentImpl) holder).provideCameraBackendsProvider.get();
                        // The graph config is only checked for null. The default backend is
                        // returned whatever camera the config names, and checkNotNullFromProvides
                        // throws if there is none.
                        Preconditions.checkNotNullFromProvides((CameraGraph.Config) graphComponent.cameraGraphConfigModule.m);
                        CameraContext cameraContext = (CameraContext) ((CameraPipeComponentImpl) holder).provideCameraContextProvider.get();
                        Object cameraBackend = cameraBackends.getDefault();
                        Preconditions.checkNotNullFromProvides(cameraBackend);
                        return cameraBackend;
                    }
                    case 3: {
                        Threads cameraThreads = (Threads) ((CameraPipeComponentImpl) holder).provideThreadsProvider.get();
                        n9 graphModules = graphComponent.cameraGraphConfigModule;
                        CameraGraphId graphId = (CameraGraphId) graphModules.n;
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphModules.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        Listener3A listener3A = (Listener3A) graphComponent.listener3AProvider.get();
                        List listeners = (List) graphComponent.provideRequestListenersProvider.get();
                        Camera2Quirks camera2Quirks = (Camera2Quirks) ((CameraPipeComponentImpl) holder).camera2QuirksProvider.get();
                        return new GraphProcessorImpl(cameraThreads, graphId, graphConfig, listener3A, listeners, camera2Quirks);
                    }
                    case 4:
                        return new Listener3A();
                    case 5: {
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphComponent.cameraGraphConfigModule.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        Listener3A listener3A = (Listener3A) graphComponent.listener3AProvider.get();
                        FrameDistributor frameDistributor = (FrameDistributor) graphComponent.provideFrameDistributorProvider.get();
                        // Seeds a growable list with listener3A so the two additions below can
                        // follow.
                        List listeners = CollectionsKt.mutableListOf(new y52[]{listener3A});
                        listeners.add(frameDistributor);
                        // The list order is listener3A, then frameDistributor, and the configured
                        // listeners last.
                        listeners.addAll(graphConfig.defaultListeners);
                        return listeners;
                    }
                    case 6: {
                        StreamGraphImpl streamGraph = (StreamGraphImpl) graphComponent.streamGraphImplProvider.get();
                        FrameCaptureQueue frameCaptureQueue = (FrameCaptureQueue) graphComponent.frameCaptureQueueProvider.get();
                        CameraMetadata metadata = (CameraMetadata) graphComponent.provideCameraMetadataProvider.get();
                        SystemClockOffsets clockOffsets = (SystemClockOffsets) graphComponent.provideSystemClockOffsetsProvider.get();
                        CameraCharacteristics.Key<Integer>
                                key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE;
                        Integer timestampSource = (Integer) ((Camera2CameraMetadata) metadata).get(key);
                        if (timestampSource != null) timestampSource.intValue();
                        return new FrameDistributor(streamGraph, frameCaptureQueue);
                    }
                    case 7: {
                        CameraMetadata metadata = (CameraMetadata) graphComponent.provideCameraMetadataProvider.get();
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphComponent.cameraGraphConfigModule.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        CameraPipeComponentImpl parentComponent = (CameraPipeComponentImpl) holder;
                        Threads cameraThreads = (Threads) parentComponent.provideThreadsProvider.get();
                        z60 imageSources = new z60();
                        // StreamGraphImpl takes the controller as a DelegateFactory provider
                        // because case 8 builds the controller from this very stream graph.
                        // Passing an instance would form a cycle; the provider defers the lookup
                        // until the stream graph needs it.
                        DelegateFactory controllerProvider = graphComponent.provideCameraControllerProvider;
                        return new StreamGraphImpl(metadata, graphConfig, imageSources, controllerProvider);
                    }
                    case 8: {
                        n9 graphModules = graphComponent.cameraGraphConfigModule;
                        CameraGraphId graphId = (CameraGraphId) graphModules.n;
                        CameraGraph.Config graphConfig = (CameraGraph.Config) graphModules.m;
                        Preconditions.checkNotNullFromProvides(graphConfig);
                        Camera2Backend camera2Backend = (Camera2Backend) graphComponent.provideCameraBackendProvider.get();
                        CameraContext cameraContext = (CameraContext) ((CameraPipeComponentImpl) holder).provideCameraContextProvider.get();
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        StreamGraphImpl streamGraph = (StreamGraphImpl) graphComponent.streamGraphImplProvider.get();
                        SurfaceGraph surfaceGraph = (SurfaceGraph) graphComponent.provideSurfaceGraphProvider.get();
                        // Fills a fresh config with this graph's objects in the slots the
                        // controller component reads: a id, b config, c processor, d stream graph,
                        // e surface graph and f backend. Every get here builds a new controller
                        // component, so each call yields a new controller that is added to the
                        // backend's active list.
                        zr0 componentHolder = camera2Backend.camera2CameraControllerComponent;
                        d9 modules = new d9();
                        modules.a = graphId;
                        modules.b = graphConfig;
                        modules.c = graphProcessor;
                        modules.d = streamGraph;
                        modules.e = surfaceGraph;
                        modules.f = camera2Backend;
                        CameraPipeComponentImpl cameraPipeComponent = (CameraPipeComponentImpl) componentHolder.m;
                        // The controller component is built on the pipe component stored in the
                        // backend's holder, not on this branch's holder.
                        Camera2CameraController controller = (Camera2CameraController) new Camera2ControllerComponentImpl(cameraPipeComponent, modules).camera2CameraControllerProvider.get();
                        // The new controller is added to the backend's list while holding the
                        // lock on camera2Backend.lock.
                        synchronized (camera2Backend.lock) {
                            camera2Backend.activeCameraControllers.add(controller);
                        }
                        Preconditions.checkNotNullFromProvides(controller);
                        return controller;
                    }
                    case 9: {
                        StreamGraphImpl streamGraph = (StreamGraphImpl) graphComponent.streamGraphImplProvider.get();
                        DelegateFactory controllerProvider = graphComponent.provideCameraControllerProvider;
                        CameraSurfaceManager cameraSurfaceManager = (CameraSurfaceManager) ((CameraPipeComponentImpl) holder).provideCameraSurfaceManagerProvider.get();
                        lj1 imageSourceMap = streamGraph.imageSourceMap;
                        // SurfaceGraph also receives the controller provider rather than an
                        // instance, together with the stream graph's image source map.
                        return new SurfaceGraph(streamGraph, controllerProvider, cameraSurfaceManager, imageSourceMap);
                    }
                    case 10:
                        return new FrameCaptureQueue();
                    case 11:
                        return gd2.a();
                    case 12: {
                        GraphSessionLock sessionLock = (GraphSessionLock) graphComponent.graphSessionLockProvider.get();
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        CoroutineScope scope = (CoroutineScope) graphComponent.provideCameraGraphCoroutineScopeProvider.get();
                        // Cases 12 and 15 take the same three dependencies, the session lock, the
                        // graph processor and the graph coroutine scope, from the same providers.
                        return new CameraGraphParametersImpl(sessionLock, graphProcessor, scope);
                    }
                    case 13:
                        return new GraphSessionLock();
                    case 14: {
                        Threads cameraThreads = (Threads) ((CameraPipeComponentImpl) holder).provideThreadsProvider.get();
                        Job cameraPipeJob = (Job) ((CameraPipeComponentImpl) holder).provideCameraPipeJobProvider.get();
                        // The graph scope's supervisor job is a child of the camera pipe job, as
                        // with the controller scope in kind 2, but under the name "CXCP-Graph".
                        CompletableJob job = SupervisorKt.SupervisorJob(cameraPipeJob);
                        CoroutineDispatcher dispatcher = cameraThreads.lightweightDispatcher;
                        return CoroutineScopeKt.CoroutineScope(job.plus(
                                dispatcher.plus(new CoroutineName("CXCP-Graph"))));
                    }
                    case 15: {
                        GraphSessionLock sessionLock = (GraphSessionLock) graphComponent.graphSessionLockProvider.get();
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        CoroutineScope scope = (CoroutineScope) graphComponent.provideCameraGraphCoroutineScopeProvider.get();
                        return new CameraGraphRequestListenersImpl(sessionLock, graphProcessor, scope);
                    }
                    case 16: {
                        GraphProcessorImpl graphProcessor = (GraphProcessorImpl) graphComponent.graphProcessorImplProvider.get();
                        CameraMetadata metadata = (CameraMetadata) graphComponent.provideCameraMetadataProvider.get();
                        GraphState3A graphState3A = (GraphState3A) graphComponent.graphState3AProvider.get();
                        Listener3A listener3A = (Listener3A) graphComponent.listener3AProvider.get();
                        return new Controller3A(graphProcessor, metadata, graphState3A, listener3A);
                    }
                    case 17:
                        return new GraphState3A();
                    default:
                        throw new AssertionError(code);
                }
            }
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is,
        // whether checked or not. Callers write throw rethrow(e) so the compiler treats that path
        // as ending there.
        throw (T) thrown;
    }
}
