/*
 * Serves a Flutter method channel through which the Dart side drives phone actions: launching
 * apps, map directions, media searches or YouTube links, contact lookups, direct phone calls, Zalo
 * calls and Vietnamese text-to-speech. Each action validates its arguments first, and those that
 * go through launchIntent or requireForeground start an activity only while the activity is
 * resumed, not finishing and the screen is unlocked. They answer the channel Result with an
 * "opened", "message" and "app" map or with an error code. Contact lookups and call opt-ins that
 * need a runtime permission park their Result in a pending field and set a busy flag, and the
 * consent completion methods or cancelPendingRequests answer it later. Speech uses one
 * TextToSpeech engine with a single pending request, a 6 s timeout and at most one switch to the
 * Google engine per request, while ttsGeneration and requestGeneration mark work built for an
 * earlier engine or an earlier foreground session.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import vn.dalvevex.xiaozhi_ci_test.MainActivity;
import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

public final class PhoneMcpHandler implements AutoCloseable {
    /**
     * Only these values pass startNavigation's "mode" check, and the chosen one is copied
     * unchanged into the maps URL's travelmode parameter. A non-String mode, or any other string
     * such as "flying", goes to Requirements.fail.
     */
    public static final Set<String> TRAVEL_MODES = SetsKt.setOf(
            new String[]{"driving", "walking", "transit", "two-wheeler", "bicycling"}
    );

    /**
     * Supplies the context, package manager, system services and permission requests, and its
     * isFinishing and isDestroyed states feed isActiveForeground and isReady.
     */
    public final MainActivity activity;
    /**
     * Its method call handler is installed in the constructor and removed in close, after which
     * the Dart side can no longer reach this object.
     */
    public final MethodChannel channel;
    /**
     * Bound to the main looper, and used here only to post and remove the 6 s SpeechTimeout.
     */
    public final Handler handler;
    public final ThreadPoolExecutor executor;
    /**
     * Holds at most one opt-in account id per call kind, under "direct_call_account_v1" and
     * "zalo_auto_call_account_v1". Reads default to 0, and readAccountId accepts only ids from 1
     * up, so 0 means no stored opt-in.
     */
    public final SharedPreferences prefs;

    /**
     * The current engine. It is null before the first speak, after failSpeech or close, and when
     * creating an engine in startTts threw.
     */
    public TextToSpeech tts;
    /**
     * Package of the engine asked for in startTts. Null means the system default, which
     * getTtsStatus reports as "system_default".
     */
    public String enginePackage;
    /**
     * Rebuilt by every speak from whether the Google engine service is present and enabled.
     * handleTtsFailure sets fallbackUsed when it switches, so one speak request switches engines
     * at most once.
     */
    public EngineInfo engineInfo;
    /**
     * Language tag of the voice the engine held after the last voice selection in speakPending,
     * shown in the status map.
     */
    public String ttsLocale;
    /**
     * speak hands the request straight to speakPending only while this is true. startTts and
     * failSpeech reset it to false whenever they drop an engine.
     */
    public boolean ttsReady;
    /**
     * Bumped by startTts, failSpeech and close. Each TtsInitListener and SpeechTimeout is built
     * with the value current at that moment, so it carries the engine generation it was created
     * for.
     */
    public int ttsGeneration;
    /**
     * Bumped by each onAppPaused. PendingSpeech and the queued contacts ActionRunnable copy it
     * when created, and speakPending and handleTtsFailure cancel a speech request whose copy no
     * longer matches.
     */
    public int requestGeneration;
    /**
     * The single speech request waiting for an engine; while it is set, speak answers "busy". Each
     * path here that answers its Result also sets this field to null.
     */
    public PendingSpeech pendingSpeech;
    /**
     * Set here to "idle", "initializing", "queued" or "error"; getTtsStatus turns it into the
     * reported state.
     */
    public String ttsState;
    /**
     * Error code of the last failSpeech, cleared again by startTts and stopSpeech.
     */
    public String ttsError;
    /**
     * Counter behind the utterance ids, so each utterance spoken by this handler gets a new id.
     */
    public int utteranceCount;
    /**
     * The timeout posted on handler for the current pending speech, or null; cancelTimeout removes
     * it.
     */
    public SpeechTimeout speechTimeout;
    /**
     * Utterance id, status and error. Every access in this class is inside a synchronized block on
     * this object.
     */
    public final UtteranceState utteranceState;
    /**
     * One listener instance, built with this handler and attached to the engine before each
     * utterance is spoken.
     */
    public final UtteranceListener utteranceListener;

    /**
     * Cleared by onAppPaused. isActiveForeground needs it to be true, while isReady ignores it.
     */
    public boolean resumed;
    /**
     * Set by close. It makes a second close return at once and makes isActiveForeground and
     * isReady false.
     */
    public boolean closed;
    /**
     * Set together with pendingContacts when the contacts permission dialog is requested, and
     * cleared here if that request throws. While this or either call flag is set, runWithContacts
     * and both opt-in methods answer "busy".
     */
    public boolean contactsPending;
    /**
     * The query and Result of a contacts lookup that waits for the permission answer.
     */
    public PendingContacts pendingContacts;
    /**
     * Set with pendingDirectCall while the CALL_PHONE dialog for the direct-call opt-in is
     * requested, and it blocks the other permission flows.
     */
    public boolean directCallPending;
    /**
     * Account id and Result of a direct-call opt-in waiting for consent. completeDirectCallConsent
     * answers it once granted is true. An account change, opting out or cancelPendingRequests
     * answers it with "cancelled".
     */
    public PendingConsent pendingDirectCall;
    /**
     * Same role as directCallPending, for the Zalo auto-call opt-in.
     */
    public boolean zaloCallPending;
    /**
     * Zalo opt-in awaiting consent. completeZaloConsent answers it, and an account change, an
     * opt-out or cancelPendingRequests answers it with "cancelled".
     */
    public PendingConsent pendingZaloCall;

    public PhoneMcpHandler(MainActivity mainActivity, BinaryMessenger messenger) {
        activity = mainActivity;
        channel = new MethodChannel(messenger, "dalvevex/phone_mcp");
        handler = new Handler(Looper.getMainLooper());
        // One worker thread and a queue of two, so one lookup runs while two wait. A fourth
        // submission throws RejectedExecutionException, which runWithContacts reports as "busy".
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(2));
        prefs = activity.getSharedPreferences("dalvevex_phone_mcp", Context.MODE_PRIVATE);
        ttsState = "idle";
        // No fallback is known until the first speak checks for the Google engine.
        engineInfo = new EngineInfo(false);
        UtteranceState utterance = new UtteranceState();
        utterance.status = "idle";
        utteranceState = utterance;
        utteranceListener = new UtteranceListener(this);
        // Registered last, after every field the call handler may read has been set.
        channel.setMethodCallHandler(new PigeonHandler(this, 5));
    }

    /**
     * Returns the trimmed value when it is a String of 1 to maxCount code points with no character
     * below U+0020 and no U+007F. Anything else goes to Requirements.fail. Code points are
     * counted, so a surrogate pair counts once. The null returns are reached only if fail returns.
     */
    public static String requireText(int maxCount, Object value) {
        if (value instanceof String) {
            // Kotlin's trim drops leading and trailing whitespace before the checks, so "  Hi  "
            // is checked and returned as "Hi".
            String text = StringsKt.trim((String) value).toString();
            // An all-whitespace string trims to empty and fails here. Example: with maxCount 80, a
            // 90-letter string fails even though each of its characters is allowed.
            if (text.length() > 0 && text.codePointCount(0, text.length()) <= maxCount) {
                int i = 0;
                while (i < text.length()) {
                    char c = text.charAt(i);
                    // ' ' is U+0020, so tab, newline and the other control characters fail, and
                    // 127 is DEL. Example: "a\tb" fails at the tab.
                    if (c >= ' ' && c != 127) {
                        i++;
                    } else {
                        Requirements.fail("Failed requirement.");
                        return null;
                    }
                }
                return text;
            }
            Requirements.fail("Failed requirement.");
            return null;
        }
        Requirements.fail("Failed requirement.");
        return null;
    }

    public static String normalizePhone(Object value) {
        // requireText applies the 80 code point limit and rejects control characters before the
        // pattern checks run.
        String text = requireText(80, value);
        // The first pass allows only digits, plus, space, parentheses, dot and hyphen, in any
        // position, so a letter as in "0912-ABC" fails here.
        if (!Pattern.compile("[+0-9 ().-]+").matcher(text).matches()) {
            Requirements.fail("Failed requirement.");
            return null;
        }
        // Separators are stripped, and the rest must be an optional leading plus followed by 2 to
        // 20 digits. Example: "+84 (912) 345-678" becomes "+84912345678" and is returned. "12+34"
        // passes the first pattern but fails here, and "(.)" leaves nothing and fails.
        String digits = Pattern.compile("[ ().-]").matcher(text).replaceAll("");
        if (Pattern.compile("\\+?[0-9]{2,20}").matcher(digits).matches()) {
            return digits;
        }
        Requirements.fail("Failed requirement.");
        return null;
    }

    public static long readAccountId(MethodCall call) {
        Object value = call.argument("accountId");
        // Only Integer and Long pass, so a fractional or string id goes to Requirements.fail
        // rather than being converted.
        if (!(value instanceof Integer) && !(value instanceof Long)) {
            Requirements.fail("Failed requirement.");
            return 0L;
        }
        long accountId = ((Number) value).longValue();
        // Accepts 1 up to 2^53 - 1, the integers a double holds exactly. 0, negatives and
        // 9007199254740992 fail.
        if (1 <= accountId && accountId < 9007199254740992L) {
            return accountId;
        }
        Requirements.fail("Failed requirement.");
        return 0L;
    }

    public final void startTts(String pkg) {
        Context context = activity;
        // The old timeout is removed and the generation bumped before the old engine is shut down.
        // Anything built for the old engine therefore carries a generation that no longer matches.
        cancelTimeout();
        int generation = ttsGeneration + 1;
        ttsGeneration = generation;
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null) {
            // The previous engine is released, and ttsReady is reset so that speak waits for the
            // new engine instead of speaking through it at once.
            textToSpeech.shutdown();
        }
        tts = null;
        ttsReady = false;
        enginePackage = pkg;
        ttsLocale = null;
        ttsState = "initializing";
        ttsError = null;
        // Utterance state is reset under its lock so the status map shows idle rather than the
        // previous utterance.
        synchronized (utteranceState) {
            utteranceState.utteranceId = null;
            utteranceState.error = null;
            utteranceState.status = "idle";
        }
        try {
            // The listener gets the new generation, the same value stored in ttsGeneration above.
            TtsInitListener listener = new TtsInitListener(this, generation);
            TextToSpeech engine;
            // A null pkg lets the platform pick its default engine; otherwise the engine package
            // is requested by name.
            if (pkg == null) {
                engine = new TextToSpeech(context.getApplicationContext(), listener);
            } else {
                engine = new TextToSpeech(context.getApplicationContext(), listener, pkg);
            }

            this.tts = engine;
            // Any earlier timeout is removed before a new one is posted, so at most one
            // SpeechTimeout is on the handler at a time. A waiting request gets a fresh 6 s window
            // tied to the new engine's generation, which matters after a switch to the fallback
            // engine.
            cancelTimeout();
            PendingSpeech pending = pendingSpeech;
            if (pending != null) {
                SpeechTimeout timeout = new SpeechTimeout(this, pending, ttsGeneration);
                handler.postDelayed(timeout, 6000L);
                speechTimeout = timeout;
            }
        } catch (Exception e) {
            // If creating the engine throws, handleTtsFailure chooses between one switch to the
            // Google engine and failing the pending request. With no pending request it does
            // nothing, and tts stays null.
            handleTtsFailure("tts_unavailable");
        }
    }

    public final void launchIntent(Intent intent, Result result, String message, String pkg) {
        // requireForeground answers the Result itself when it refuses, so returning here is
        // enough.
        if (!requireForeground(result)) {
            return;
        }
        try {
            // Only ActivityNotFoundException is caught below. A SecurityException from
            // startActivity reaches the caller, and directCall relies on this to drop a revoked
            // opt-in.
            activity.startActivity(intent);
            // pkg may be null, as the browser fallbacks pass it, and the "app" entry then holds
            // null.
            result.success(
                    MapsKt.mapOf(new Pair("opened", Boolean.TRUE),
                            new Pair("message", message),
                            new Pair("app", pkg))
            );
        } catch (ActivityNotFoundException unused) {
            result.error("not_found", "No compatible app installed", null);
        }
    }

    public final ArrayList<ResolveInfo> queryLauncherActivities(String pkg) {
        PackageManager packageManager = activity.getPackageManager();
        // A null pkg lists the launcher activities of all apps; with pkg, only those of that
        // package.
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        ArrayList<ResolveInfo> launchable = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Keeps entries other apps may start: exported, enabled, and in an enabled
            // application. The result can be empty.
            if (activityInfo.exported && activityInfo.enabled && activityInfo.applicationInfo.enabled) {
                launchable.add(resolveInfo);
            }
        }
        return launchable;
    }

    public final void startNavigation(MethodCall call, Result result) {
        // destination must be 1 to 512 code points after trimming, mode must be null or a member
        // of TRAVEL_MODES, and startNavigation must be null or a Boolean.
        String destination = requireText(512, call.argument("destination"));
        Object mode = call.argument("mode");
        if (mode != null && (!(mode instanceof String) || !TRAVEL_MODES.contains(mode))) {
            Requirements.fail("Failed requirement.");
            return;
        }

        Object startNavigation = call.argument("startNavigation");
        if (startNavigation != null && !(startNavigation instanceof Boolean)) {
            Requirements.fail("Failed requirement.");
            return;
        }
        // Uri.Builder percent-encodes each parameter value, so the destination is encoded rather
        // than inserted as typed.
        Uri.Builder builder = Uri.parse("https://www.google.com/maps/dir/").buildUpon()
                .appendQueryParameter("api", "1").appendQueryParameter("destination", destination);
        if (mode != null) {
            builder.appendQueryParameter("travelmode", (String) mode);
        }
        // Only an explicit true asks for turn-by-turn navigation; null or false just opens
        // directions.
        if (Intrinsics.areEqual(startNavigation, Boolean.TRUE)) {
            builder.appendQueryParameter("dir_action", "navigate");
        }

        Uri mapsUri = builder.build();

        // The limit applies to the encoded URL. Example: 512 Vietnamese letters that each take 3
        // UTF-8 bytes encode to 9 characters apiece, about 4608 characters, so a destination
        // inside requireText's limit can still fail here.
        if (mapsUri.toString().length() > 2048) {
            Requirements.fail("Failed requirement.");
            return;
        }
        Intent mapsIntent = new Intent("android.intent.action.VIEW", mapsUri).setPackage("com.google.android.apps.maps");
        // Tries the Maps app first. If no activity resolves, or startActivity throws
        // ActivityNotFoundException, control falls through to the browser intent below.
        if (mapsIntent.resolveActivity(activity.getPackageManager()) != null) {
            String message;
            try {
                activity.startActivity(mapsIntent);
                Pair opened = new Pair("opened", Boolean.TRUE);
                if (Intrinsics.areEqual(startNavigation, Boolean.TRUE)) {
                    message = "Đã gửi yêu cầu bắt đầu dẫn đường trong Google Maps.";
                } else {
                    message = "Đã mở Maps. Hãy kiểm tra địa chỉ và chọn bắt đầu.";
                }

                result.success(MapsKt.mapOf(opened, new Pair("message", message),
                        new Pair("app", "com.google.android.apps.maps")));
                return;
            } catch (ActivityNotFoundException unused) {
            }
        }

        // The browser fallback goes through launchIntent, which checks the foreground state and
        // reports "not_found" if nothing can show the URL.
        Intent browserIntent = new Intent("android.intent.action.VIEW", mapsUri).addCategory("android.intent.category.BROWSABLE");
        launchIntent(browserIntent, result, "Đã mở bản đồ trên điện thoại. Hãy kiểm tra địa chỉ.", null);
    }

    /**
     * Records accountId as the current account. On a change, any armed Zalo call is cancelled in both
     * CallAccessibility and the service. A Zalo consent waiting for a different account is answered
     * with "cancelled".
     */
    public final void onAccountChanged(long accountId) {
        if (CallAccessibility.currentAccountId != accountId) {
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
            if (zaloCallAccessibilityService != null) {
                zaloCallAccessibilityService.reset();
            }
        }
        // Stored even when unchanged. The comparison above uses the previous value, so the
        // disarming runs only on a real change.
        CallAccessibility.currentAccountId = accountId;
        PendingConsent pendingConsent = pendingZaloCall;
        // A consent for the same account is kept, so repeated calls with one id leave a dialog in
        // progress alone.
        if (pendingConsent != null && pendingConsent.accountId != accountId) {
            pendingZaloCall = null;
            pendingConsent.result.error("cancelled", "Account changed", null);
        }
    }

    public final void onAppPaused() {
        resumed = false;
        // PendingSpeech and queued contacts runnables captured the old requestGeneration, so after
        // this bump they no longer match. stopSpeech then answers any pending speech with
        // "cancelled".
        requestGeneration++;
        stopSpeech();
        // Consents are cancelled only when the screen is off or locked. A plain pause with the
        // screen unlocked, as under the permission dialog itself, keeps them so the dialog's
        // answer can still complete them.
        if (!isScreenUnlocked()) {
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
            if (zaloCallAccessibilityService != null) {
                zaloCallAccessibilityService.reset();
            }
            cancelPendingRequests();
        }
    }

    public final void cancelPendingRequests() {
        // Each slot is read, set to null, then answered, so no field is left holding a Result that
        // has already been answered.
        PendingContacts contactsRequest = this.pendingContacts;
        this.pendingContacts = null;
        if (contactsRequest != null) {
            contactsRequest.result.error("cancelled", "Contacts cancelled", null);
        }
        PendingConsent directCallConsent = this.pendingDirectCall;
        this.pendingDirectCall = null;
        if (directCallConsent != null) {
            directCallConsent.result.error("cancelled", "Direct-call consent cancelled", null);
        }
        PendingConsent zaloCallConsent = this.pendingZaloCall;
        this.pendingZaloCall = null;
        if (zaloCallConsent != null) {
            zaloCallConsent.result.error("cancelled", "Zalo consent cancelled", null);
        }
    }

    public final void openApp(String packageName, Result result) {
        // Needs at least two dot-separated parts of letters, digits or underscore: "com.example"
        // passes, while "example" and "com..example" fail.
        if (!Pattern.compile("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+").matcher(packageName).matches()) {
            Requirements.fail("Failed requirement.");
            return;
        }
        // The first launchable activity of the package is used. An empty list means the package is
        // not installed or has no enabled, exported launcher activity.
        ResolveInfo resolveInfo = (ResolveInfo) CollectionsKt.firstOrNull(queryLauncherActivities(packageName));
        ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
        if (activityInfo == null) {
            result.error("not_found", "Launcher app not installed", null);
            return;
        }
        // NEW_TASK | RESET_TASK_IF_NEEDED
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER")
                .setComponent(new ComponentName(activityInfo.packageName, activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent(intent, result, "Đã mở ứng dụng.", activityInfo.packageName);
    }

    public final void openZaloContact(String phone, Result result) {
        Context context = activity;
        // The start time feeds the timing log in the finally block, which runs on every exit,
        // including when normalizePhone does not return normally.
        long nanoTime = System.nanoTime();
        try {
            // Any armed auto-call is cancelled first, so a call armed by an earlier request does
            // not stay armed while the contact page opens.
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
            if (zaloCallAccessibilityService != null) {
                zaloCallAccessibilityService.reset();
            }

            String digits = normalizePhone(phone);
            String number = digits.startsWith("+") ? digits.substring(1) : digits;
            Uri uri = Uri.parse("https://zalo.me/".concat(number));
            Intent zaloIntent = new Intent("android.intent.action.VIEW", uri)
                    .addCategory("android.intent.category.BROWSABLE").setPackage("com.zing.zalo");
            // Resolution is limited to the Zalo package, and the match is checked again for
            // package, export and enabled state before it is started. Anything else answers
            // "zalo_unavailable".
            ResolveInfo resolved = context.getPackageManager().resolveActivity(zaloIntent, PackageManager.MATCH_DEFAULT_ONLY);
            ActivityInfo activityInfo = null;
            if (resolved != null) {
                activityInfo = resolved.activityInfo;
            }
            if (activityInfo != null && Intrinsics.areEqual(activityInfo.packageName, "com.zing.zalo")
                    && activityInfo.exported && activityInfo.enabled && activityInfo.applicationInfo.enabled) {
                // When the foreground check fails, requireForeground has already answered the
                // Result.
                if (requireForeground(result)) {
                    try {
                        context.startActivity(zaloIntent);
                        result.success(
                                MapsKt.mapOf(
                                        new Pair("opened", Boolean.TRUE),
                                        new Pair("app", "com.zing.zalo"),
                                        new Pair("message", "Đã mở liên hệ Zalo. Bạn bấm Gọi trong Zalo để bắt đầu.")
                                ));
                    } catch (ActivityNotFoundException | SecurityException unused) {
                        result.error("zalo_unavailable", "Zalo contact link unavailable", null);
                    }
                }
            } else {
                result.error("zalo_unavailable", "Zalo contact link unavailable", null);
            }
        } finally {
            Log.i("LumoPhoneTiming", TimingFormat.format(2, System.nanoTime() - nanoTime));
        }
    }

    public final boolean requireForeground(Result result) {
        // Returns false only after answering "foreground_required", so each caller just returns.
        if (isActiveForeground()) {
            return true;
        }
        result.error("foreground_required", "Open and unlock Lumo", null);
        return false;
    }

    public final boolean checkZaloAutoCall(long accountId, Result result) {
        // getZaloCallStatus is not a pure read. It runs onAccountChanged and, without call
        // permission, clears the stored opt-in and disarms any armed call.
        Map zaloCallStatus = getZaloCallStatus(accountId);
        String code;
        // The first missing condition sets the code, in the order service, permission, opt-in.
        // Example: service on, permission missing and no opt-in gives "call_permission_denied".
        if (!Intrinsics.areEqual(zaloCallStatus.get("serviceEnabled"), Boolean.TRUE)) {
            code = "zalo_accessibility_required";
        } else if (!Intrinsics.areEqual(zaloCallStatus.get("permissionGranted"), Boolean.TRUE)) {
            code = "call_permission_denied";
        } else if (!Intrinsics.areEqual(zaloCallStatus.get("enabled"), Boolean.TRUE)) {
            code = "zalo_auto_disabled";
        } else {
            code = null;
        }

        // On false the Result has been answered, so callers return without answering again.
        if (code != null) {
            result.error(code, "Zalo auto-call unavailable", null);
        }

        return code == null;
    }

    public final void handleTtsFailure(String code) {
        PendingSpeech pending = pendingSpeech;
        // Without a pending request there is nothing to report to, and the failure is ignored.
        if (pending == null) {
            return;
        }
        // A request from before the last pause, or one made while the app is not in the
        // foreground, is cancelled instead of retried.
        if (pending.generation != requestGeneration || !isActiveForeground()) {
            stopSpeech();
            return;
        }
        // Retry once with the Google engine when it is installed and not already in use.
        String fallbackEngine = null;
        EngineInfo info = engineInfo;
        if (info.fallbackAvailable && !info.fallbackUsed) {
            // There is no switch when the Google engine is already the one failing. Example: the
            // default engine fails with the Google engine installed, so fallbackUsed is set and
            // startTts restarts on it. A second failure in the same request then reaches
            // failSpeech.
            if (!"com.google.android.tts".equals(enginePackage)) {
                info.fallbackUsed = true;
                fallbackEngine = "com.google.android.tts";
            }
        }

        // startTts keeps pendingSpeech and posts a new 6 s timeout for it, so the request carries
        // over to the new engine.
        if (fallbackEngine != null) {
            startTts(fallbackEngine);
        } else {
            failSpeech(code);
        }
    }

    /**
     * provider must be one of the three supported apps. Text is trimmed and must be 1 to 512 code
     * points, with no character that WhitespaceMatcher matches. Text that looks like a link takes
     * the link path, and any other text becomes a search.
     */
    public final void playMedia(String query, String provider, Result result) {
        // An unknown provider is rejected through InvalidMediaLogger.fail before the query is
        // examined.
        if (!provider.equals("youtube") && !provider.equals("youtube_music") && !provider.equals("spotify")) {
            InvalidMediaLogger.fail();
            return;
        }
        // String.trim strips only characters up to U+0020. Every remaining character is then
        // tested with WhitespaceMatcher, and any match rejects the query.
        String trimmed = query.trim();
        if (trimmed.isEmpty() || trimmed.codePointCount(0, trimmed.length()) > 512
                || trimmed.chars().anyMatch(new WhitespaceMatcher())) {
            InvalidMediaLogger.fail();
            return;
        }

        String lowerCase = trimmed.toLowerCase(Locale.ROOT);
        MediaTarget target;
        if (!trimmed.contains("://") && !lowerCase.startsWith("www.") && !lowerCase.startsWith("youtube.com/")
                && !lowerCase.startsWith("m.youtube.com/") && !lowerCase.startsWith("music.youtube.com/")
                && !lowerCase.startsWith("youtu.be/") && !lowerCase.startsWith("//")) {
            // Plain text: build a search in the chosen app.
            if (lowerCase.matches("^(intent|javascript|data|file|tel):.*")) {
                InvalidMediaLogger.fail();
                return;
            }
            String encoded;
            try {
                // URLEncoder encodes in form style, so spaces become "+". Example: "lofi chill"
                // encodes to "lofi+chill". A literal plus in the query becomes "%2B" and is
                // untouched by the Spotify replacement below.
                encoded = URLEncoder.encode(trimmed, "UTF-8");
            } catch (Exception e) {
                InvalidMediaLogger.fail();
                return;
            }
            // YouTube Music and Spotify targets keep the raw query for a play-from-search attempt.
            // The YouTube target has a null query and goes straight to the results URL.
            if (provider.equals("youtube_music")) {
                target = new MediaTarget(Intrinsics.stringPlus("https://music.youtube.com/search?q=", encoded),
                        "com.google.android.apps.youtube.music", trimmed, false);
            } else if (provider.equals("spotify")) {
                // Spotify takes the term as a path segment, so "+" becomes "%20": "lofi chill"
                // opens ".../search/lofi%20chill".
                target = new MediaTarget("https://open.spotify.com/search/" + encoded.replace("+", "%20"),
                        "com.spotify.music", trimmed, false);
            } else {
                target = new MediaTarget(Intrinsics.stringPlus("https://www.youtube.com/results?search_query=", encoded),
                        "com.google.android.youtube", null, false);
            }
        } else {
            // Link: only plain YouTube video links are accepted.
            URI uri;
            try {
                uri = URI.create(!trimmed.contains("://") ? "https://".concat(trimmed) : trimmed);
            } catch (Exception e) {
                InvalidMediaLogger.fail();
                return;
            }
            String host;
            // A URI without a host yields "", which fails the host list below.
            if (uri.getHost() == null) {
                host = "";
            } else {
                host = uri.getHost().toLowerCase(Locale.ROOT);
            }
            if (!"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme())
                    || uri.getRawUserInfo() != null || uri.getPort() != -1
                    || !host.equals("youtube.com") && !host.equals("www.youtube.com") && !host.equals("m.youtube.com")
                    && !host.equals("music.youtube.com") && !host.equals("youtu.be") && !host.equals("www.youtu.be")) {
                InvalidMediaLogger.fail();
                return;
            }
            String videoId = "";
            String path = uri.getPath();
            if (host.endsWith("youtu.be")) {
                if (path != null && path.startsWith("/")) {
                    videoId = path.substring(1);
                }
            } else if ("/watch".equals(path)) {
                // The raw query is split on '&' and each key is URL-decoded, so "%76" also counts
                // as "v". Exactly one v key is required: "v=a&v=b" fails, and a bare "v" gives an
                // empty id that fails the id check.
                String rawQuery = uri.getRawQuery();
                int videoParams = 0;
                if (rawQuery != null) {
                    for (String pair : rawQuery.split("&")) {
                        String[] parts = pair.split("=", 2);
                        String key;
                        try {
                            key = URLDecoder.decode(parts[0], "UTF-8");
                        } catch (Exception e) {
                            InvalidMediaLogger.fail();
                            return;
                        }
                        if (key.equals("v")) {
                            videoParams++;
                            if (parts.length == 2) {
                                try {
                                    videoId = URLDecoder.decode(parts[1], "UTF-8");
                                } catch (Exception e) {
                                    InvalidMediaLogger.fail();
                                    return;
                                }
                            } else {
                                videoId = "";
                            }
                        }
                    }
                }
                if (videoParams != 1) {
                    InvalidMediaLogger.fail();
                    return;
                }
            } else if (path != null && path.matches("/(shorts|live|embed)/[A-Za-z0-9_-]{11}")) {
                // Shorts, live and embed links must already end in an 11-character id. Any other
                // path leaves videoId empty.
                videoId = path.substring(path.lastIndexOf('/') + 1);
            }
            // All link forms end here: the id must be 11 characters of letters, digits, '-' or
            // '_'.
            if (!videoId.matches("[A-Za-z0-9_-]{11}")) {
                InvalidMediaLogger.fail();
                return;
            }
            // Whatever link form came in, the target is rebuilt as a plain watch URL for the
            // YouTube app, flagged as a video, with no search query.
            target = new MediaTarget("https://www.youtube.com/watch?v=".concat(videoId), "com.google.android.youtube", null, true);
        }

        String url = target.url;
        String searchQuery = target.query;
        String packageName = target.packageName;
        // Only a target with a query tries MEDIA_PLAY_FROM_SEARCH. If it does not resolve, or
        // starting it throws, control falls to the VIEW intent below.
        if (searchQuery != null) {
            Intent searchIntent = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").setPackage(packageName)
                    .putExtra("android.intent.extra.focus", "vnd.android.cursor.item/*").putExtra("query", searchQuery);
            if (searchIntent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    // requireForeground answers the Result when it refuses, and returning then
                    // skips every later attempt.
                    if (!requireForeground(result)) {
                        return;
                    }
                    activity.startActivity(searchIntent);
                    result.success(MapsKt.mapOf(
                            new Pair("opened", Boolean.TRUE),
                            new Pair("message", "Đã gửi yêu cầu tìm/phát nhạc tới ứng dụng."),
                            new Pair("app", packageName)));
                    return;
                } catch (ActivityNotFoundException | SecurityException unused) {
                }
            }
        }
        String message;
        if (target.isVideo) {
            message = "Đã mở liên kết video trên YouTube.";
        } else {
            message = "Đã mở kết quả tìm kiếm. Hãy chọn nội dung trong ứng dụng.";
        }
        // Next the URL is offered to the provider's app. The last resort is any browsable handler
        // through launchIntent, which does its own foreground check.
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url)).setPackage(packageName);
        if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                if (!requireForeground(result)) {
                    return;
                }
                activity.startActivity(viewIntent);
                result.success(MapsKt.mapOf(
                        new Pair("opened", Boolean.TRUE),
                        new Pair("message", message),
                        new Pair("app", packageName)));
                return;
            } catch (ActivityNotFoundException unused) {
            }
        }
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url))
                .addCategory("android.intent.category.BROWSABLE");
        launchIntent(browserIntent, result, message, null);
    }

    /**
     * Opting out cancels only a consent pending for this account. It removes the stored opt-in
     * only if that opt-in belongs to accountId, and it always answers with the status. Only one account
     * is stored, so opting in accountId replaces any other account.
     */
    public final void setDirectCallOptIn(long accountId, boolean enabled, Result result) {
        if (!enabled) {
            PendingConsent pendingConsent = pendingDirectCall;
            // Opting out cancels a pending consent only when it is for this same account.
            if (pendingConsent != null && pendingConsent.accountId == accountId) {
                pendingDirectCall = null;
                pendingConsent.result.error("cancelled", "Opt-in cancelled", null);
            }

            if (prefs.getLong("direct_call_account_v1", 0L) == accountId) {
                prefs.edit().remove("direct_call_account_v1").apply();
            }
            result.success(getDirectCallStatus(accountId));
            return;
        }
        // Any permission flow in progress, including a direct-call consent not yet answered, makes
        // this answer "busy".
        if (!contactsPending && !directCallPending && pendingDirectCall == null && !zaloCallPending) {
            // With CALL_PHONE already granted, the account is stored at once and the status map is
            // returned.
            if (hasCallPermission()) {
                prefs.edit().putLong("direct_call_account_v1", accountId).apply();
                result.success(getDirectCallStatus(accountId));
                return;
            }

            // Otherwise the Result waits in pendingDirectCall until completeDirectCallConsent or a
            // cancellation answers it.
            pendingDirectCall = new PendingConsent(accountId, result);
            directCallPending = true;

            try {
                activity.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, MainActivity.DIRECT_CALL_PERMISSION_REQUEST_CODE);
            } catch (Exception unused) {
                // If the dialog cannot be requested, both the slot and the flag are rolled back
                // before answering.
                pendingDirectCall = null;
                directCallPending = false;
                result.error("call_permission_denied", "Call permission unavailable", null);
            }
            return;
        }
        result.error("busy", "Permission pending", null);
    }

    public final void setZaloCallOptIn(long accountId, boolean enabled, Result result) {
        // Runs first so a consent for another account is cancelled. After this, any
        // pendingZaloCall left belongs to accountId.
        onAccountChanged(accountId);

        CallAccessibility.refresh();

        if (!enabled) {
            // Any consent left here is for accountId, so opting out cancels it.
            PendingConsent pendingConsent = pendingZaloCall;
            if (pendingConsent != null) {
                pendingZaloCall = null;
                pendingConsent.result.error("cancelled", "Zalo opt-in cancelled", null);
            }

            // The stored opt-in is removed only if it belongs to this account, and the status map
            // is returned either way.
            if (prefs.getLong("zalo_auto_call_account_v1", 0L) == accountId) {
                prefs.edit().remove("zalo_auto_call_account_v1").apply();
            }
            result.success(getZaloCallStatus(accountId));
        } else {
            // Opting in requires the accessibility service to be on first. Without it the answer
            // is "zalo_accessibility_required" and no dialog is shown.
            if (CallAccessibility.isServiceEnabled(activity)) {
                if (!contactsPending && !directCallPending && !zaloCallPending) {
                    if (hasCallPermission()) {
                        prefs.edit().putLong("zalo_auto_call_account_v1", accountId).apply();
                        result.success(getZaloCallStatus(accountId));
                        return;
                    }

                    // Waits for completeZaloConsent, which checks the service again before storing
                    // the account.
                    pendingZaloCall = new PendingConsent(accountId, result);

                    zaloCallPending = true;
                    try {
                        activity.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, MainActivity.ZALO_CALL_PERMISSION_REQUEST_CODE);
                    } catch (Exception unused) {
                        pendingZaloCall = null;
                        zaloCallPending = false;
                        result.error("call_permission_denied", "Call permission unavailable", null);
                    }
                    return;
                } else {
                    result.error("busy", "Permission pending", null);
                    return;
                }
            } else {
                result.error("zalo_accessibility_required", "Enable service manually", null);
            }
        }
    }

    /**
     * Any armed Zalo call is cancelled even when the direct call is then refused. Calling requires
     * the app in the foreground, call permission, and a stored opt-in for exactly this accountId, which
     * must be greater than 0.
     */
    public final void directCall(long accountId, String number, Result result) {
        CallHandler callHandler = CallAccessibility.callHandler;
        if (callHandler != null) {
            callHandler.cancel();
        }
        CallAccessibility.callHandler = null;
        ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
        if (zaloCallAccessibilityService != null) {
            zaloCallAccessibilityService.reset();
        }

        if (!requireForeground(result)) {
            return;
        }
        // getDirectCallStatus also runs for its side effects. It records the account, cancels a
        // direct-call consent for another account and clears the opt-in if permission is missing.
        if (Intrinsics.areEqual(getDirectCallStatus(accountId).get("permissionGranted"), Boolean.TRUE)) {
            long storedAccountId = prefs.getLong("direct_call_account_v1", 0L);
            boolean hasPermission = hasCallPermission();

            // Foreground state and permission are checked again right before calling. An opt-in
            // for another account, or no opt-in at all, gives "direct_call_disabled".
            if (isActiveForeground() && accountId > 0 && storedAccountId == accountId && hasPermission) {
                try {
                    // Uri.fromParts encodes number as the scheme-specific part of a tel URI.
                    Intent callIntent = new Intent(
                            "android.intent.action.CALL",
                            Uri.fromParts("tel", number, null)
                    );
                    launchIntent(callIntent, result, "Đã gửi yêu cầu gọi trên điện thoại.", null);
                    return;
                } catch (SecurityException unused) {
                    // launchIntent lets a SecurityException through, which means the permission is
                    // gone, so the stored opt-in is removed.
                    prefs.edit().remove("direct_call_account_v1").apply();
                    result.error("call_permission_denied", "Call permission revoked", null);
                    return;
                }
            }
            result.error("direct_call_disabled", "Account opt-in required", null);
            return;
        }
        result.error("call_permission_denied", "Call permission denied", null);
    }

    public final void speak(String text, Result result) {
        // Only one request may wait for an engine; a second one is refused rather than queued.
        if (pendingSpeech != null) {
            result.error("busy", "Speech starting", null);
            return;
        }
        // Any audio mode other than MODE_NORMAL, for example during a call, refuses speech and
        // returns the status map as error details.
        if (activity.getSystemService(AudioManager.class).getMode() != AudioManager.MODE_NORMAL) {
            result.error("tts_audio_busy", "Call audio active", getTtsStatus());
            return;
        }
        // pendingSpeech is null here, so stopSpeech only stops current playback and resets the
        // state; no Result is cancelled.
        stopSpeech();
        PackageManager packageManager = activity.getPackageManager();
        // The Google engine counts as a fallback if a TTS_SERVICE in its package is enabled and
        // its app is enabled.
        List<ResolveInfo> services = packageManager.queryIntentServices(
                new Intent("android.intent.action.TTS_SERVICE").setPackage("com.google.android.tts"),
                0
        );

        // Whether the Google engine can serve as a fallback.
        boolean fallbackAvailable = false;
        for (ResolveInfo service : services) {
            ServiceInfo serviceInfo = service.serviceInfo;
            if (serviceInfo.enabled && serviceInfo.applicationInfo.enabled) {
                fallbackAvailable = true;
                break;
            }
        }

        engineInfo = new EngineInfo(fallbackAvailable);
        // The request is stored before startTts can run below, because startTts posts the timeout
        // only when a request is pending.
        pendingSpeech = new PendingSpeech(text, result, requestGeneration);
        // When ttsReady is true the request is spoken at once. When it is false and an engine
        // exists, the request waits, bounded by a 6 s timeout.
        if (!ttsReady) {
            // With no engine, a fresh one is started on the system default, and startTts posts the
            // timeout itself.
            if (tts == null) {
                startTts(null);
                return;
            }
            cancelTimeout();
            PendingSpeech pending = pendingSpeech;
            if (pending != null) {
                SpeechTimeout timeout = new SpeechTimeout(this, pending, ttsGeneration);
                handler.postDelayed(timeout, 6000L);
                speechTimeout = timeout;
            }
            return;
        }
        speakPending();
    }

    @Override
    public final void close() {
        // A second close returns at once.
        if (closed) {
            return;
        }
        closed = true;
        CallHandler callHandler = CallAccessibility.callHandler;
        if (callHandler != null) {
            callHandler.cancel();
        }
        CallAccessibility.callHandler = null;
        ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
        if (zaloCallAccessibilityService != null) {
            zaloCallAccessibilityService.reset();
        }

        // onAppPaused bumps requestGeneration and stops speech, but cancels consents only when the
        // screen is locked, so cancelPendingRequests runs next in every case.
        onAppPaused();
        cancelPendingRequests();
        // Removing the handler stops new channel calls from reaching this object.
        channel.setMethodCallHandler(null);
        // The bump gives any callback built for the engine being shut down a generation that no
        // longer matches.
        ttsGeneration++;
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        tts = null;
        // shutdownNow interrupts a running contacts task and drops queued ones without running
        // them.
        executor.shutdownNow();
    }

    public final void speakPending() {
        PendingSpeech pending = pendingSpeech;
        if (pending == null) {
            return;
        }

        // Same staleness rule as handleTtsFailure: a request from before the last pause, or one
        // made while the app is not in the foreground, is cancelled.
        if (pending.generation != requestGeneration || !isActiveForeground()) {
            stopSpeech();
            return;
        }

        // Call audio is a terminal failure here through failSpeech, with no engine switch.
        if (activity.getSystemService(AudioManager.class).getMode() != AudioManager.MODE_NORMAL) {
            failSpeech("tts_audio_busy");
            return;
        }
        TextToSpeech textToSpeech = tts;
        if (textToSpeech == null) {
            handleTtsFailure("tts_unavailable");
            return;
        }
        try {
            // setLanguage returns 0 or more when vi-VN or a variant is available, and a negative
            // value for missing data or no support. The value is checked only after voice
            // selection.
            int languageResult = textToSpeech.setLanguage(Locale.forLanguageTag("vi-VN"));
            Iterable ttsVoices = textToSpeech.getVoices();
            Iterable candidates = ttsVoices == null ? SetsKt.emptySet() : ttsVoices;
            ArrayList<Voice> viVoices = new ArrayList<>();
            // Keeps voices whose locale language is "vi", ignoring case, and skips those whose
            // features mark them not installed. A null feature set counts as installed.
            for (Object item : candidates) {
                Voice voice = (Voice) item;
                if (StringsKt.equals(voice.getLocale().getLanguage(), "vi", true)) {
                    Set<String> features = voice.getFeatures();
                    if (features == null || !features.contains("notInstalled")) {
                        viVoices.add(voice);
                    }
                }
            }
            // Candidates are ordered by a VoiceFilter built on a VoiceScorer and cut to the first
            // 8.
            VoiceScorer voiceScorer = new VoiceScorer();
            Iterable ranked = CollectionsKt.take(
                    CollectionsKt.sortedWith(
                            viVoices,
                            new VoiceFilter(voiceScorer, 0)
                    ),
                    8);

            // Use the first ranked voice the engine accepts.
            for (Object voice : ranked) {
                if (textToSpeech.setVoice((Voice) voice) == TextToSpeech.SUCCESS) {
                    break;
                }
            }

            // The locale is recorded before the checks below, so the status map shows it even when
            // this attempt fails. If no ranked voice was accepted, getVoice returns whatever voice
            // the engine already holds.
            Voice voice = textToSpeech.getVoice();
            Locale locale = voice != null ? voice.getLocale() : null;
            ttsLocale = locale != null ? locale.toLanguageTag() : null;
            // Speech goes ahead only if the language was available and the engine's current voice
            // is Vietnamese. Every other outcome falls to "tts_unavailable" below, which may
            // switch engines.
            if (languageResult >= 0) {
                Voice selectedVoice = textToSpeech.getVoice();
                if (selectedVoice != null) {
                    Locale selectedLocale = selectedVoice.getLocale();
                    if (selectedLocale != null) {
                        String language = selectedLocale.getLanguage();
                        if (language != null && language.equalsIgnoreCase("vi")) {
                            // Speech plays as media with content type speech. If the engine
                            // rejects these attributes, handleTtsFailure runs with "tts_failed".
                            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                            if (textToSpeech.setAudioAttributes(attributes) == TextToSpeech.ERROR) {
                                handleTtsFailure("tts_failed");
                                return;
                            }
                            textToSpeech.setOnUtteranceProgressListener(utteranceListener);
                            // Ids count up from 1 for each handler, giving "dalvevex-phone-1",
                            // "dalvevex-phone-2" and so on.
                            int count = utteranceCount + 1;
                            utteranceCount = count;
                            String utteranceId = "dalvevex-phone-" + count;
                            synchronized (utteranceState) {
                                utteranceState.utteranceId = utteranceId;
                                utteranceState.error = null;
                                utteranceState.status = "queued";
                            }
                            ttsState = "queued";
                            // QUEUE_FLUSH drops anything the engine still had queued. The Result
                            // is answered once the utterance is queued, not when it finishes;
                            // later progress lives in utteranceState.
                            if (textToSpeech.speak(pending.text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.ERROR) {
                                handleTtsFailure("tts_failed");
                                return;
                            }
                            // The timeout is removed and the slot cleared before success is sent,
                            // so the request cannot be answered again through pendingSpeech.
                            cancelTimeout();
                            pendingSpeech = null;
                            pending.result.success(null);
                            return;
                        }
                    }
                }
            }
            handleTtsFailure("tts_unavailable");
        } catch (Exception unused) {
            // Any exception from the engine calls counts as unavailable and goes through the
            // fallback logic.
            handleTtsFailure("tts_unavailable");
        }
    }

    public final boolean hasCallPermission() {
        return activity.checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
    }

    public final Map getTtsStatus() {
        Pair[] fields = new Pair[6];
        // The map has six entries: engine, locale, state, error, fallback and audioMode.
        fields[0] = new Pair("engine", enginePackage == null ? "system_default" : enginePackage);
        fields[1] = new Pair("locale", ttsLocale);
        String utteranceError;
        synchronized (utteranceState) {
            utteranceError = utteranceState.error;
        }

        String state;
        // Any utterance or engine error reports "error". Otherwise "initializing" is reported as
        // "queued", "queued" defers to the utterance status, and other states pass through.
        // Example: ttsState "queued" with utterance status "idle" reports "idle".
        if (utteranceError == null && ttsError == null) {
            if (Intrinsics.areEqual(ttsState, "initializing")) {
                state = "queued";
            } else if (Intrinsics.areEqual(ttsState, "queued")) {
                synchronized (utteranceState) {
                    state = utteranceState.status;
                }
            } else {
                state = ttsState;
            }
        } else {
            state = "error";
        }

        fields[2] = new Pair("state", state);
        String currentError;
        synchronized (utteranceState) {
            currentError = utteranceState.error;
        }

        // The utterance error wins over ttsError when both are set.
        fields[3] = new Pair("error", currentError == null ? ttsError : currentError);
        // True whenever enginePackage is the Google engine.
        fields[4] = new Pair("fallback", Intrinsics.areEqual(enginePackage, "com.google.android.tts"));
        // audioMode is the raw AudioManager mode integer, where 0 is MODE_NORMAL.
        fields[5] = new Pair("audioMode", activity.getSystemService(AudioManager.class).getMode());
        return MapsKt.mapOf(fields);
    }

    public final void stopSpeech() {
        // Stops playback but keeps the engine and ttsReady, so the next speak can reuse the
        // engine. A pending request is answered with "cancelled".
        cancelTimeout();
        ttsState = "idle";
        ttsError = null;
        synchronized (utteranceState) {
            utteranceState.utteranceId = null;
            utteranceState.error = null;
            utteranceState.status = "idle";
        }
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        PendingSpeech pending = pendingSpeech;
        // The slot is cleared before the error is sent.
        pendingSpeech = null;
        if (pending != null) {
            pending.result.error("cancelled", "Speech cancelled", null);
        }
    }

    public final boolean isScreenUnlocked() {
        // A screen that is on but locked gives false, as does a screen that is off.
        return activity.getSystemService(PowerManager.class).isInteractive()
                && !activity.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }

    public final Map getZaloCallStatus(long accountId) {
        // Also records the account, which disarms a call and cancels a Zalo consent that belong to
        // another account.
        onAccountChanged(accountId);
        boolean hasPermission = hasCallPermission();

        // A lost CALL_PHONE permission clears the stored opt-in and disarms any armed call before
        // the status is built.
        if (!hasPermission) {
            prefs.edit().remove("zalo_auto_call_account_v1").apply();
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
            if (zaloCallAccessibilityService != null) {
                zaloCallAccessibilityService.reset();
            }
        }

        boolean serviceEnabled = CallAccessibility.isServiceEnabled(activity);
        boolean enabled = CallAccessibility.isAutoCallEnabled(activity, accountId);
        // "supported" is true in every case, and "enabled" comes from
        // CallAccessibility.isAutoCallEnabled for this account.
        return MapsKt.mapOf(
                new Pair("supported", Boolean.TRUE),
                new Pair("permissionGranted", hasPermission),
                new Pair("serviceEnabled", serviceEnabled),
                new Pair("enabled", enabled)
        );
    }

    public final void callViaZalo(long accountId, String phone, Result result) {
        Context context = activity;
        long nanoTime = System.nanoTime();
        try {
            // The tel URI keeps a leading plus: "+84 912 345 678" becomes "tel:+84912345678". The
            // intent is limited to the Zalo package.
            Uri telUri = Uri.parse("tel:".concat(normalizePhone(phone)));
            Intent callIntent = new Intent("android.intent.action.CALL", telUri).setPackage("com.zing.zalo");
            // This first check answers early, before the package manager is queried.
            if (!checkZaloAutoCall(accountId, result)) {
                return;
            }
            // MATCH_DEFAULT_ONLY limits resolution to activities that accept CATEGORY_DEFAULT, the
            // ones an implicit startActivity can reach.
            ResolveInfo resolved = context.getPackageManager().resolveActivity(callIntent, PackageManager.MATCH_DEFAULT_ONLY);

            ActivityInfo activityInfo = null;
            if (resolved != null) {
                activityInfo = resolved.activityInfo;
            }
            if (activityInfo == null) {
                result.error("zalo_direct_unavailable", "Zalo call handler unavailable", null);
                return;
            }
            String packageName = activityInfo.packageName;
            boolean exported = activityInfo.exported;
            boolean enabled = activityInfo.enabled;
            boolean appEnabled = activityInfo.applicationInfo.enabled;

            // The match must be Zalo's own activity, exported and enabled, in an enabled app.
            // Anything else gives "zalo_direct_unavailable".
            if (!"com.zing.zalo".equals(packageName) || !exported || !enabled || !appEnabled) {
                result.error("zalo_direct_unavailable", "Zalo call handler unavailable", null);
                return;
            }

            // The foreground check comes after resolution and before arming, so nothing is armed
            // while the app is in the background.
            if (!requireForeground(result)) {
                return;
            }
            if (!checkZaloAutoCall(accountId, result)) {
                return;
            }
            // The opt-in is checked again just before arming. Every failure after this point
            // disarms both CallAccessibility and the service, so no armed call outlives a Zalo screen
            // that never opened.
            if (!CallAccessibility.armCall(context, phone, accountId)) {
                result.error("zalo_auto_disabled", "Zalo opt-in required", null);
                return;
            }

            try {
                context.startActivity(callIntent);
                // Success only means the Zalo screen was requested. The "zalo_chooser_pending"
                // code tells the caller the call itself is not confirmed.
                result.success(
                        MapsKt.mapOf(
                                new Pair("opened", Boolean.TRUE),
                                new Pair("app", "com.zing.zalo"),
                                new Pair("code", "zalo_chooser_pending"),
                                new Pair(
                                        "message",
                                        "Đã mở yêu cầu gọi trong Zalo. Lumo chỉ tự bấm Gọi miễn phí khi đúng bảng lựa chọn và số đã chọn; nếu không, bạn chọn thủ công."
                                )
                        )
                );
            } catch (ActivityNotFoundException e) {
                CallHandler callHandler = CallAccessibility.callHandler;
                if (callHandler != null) {
                    callHandler.cancel();
                }
                CallAccessibility.callHandler = null;
                ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
                if (zaloCallAccessibilityService != null) {
                    zaloCallAccessibilityService.reset();
                }

                result.error(
                        "zalo_direct_unavailable",
                        "Zalo call handler unavailable",
                        null
                );
            } catch (SecurityException e) {
                // With CALL_PHONE gone, the stored opt-in is removed and "call_permission_denied"
                // is reported. A SecurityException while permission is still held reports the
                // handler as unavailable.
                CallHandler callHandler = CallAccessibility.callHandler;
                if (callHandler != null) {
                    callHandler.cancel();
                }
                CallAccessibility.callHandler = null;
                ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
                if (zaloCallAccessibilityService != null) {
                    zaloCallAccessibilityService.reset();
                }

                if (!hasCallPermission()) {
                    prefs.edit().remove("zalo_auto_call_account_v1").apply();
                    result.error("call_permission_denied", "Call permission revoked", null);
                    return;
                }

                result.error("zalo_direct_unavailable", "Zalo call handler unavailable", null);
            } catch (Exception e) {
                CallHandler callHandler = CallAccessibility.callHandler;
                if (callHandler != null) {
                    callHandler.cancel();
                }
                CallAccessibility.callHandler = null;
                ZaloCallAccessibilityService zaloCallAccessibilityService = CallAccessibility.service;
                if (zaloCallAccessibilityService != null) {
                    zaloCallAccessibilityService.reset();
                }
                result.error("zalo_direct_unavailable", "Zalo call handler unavailable", null);
            }
        } finally {
            Log.i("LumoPhoneTiming", TimingFormat.format(2, System.nanoTime() - nanoTime));
        }
    }

    public final void cancelTimeout() {
        // Removing a timeout that has already run does no harm, and the field is cleared either
        // way.
        SpeechTimeout timeout = speechTimeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        speechTimeout = null;
    }

    /**
     * "enabled" is true only when accountId > 0, the stored account equals accountId and call permission is
     * granted. A missing permission clears the stored opt-in.
     */
    public final Map getDirectCallStatus(long accountId) {
        onAccountChanged(accountId);
        // A consent for a different account is cancelled here, because onAccountChanged above
        // handles only Zalo consents.
        PendingConsent pendingConsent = this.pendingDirectCall;
        if (pendingConsent != null && pendingConsent.accountId != accountId) {
            this.pendingDirectCall = null;
            pendingConsent.result.error("cancelled", "Account changed", null);
        }
        boolean hasPermission = hasCallPermission();
        if (!hasPermission) {
            this.prefs.edit().remove("direct_call_account_v1").apply();
        }
        // Example: stored 42, asked 42 and permission granted gives enabled true. Asking with 7
        // gives false while permissionGranted stays true.
        return MapsKt.mapOf(
                new Pair("supported", Boolean.TRUE),
                new Pair("permissionGranted", Boolean.valueOf(hasPermission)),
                new Pair("enabled", Boolean.valueOf(accountId > 0 && this.prefs.getLong("direct_call_account_v1", 0L) == accountId && hasPermission))
        );
    }

    /**
     * This is a terminal failure. The engine is shut down and the generation is bumped, so the
     * next speak() starts a fresh engine. The error details are the status map with "error" set to
     * code.
     */
    public final void failSpeech(String code) {
        PendingSpeech pending = pendingSpeech;
        if (pending == null) {
            return;
        }
        pendingSpeech = null;
        cancelTimeout();
        ttsState = "error";
        ttsError = code;
        // Bumping ttsGeneration marks callbacks from the engine being shut down as stale.
        ttsGeneration++;
        ttsReady = false;
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        tts = null;
        Result result = pending.result;
        // The status is read after ttsState and ttsError are set, so it reports state "error".
        Map ttsStatus = getTtsStatus();
        Map details;

        if (ttsStatus.isEmpty()) {
            details = Collections.singletonMap("error", code);
        } else {
            // getTtsStatus prefers an utterance error over ttsError, so "error" is overwritten
            // with code to make the details match the error code. The LinkedHashMap keeps the
            // status keys in their order.
            Map withError = new LinkedHashMap<>(ttsStatus);
            withError.put("error", code);
            details = withError;
        }

        result.error(code, "Speech unavailable", details);
    }

    public final void runWithContacts(String query, Result result) {
        // Busy while any permission flow or contacts request is pending.
        if (pendingContacts == null && !contactsPending && !directCallPending && !zaloCallPending) {
            if (hasContactsPermission()) {
                // The action runs on the single-thread executor, wrapped together with the current
                // requestGeneration and the Result.
                ContactsAction action = new ContactsAction(8, this, query);
                try {
                    executor.execute(new ActionRunnable(action, this, requestGeneration, result, 3));
                } catch (RejectedExecutionException e) {
                    result.error("busy", "Local action queue full", null);
                }
                return;
            }
            // Without permission, the query and Result wait for the dialog's answer. If requesting
            // it throws, both are rolled back.
            pendingContacts = new PendingContacts(query, result);
            contactsPending = true;
            try {
                activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, MainActivity.CONTACTS_PERMISSION_REQUEST_CODE);
            } catch (Exception unused) {
                contactsPending = false;
                pendingContacts = null;
                result.error("permission_denied", "Contacts permission unavailable", null);
            }
        } else {
            result.error("busy", "Contact permission already pending", null);
        }
    }

    public final void completeDirectCallConsent() {
        PendingConsent pendingConsent = this.pendingDirectCall;
        if (pendingConsent == null) {
            return;
        }
        Result result = pendingConsent.result;
        long accountId = pendingConsent.accountId;
        // Nothing happens unless the consent was granted and the app is in the foreground, and the
        // consent then stays pending.
        if (pendingConsent.granted && isActiveForeground()) {
            this.pendingDirectCall = null;
            // Permission and foreground state are read again before storing. If either is missing,
            // the answer is "call_permission_denied" and nothing is stored.
            if (hasCallPermission() && isActiveForeground()) {
                this.prefs.edit().putLong("direct_call_account_v1", accountId).apply();
                result.success(getDirectCallStatus(accountId));
            } else {
                result.error("call_permission_denied", "Call permission denied", null);
            }
        }
    }

    public final void completeZaloConsent() {
        PendingConsent pendingConsent = this.pendingZaloCall;
        if (pendingConsent == null) {
            return;
        }

        long accountId = pendingConsent.accountId;
        Result result = pendingConsent.result;
        // A consent that was not granted, or one checked while not in the foreground, stays
        // pending.
        if (!pendingConsent.granted || !isActiveForeground()) {
            return;
        }
        // The slot is cleared before any answer. Permission, then the accessibility service, are
        // checked before the account is stored.
        this.pendingZaloCall = null;
        if (!hasCallPermission()) {
            result.error("call_permission_denied", "Call permission denied", null);
            return;
        }
        if (!CallAccessibility.isServiceEnabled(activity)) {
            result.error("zalo_accessibility_required", "Enable service manually", null);
            return;
        }
        prefs.edit().putLong("zalo_auto_call_account_v1", accountId).apply();
        result.success(getZaloCallStatus(accountId));
    }

    public final boolean isActiveForeground() {
        // Stricter than isReady because it also needs resumed, so the activity must be on screen
        // and not just alive with the screen unlocked.
        return !closed && resumed && !activity.isFinishing() && !activity.isDestroyed() && isScreenUnlocked();
    }

    /**
     * The controller is still usable while the app is only paused, as it is under a permission
     * dialog: not closed, the activity neither finishing nor destroyed, the screen on and unlocked.
     */
    public final boolean isReady() {
        return !closed && !activity.isFinishing() && !activity.isDestroyed() && isScreenUnlocked();
    }

    public final boolean hasContactsPermission() {
        return activity.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
    }
}
