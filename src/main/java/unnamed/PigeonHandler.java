/*
 * Adapts one object to six callback interfaces. A type number fixed at construction picks the
 * behaviour, and a shared target is cast to the class that type expects. Replies from Dart to
 * instance-creation calls arrive in onMessage, which turns a Pigeon-style reply list into a
 * success or an error and passes it to a reply object. Instance-creation requests from Dart arrive
 * in onMessageReceived, which decodes an identifier and constructor values, stores the new object
 * in an instance manager and answers with a success or error list. onMethodCall serves
 * notification, phone-action and package-install channels, while apply, onRequest and fetch ignore
 * type and act on the target directly.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import vn.dalvevex.xiaozhi_ci_test.MainActivity;
import vn.dalvevex.xiaozhi_ci_test.ZaloCallAccessibilityService;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * The target is only checked when a callback casts it, so a type paired with the wrong kind of
 * target fails with ClassCastException on the first call rather than at construction. Types that
 * have no case of their own fall into each switch's default branch, so one type number can mean a
 * different role in each interface method.
 */
public final class PigeonHandler implements Applier, RequestListener, MethodCallHandler, MessageListener, MessageReceiver, Fetcher {
    // Selects which callback behaviour this instance provides.
    public final int type;
    /**
     * Cast again on every call to the class the current callback and type need. The field is
     * final, so the role chosen at construction never changes for this instance.
     */
    public final Object target;

    /**
     * Stores both values and nothing more; no validation happens here, so a mismatched pair only
     * shows up when a callback first runs.
     */
    public PigeonHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        // The target must be a Kotlin one-argument function. The Void cast lets only a null result
        // through; any non-null value returned by invoke raises ClassCastException here.
        return (Void) ((Function1) target).invoke(value);
    }

    @Override
    public void onRequest(Request request) {
        // Ignores type entirely: the target must be a RequestTracker whenever this callback is
        // used.
        RequestTracker tracker = (RequestTracker) this.target;
        synchronized (tracker.lock) {
            // The counter is raised while holding the tracker's lock, so increments from
            // concurrent calls are not lost against other code that also takes tracker.lock. track
            // runs after the lock is released, so it runs without that lock held.
            tracker.count++;
        }
        tracker.track(request);
    }

    /**
     * Handles the reply Dart sends back after a pigeon_newInstance call. A List of one element is
     * success, a List with more elements is an error whose code, message and details sit at
     * indices 0, 1 and 2, and anything that is not a List means the channel could not be reached.
     * Example: ["bad-id", "Unknown object", null] becomes an error with null details, while [null]
     * becomes a success.
     */
    @Override
    public void onMessage(Object message) {
        // Shared success payload for every branch. A newInstance reply carries no return value, so
        // success is reported with this empty marker and the list contents are not read.
        NullValue none = NullValue.EMPTY;
        // Type 8 and the default serve the webview API and build PigeonError. Types 9 to 27 serve
        // the camera API and build CameraException. Each branch differs only in the reply
        // interface it casts to, the error class and the channel named in its connection error.
        switch (type) {
            case 8:
                {
                    // Reply for the webview AndroidMessage constructor, answered through a
                    // ReplyHandler.
                    ReplyHandler handler = (ReplyHandler) target;
                    // A List means Dart received the call and answered. Its size alone separates
                    // an error from a success.
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            // getClass works as a null check: a null error code throws
                            // NullPointerException here, so no reply is sent for that call.
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            // The error message must also be non-null. Details are not checked,
                            // since casting null to String succeeds.
                            text.getClass();
                            String errorMessage = (String) text;
                            // Index 2 is read whenever the list holds more than one element, so an
                            // error reply is expected to carry all three fields.
                            String details = (String) list.get(2);
                            PigeonError error = new PigeonError(errorCode, errorMessage, details);
                            // The error is wrapped twice, first in a failure envelope and then as
                            // the reply value, so the handler receives a result object instead of
                            // a thrown exception.
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            handler.reply(new WrappedReply(failure));
                        } else {
                            handler.reply(new WrappedReply(none));
                        }
                    } else {
                        // Uses a fixed "channel-error" code, names the channel in the message and
                        // leaves details empty. Every unreachable-channel branch below uses the
                        // same form.
                        PigeonError error = new PigeonError("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        handler.reply(new WrappedReply(failure));
                    }
                    // Every case returns instead of breaking, so control never falls into the next
                    // case.
                    return;
                }
            // Reply for the camera AspectRatioStrategy constructor. Decoding matches the webview
            // branch, but errors are CameraException and the reply goes to a ReplyTarget.
            case 9:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            // As in the webview branch, a null code or message throws before any
                            // reply, leaving the ReplyTarget unanswered for that call.
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the camera Camera constructor, sent to a ReplyTarget.
            case 10:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the Camera2CameraControl constructor, sent to a ReplyTarget.
            case 11:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the Camera2CameraInfo constructor. Only the reply interface differs: it
            // goes to a ReplySink instead of a ReplyTarget.
            case 12:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraCharacteristics constructor, sent to a ReplySink.
            case 13:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraCharacteristicsKey constructor, sent to a ReplySink.
            case 14:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraControl constructor, sent to a ReplyTarget.
            case 15:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraInfo constructor, sent to a ReplySink.
            case 16:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraIntegerRange constructor, sent to a ReplyTarget. The matching
            // creation request from Dart is handled by type 18 in onMessageReceived.
            case 17:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraPermissionsError constructor, sent to a ReplySink.
            case 19:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraSelector constructor, sent to a ReplySink.
            case 20:
                {
                    ReplySink replySink = (ReplySink) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replySink.reply(new WrappedReply(failure));
                        } else {
                            replySink.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replySink.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraSize constructor, sent to a ReplyTarget. The matching creation
            // request is type 22 in onMessageReceived.
            case 21:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSize.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraState constructor, sent to a ReplyTarget.
            case 23:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraState.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CameraStateStateError constructor, sent to a ReplyTarget.
            case 24:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraStateStateError.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CaptureRequest constructor, sent to a ReplyTarget.
            case 25:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequest.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CaptureRequestKey constructor, sent to a ReplyTarget.
            case 26:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the CaptureRequestOptions constructor, sent to a ReplyTarget.
            case 27:
                {
                    ReplyTarget replyTarget = (ReplyTarget) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            CameraException error = new CameraException(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            replyTarget.reply(new WrappedReply(failure));
                        } else {
                            replyTarget.reply(new WrappedReply(none));
                        }
                    } else {
                        CameraException error = new CameraException("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequestOptions.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        replyTarget.reply(new WrappedReply(failure));
                    }
                    return;
                }
            // Reply for the webview Certificate constructor. Every type without its own case lands
            // here, including 18 and 22, so for those types the target must then be a
            // ReplyHandler.
            default:
                {
                    ReplyHandler handler = (ReplyHandler) target;
                    if (message instanceof List) {
                        List list = (List) message;
                        if (list.size() > 1) {
                            Object code = list.get(0);
                            code.getClass();
                            String errorCode = (String) code;
                            Object text = list.get(1);
                            text.getClass();
                            String errorMessage = (String) text;
                            String details = (String) list.get(2);
                            PigeonError error = new PigeonError(errorCode, errorMessage, details);
                            ErrorEnvelope failure = new ErrorEnvelope(error);
                            handler.reply(new WrappedReply(failure));
                        } else {
                            handler.reply(new WrappedReply(none));
                        }
                    } else {
                        PigeonError error = new PigeonError("channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                                "");
                        ErrorEnvelope failure = new ErrorEnvelope(error);
                        handler.reply(new WrappedReply(failure));
                    }
                    return;
                }
        }
    }

    /**
     * Handles instance-creation requests from Dart. Decoding runs before the try block, so a null
     * message, a missing element or a wrong element type throws out of this method instead of
     * becoming an error reply. Only failures while building or storing the instance are turned
     * into error lists.
     */
    @Override
    public void onMessageReceived(Object message, ReplyCallback callback) {
        // Types 7 and the default build webview objects; 18 and 22 build camera range and size
        // values.
        switch (type) {
            case 7:
                {
                    // Registers a ProxyInstance bound to the api under the identifier Dart chose,
                    // so later calls naming that identifier resolve to this object.
                    WebViewApi api = (WebViewApi) target;
                    message.getClass();
                    Object first = ((List) message).get(0);
                    first.getClass();
                    // Pigeon sends integers as Long. Any other boxed type fails this cast with
                    // ClassCastException before the try block.
                    long identifier = (Long) first;
                    List response;
                    try {
                        api.registrar.instanceManager.add(identifier, new ProxyInstance(api));
                        // A one-element list holding null is the success form. Dart reads size one
                        // as success with no value, matching how onMessage reads replies.
                        response = CollectionsKt.listOf((Object) null);
                    } catch (Throwable e) {
                        // A CameraException keeps its own code, message and details, which are
                        // sent as a three-element list.
                        if (e instanceof CameraException) {
                            Object[] values = new Object[3];
                            CameraException error = (CameraException) e;
                            String errorMessage = error.message;
                            Object details = error.details;
                            values[0] = error.code;
                            values[1] = errorMessage;
                            values[2] = details;
                            // listOf spreads the array's three values into the list, giving the
                            // size-three error form rather than a list holding one array.
                            response = CollectionsKt.listOf(values);
                        } else {
                            // Any other throwable is reported with its simple class name as the
                            // code and its toString as the message. The cause and the full stack
                            // trace go into details.
                            response = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Strings.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                    }
                    // Once decoding succeeds, exactly one reply is sent, whichever path ran.
                    callback.reply(response);
                    return;
                }
            case 18:
                {
                    // Expects [identifier, lower, upper], all Long.
                    RangeApi api = (RangeApi) target;
                    message.getClass();
                    List list = (List) message;
                    Object first = list.get(0);
                    first.getClass();
                    long identifier = (Long) first;
                    Object second = list.get(1);
                    second.getClass();
                    long lower = (Long) second;
                    Object third = list.get(2);
                    third.getClass();
                    long upper = (Long) third;
                    List response;
                    try {
                        // The int casts keep only the low 32 bits, so 4294967297L becomes 1. Range
                        // rejects lower greater than upper with IllegalArgumentException, which
                        // the catch below turns into a list with "IllegalArgumentException" as the
                        // code. For example, [5, 30, 10] yields that error list and nothing is
                        // registered.
                        api.registrar.instanceManager.add(identifier, new Range<>((int) lower, (int) upper));
                        response = CollectionsKt.listOf((Object) null);
                    } catch (Throwable e) {
                        if (e instanceof CameraException) {
                            Object[] values = new Object[3];
                            CameraException error = (CameraException) e;
                            String errorMessage = error.message;
                            Object details = error.details;
                            values[0] = error.code;
                            values[1] = errorMessage;
                            values[2] = details;
                            response = CollectionsKt.listOf(values);
                        } else {
                            response = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Strings.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                    }
                    callback.reply(response);
                    return;
                }
            case 22:
                {
                    // Expects [identifier, width, height]. The target is read as a RangeApi here
                    // as well, and the Size is registered through the same instance manager.
                    RangeApi api = (RangeApi) target;
                    message.getClass();
                    List list = (List) message;
                    Object first = list.get(0);
                    first.getClass();
                    long identifier = (Long) first;
                    Object second = list.get(1);
                    second.getClass();
                    long width = (Long) second;
                    Object third = list.get(2);
                    third.getClass();
                    long height = (Long) third;
                    List response;
                    try {
                        // Width and height are narrowed to int the same way as the range bounds
                        // above.
                        api.registrar.instanceManager.add(identifier, new Size((int) width, (int) height));
                        response = CollectionsKt.listOf((Object) null);
                    } catch (Throwable e) {
                        if (e instanceof CameraException) {
                            Object[] values = new Object[3];
                            CameraException error = (CameraException) e;
                            String errorMessage = error.message;
                            Object details = error.details;
                            values[0] = error.code;
                            values[1] = errorMessage;
                            values[2] = details;
                            response = CollectionsKt.listOf(values);
                        } else {
                            response = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Strings.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                    }
                    callback.reply(response);
                    return;
                }
            default:
                {
                    // Expects [identifier, map]. The map is converted by WebViewApi.fromMap inside
                    // the try, so a conversion failure comes back as an error list rather than a
                    // thrown exception.
                    WebViewApi api = (WebViewApi) target;
                    message.getClass();
                    List list = (List) message;
                    Object first = list.get(0);
                    first.getClass();
                    long identifier = (Long) first;
                    Object second = list.get(1);
                    second.getClass();
                    Map map = (Map) second;
                    List response;
                    try {
                        api.registrar.instanceManager.add(identifier, WebViewApi.fromMap(map));
                        response = CollectionsKt.listOf((Object) null);
                    } catch (Throwable e) {
                        if (e instanceof CameraException) {
                            Object[] values = new Object[3];
                            CameraException error = (CameraException) e;
                            String errorMessage = error.message;
                            Object details = error.details;
                            values[0] = error.code;
                            values[1] = errorMessage;
                            values[2] = details;
                            response = CollectionsKt.listOf(values);
                        } else {
                            response = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Strings.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                    }
                    callback.reply(response);
                    return;
                }
        }
    }

    /**
     * Serves method channels: type 2 for notifications, type 5 for phone actions, and every other
     * type for package installs. Each branch answers unknown method names with notImplemented.
     * Most known methods answer result directly; a few hand result to a background task that
     * answers later.
     */
    @Override
    public void onMethodCall(MethodCall call, Result result) {
        switch (type) {
            case 2:
                {
                    MainActivity activity = (MainActivity) target;
                    // Default channel for kinds that do not choose another. Among the supported
                    // kinds, only "test" keeps it.
                    String channelId = "dalvevex_test";
                    call.getClass();
                    String method = call.method;
                    // Channels are created only on API 26 and later, where notification channels
                    // exist. Older devices get success without any work.
                    if (method.equals("channels")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
                            // prepare runs before each channel is built. The three channels are
                            // registered in the order call, updates, status.
                            ChannelCompat.prepare();
                            NotificationChannel callChannel = ChannelFactory.createCallChannel();
                            // A null call channel fails here, before any channel is registered.
                            Checks.notNull(callChannel);
                            ChannelFactory.applyDefaults(callChannel);
                            notificationManager.createNotificationChannel(callChannel);
                            ChannelCompat.prepare();
                            notificationManager.createNotificationChannel(ChannelFactory.createUpdatesChannel());
                            ChannelCompat.prepare();
                            NotificationChannel statusChannel = ChannelFactory.createStatusChannel();
                            ChannelFactory.applyStatusOptions(statusChannel);
                            ChannelCompat.configure(statusChannel);
                            ChannelFactory.applyDefaults(statusChannel);
                            notificationManager.createNotificationChannel(statusChannel);
                        }
                        result.success(null);
                    } else if (method.equals("settings")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                        } else {
                            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.parse("package:" + activity.getPackageName())));
                        }
                        result.success(null);
                    } else if (method.equals("takeOpen")) {
                        // Returns the event that opened the activity from a notification, then
                        // removes both extras. A second call for the same launch therefore returns
                        // null instead of reporting the event twice.
                        String eventId = activity.getIntent().getStringExtra("dalvevex_event_id");
                        String eventKind = activity.getIntent().getStringExtra("dalvevex_kind");
                        activity.getIntent().removeExtra("dalvevex_event_id");
                        activity.getIntent().removeExtra("dalvevex_kind");
                        // Both extras must be present. One without the other gives null.
                        Map map = eventId != null && eventKind != null
                                ? MapsKt.mapOf(new Pair("event_id", eventId), new Pair("kind", eventKind)) : null;
                        result.success(map);
                    } else if (method.equals("fullScreenPermission")) {
                        // Full-screen intents are restricted only from API 34, so earlier
                        // versions, and apps already allowed, skip the settings screen. The call
                        // always succeeds with null and does not report whether access was
                        // granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                && !activity.getSystemService(NotificationManager.class).canUseFullScreenIntent()) {
                            activity.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                                    Uri.parse("package:" + activity.getPackageName())));
                        }
                        result.success(null);
                    } else if (method.equals("show")) {
                        // Missing event or kind arguments become empty strings. An empty kind then
                        // fails the switch below and gets an "invalid" error.
                        String eventId = call.argument("event");
                        if (eventId == null) {
                            eventId = "";
                        }
                        String kind = call.argument("kind");
                        if (kind == null) {
                            kind = "";
                        }
                        // Maps each supported kind to a channel: incoming_call goes to the calls
                        // channel, test keeps the default, and all the rest go to the updates
                        // channel.
                        switch (kind) {
                            case "incoming_call":
                                channelId = "dalvevex_calls";
                                break;
                            case "promotion":
                                channelId = "dalvevex_updates";
                                break;
                            case "test":
                                break;
                            case "announcement":
                                channelId = "dalvevex_updates";
                                break;
                            case "subscription_expired":
                                channelId = "dalvevex_updates";
                                break;
                            case "subscription_expiring":
                                channelId = "dalvevex_updates";
                                break;
                            case "media_plan_expired":
                                channelId = "dalvevex_updates";
                                break;
                            case "app_update":
                                channelId = "dalvevex_updates";
                                break;
                            default:
                                // Returns before building anything, so no notification appears for
                                // an unsupported kind.
                                result.error("invalid", "Unsupported notification", null);
                                return;
                        }
                        Intent intent = new Intent(activity, MainActivity.class);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity instead of
                        // stacking a new one. The two extras added next are what takeOpen later
                        // reads and clears.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("dalvevex_event_id", eventId);
                        intent.putExtra("dalvevex_kind", kind);
                        // The request code is the event id's hashCode, so different events get
                        // separate PendingIntents, and repeating an event id replaces the extras
                        // of the existing one. An empty id uses request code 0. FLAG_IMMUTABLE is
                        // required for PendingIntents from API 31.
                        PendingIntent openAppIntent = PendingIntent.getActivity(activity, eventId.hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationBuilder builder = new NotificationBuilder(activity, channelId);
                        // The small icon is looked up by resource name at run time. getIdentifier
                        // returns 0 when no drawable has that name.
                        builder.notification.icon = activity.getResources()
                                .getIdentifier("ic_dalvevex_notification", "drawable", activity.getPackageName());
                        String title = call.argument("title");
                        // A missing title falls back to a fixed default, and a missing body
                        // becomes an empty string.
                        builder.contentTitle = NotificationBuilder.text(title == null ? "Nexo" : title);
                        String body = call.argument("body");
                        builder.contentText = NotificationBuilder.text(body == null ? "" : body);
                        builder.contentIntent = openAppIntent;
                        // Auto-cancel removes the notification once the user taps it.
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        builder.priority = Notification.PRIORITY_DEFAULT;
                        // Only incoming_call and test are public on the lock screen. Every other
                        // kind is private.
                        builder.visibility = !kind.equals("incoming_call") && !kind.equals("test")
                                ? Notification.VISIBILITY_PRIVATE : Notification.VISIBILITY_PUBLIC;
                        // The expanded style repeats the body, so long text is shown in full when
                        // the notification is expanded.
                        BigTextStyle style = new BigTextStyle();
                        String bigBody = call.argument("body");
                        style.bigText = NotificationBuilder.text(bigBody != null ? bigBody : "");
                        builder.style(style);
                        // incoming_call is tagged with the call category; every other kind gets
                        // the status category.
                        builder.category = kind.equals("incoming_call") ? "call" : "status";
                        Notification notification = builder.build();
                        notification.getClass();
                        try {
                            // The event id is the tag and 0 is the id, so posting the same event
                            // id again replaces the earlier notification while different ids
                            // stack. A SecurityException from notify is reported as a "permission"
                            // error instead of escaping.
                            activity.getSystemService(NotificationManager.class).notify(eventId, 0, notification);
                            result.success(null);
                        } catch (SecurityException e) {
                            result.error("permission", "Notifications are disabled", null);
                        }
                    } else {
                        // Any other method name on the notification channel.
                        result.notImplemented();
                    }
                    return;
                }
            // Phone actions. The status and cancel methods answer directly. Every other method
            // goes through requireForeground and the shared exception mapping.
            case 5:
                {
                    PhoneMcpHandler handler = (PhoneMcpHandler) target;
                    call.getClass();
                    String method = call.method;
                    // Cancels any pending auto-call handler, then clears the shared static so it
                    // cannot be reused. The accessibility service is reset if one is set. This
                    // method skips the foreground check.
                    if (method.equals("cancelZaloAutoCall")) {
                        CallHandler callHandler = CallAccessibility.callHandler;
                        if (callHandler != null) {
                            callHandler.cancel();
                        }
                        CallAccessibility.callHandler = null;
                        ZaloCallAccessibilityService service = CallAccessibility.service;
                        if (service != null) {
                            service.reset();
                        }
                        result.success(null);
                    } else if (method.equals("getZaloAutoCallSettings")) {
                        try {
                            // An IllegalArgumentException from reading the account or building the
                            // status is reported as "invalid".
                            result.success(handler.getZaloCallStatus(PhoneMcpHandler.readAccountId(call)));
                        } catch (IllegalArgumentException e) {
                            result.error("invalid", "Invalid account", null);
                        }
                    } else if (!method.equals("directCallSettings") && !method.equals("getDirectCallEnabled")) {
                        if (method.equals("speechStatus")) {
                            // The speech status is answered without the foreground check.
                            result.success(handler.getTtsStatus());
                        } else if (method.equals("isSpeaking")) {
                            // When the handler is not active in the foreground, the answer is
                            // false rather than an error.
                            if (!handler.isActiveForeground()) {
                                result.success(Boolean.FALSE);
                            } else {
                                UtteranceState utteranceState = handler.utteranceState;
                                String error;
                                // The utterance error is read under that state's own lock. If none
                                // is set, the handler-wide TTS error is used instead.
                                synchronized (utteranceState) {
                                    error = utteranceState.error;
                                }
                                if (error == null) {
                                    error = handler.ttsError;
                                }
                                if (error != null) {
                                    // The stored error string becomes the error code, and the
                                    // current TTS status is sent as details.
                                    result.error(error, "Speech playback failed", handler.getTtsStatus());
                                } else {
                                    TextToSpeech tts = handler.tts;
                                    // With no TTS engine, the answer is "not speaking".
                                    Boolean speaking = tts != null && tts.isSpeaking();
                                    result.success(speaking);
                                }
                            }
                        } else if (method.equals("stopSpeaking")) {
                            // Stopping speech needs no foreground check, so it works even when
                            // other actions are refused.
                            handler.stopSpeech();
                            result.success(null);
                        } else {
                            // Every remaining method is gated by requireForeground. When it returns
                            // false, nothing more is done here.
                            if (handler.requireForeground(result)) {
                                try {
                                    switch (method) {
                                        // Each text argument passes through requireText with a
                                        // per-field figure as its first argument: 200 for appId,
                                        // 512 and 30 for query and provider, 100 for name, 80 for
                                        // the contact numbers. Any IllegalArgumentException it
                                        // raises is answered as "invalid" by the catch below.
                                        case "openApp":
                                            handler.openApp(PhoneMcpHandler.requireText(200, call.argument("appId")), result);
                                            return;
                                        case "searchMedia":
                                            handler.playMedia(PhoneMcpHandler.requireText(512, call.argument("query")),
                                                    PhoneMcpHandler.requireText(30, call.argument("provider")), result);
                                            return;
                                        case "findContacts":
                                            handler.runWithContacts(PhoneMcpHandler.requireText(100, call.argument("name")), result);
                                            return;
                                        case "setDirectCallEnabled":
                                            {
                                                // A missing or non-Boolean flag fails the
                                                // requirement and is answered as "invalid".
                                                Object enabled = call.argument("enabled");
                                                if (!(enabled instanceof Boolean)) {
                                                    throw new IllegalArgumentException("Failed requirement.");
                                                }
                                                handler.setDirectCallOptIn(PhoneMcpHandler.readAccountId(call), (Boolean) enabled, result);
                                                return;
                                            }
                                        case "apps":
                                            {
                                                // The app list loads on the handler's executor. The
                                                // request generation is read now and passed with
                                                // result, so the task answers result later, not this
                                                // method. A full queue rejects the task, and that is
                                                // answered as "busy".
                                                AppListLoader loader = new AppListLoader(handler, 10);
                                                int generation = handler.requestGeneration;
                                                try {
                                                    handler.executor.execute(new ActionRunnable(loader, handler, generation, result, 3));
                                                    return;
                                                } catch (RejectedExecutionException e) {
                                                    result.error("busy", "Local action queue full", null);
                                                    return;
                                                }
                                            }
                                        case "call":
                                            // The account and the normalized number are both read
                                            // before directCall runs, so a bad value fails as
                                            // "invalid" first.
                                            handler.directCall(PhoneMcpHandler.readAccountId(call),
                                                    PhoneMcpHandler.normalizePhone(call.argument("number")), result);
                                            return;
                                        case "dial":
                                            {
                                                // ACTION_DIAL only fills the dialer with the number;
                                                // the user still has to press call. The fixed text
                                                // is passed to launchIntent along with result.
                                                String number = PhoneMcpHandler.normalizePhone(call.argument("number"));
                                                handler.launchIntent(new Intent("android.intent.action.DIAL",
                                                        Uri.fromParts("tel", number, null)), result,
                                                        "Đã mở màn hình gọi. Hãy kiểm tra số và bấm gọi trên điện thoại.",
                                                        null);
                                                return;
                                            }
                                        case "speak":
                                            {
                                                Object text = call.argument("text");
                                                // Raw text longer than 12000 characters is rejected
                                                // before collapsing. Runs of whitespace, newlines
                                                // included, then become single spaces, so "a\n\n  b"
                                                // becomes "a b". requireText then gets 3000 for the
                                                // collapsed text.
                                                if (!(text instanceof String) || ((String) text).length() > 12000) {
                                                    throw new IllegalArgumentException("Failed requirement.");
                                                }
                                                CharSequence sequence = (CharSequence) text;
                                                Pattern pattern = Pattern.compile("\\s+");
                                                pattern.getClass();
                                                String collapsed = pattern.matcher(sequence).replaceAll(" ");
                                                collapsed.getClass();
                                                handler.speak(PhoneMcpHandler.requireText(3000, collapsed), result);
                                                return;
                                            }
                                        case "openZaloAccessibilitySettings":
                                            {
                                                // Performs the same reset as cancelZaloAutoCall
                                                // before the accessibility settings screen opens.
                                                CallHandler callHandler = CallAccessibility.callHandler;
                                                if (callHandler != null) {
                                                    callHandler.cancel();
                                                }
                                                CallAccessibility.callHandler = null;
                                                ZaloCallAccessibilityService service = CallAccessibility.service;
                                                if (service != null) {
                                                    service.reset();
                                                }
                                                handler.launchIntent(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), result,
                                                        "Đã mở Trợ năng. Bạn tự bật Nexo · Gọi miễn phí Zalo rồi quay lại bật tùy chọn Zalo.",
                                                        null);
                                                return;
                                            }
                                        case "openZaloContact":
                                            handler.openZaloContact(PhoneMcpHandler.requireText(80, call.argument("number")), result);
                                            return;
                                        case "callZaloContact":
                                            handler.callViaZalo(PhoneMcpHandler.readAccountId(call),
                                                    PhoneMcpHandler.requireText(80, call.argument("number")), result);
                                            return;
                                        case "setZaloAutoCallEnabled":
                                            {
                                                Object enabled = call.argument("enabled");
                                                if (!(enabled instanceof Boolean)) {
                                                    throw new IllegalArgumentException("Failed requirement.");
                                                }
                                                handler.setZaloCallOptIn(PhoneMcpHandler.readAccountId(call), (Boolean) enabled, result);
                                                return;
                                            }
                                        case "navigate":
                                            // navigate reads its own arguments from call and
                                            // answers result itself.
                                            handler.startNavigation(call, result);
                                            return;
                                        default:
                                            break;
                                    }
                                    // Reached only through the default case, because every known
                                    // method returns inside the switch.
                                    result.notImplemented();
                                } catch (IllegalArgumentException e) {
                                    result.error("invalid", "Invalid phone action", null);
                                } catch (SecurityException e) {
                                    result.error("permission_denied", "Permission required", null);
                                } catch (Exception e) {
                                    result.error("unavailable", "Phone action unavailable", null);
                                }
                            }
                        }
                    } else {
                        try {
                            Map map = handler.getDirectCallStatus(PhoneMcpHandler.readAccountId(call));
                            // getDirectCallEnabled returns only the map's "enabled" entry, which
                            // is null if the entry is absent. directCallSettings returns the whole
                            // map.
                            Object value = method.equals("getDirectCallEnabled") ? map.get("enabled") : map;
                            result.success(value);
                        } catch (IllegalArgumentException e) {
                            result.error("invalid", "Invalid account", null);
                        }
                    }
                    return;
                }
            default:
                {
                    InstallHandler installer = (InstallHandler) target;
                    // The installer's context is used both for the package manager query and for
                    // launching settings.
                    Context context = installer.context;
                    call.getClass();
                    String method = call.method;
                    if (method.equals("install")) {
                        String path = call.argument("path");
                        String sha256 = call.argument("sha256");
                        // Both path and hash must be present; either one missing falls through to
                        // the "invalid" error.
                        if (path != null && sha256 != null) {
                            // The hash must be exactly 64 lowercase hex characters. A 63-character
                            // value, or one containing "A", does not match and ends as "invalid".
                            Pattern pattern = Pattern.compile("[a-f0-9]{64}");
                            pattern.getClass();
                            if (pattern.matcher(sha256).matches()) {
                                try {
                                    // The install is queued, and result is answered by that task.
                                    // Any exception from execute, such as a rejected task, is
                                    // answered as "busy".
                                    installer.executor.execute(new PendingTask(installer, path, sha256, result, 7));
                                    return;
                                } catch (Exception e) {
                                    result.error("busy", "Đang xử lý cập nhật", null);
                                    return;
                                }
                            }
                        }
                        // Reached for a missing path, a missing hash or a hash that fails the
                        // pattern.
                        result.error("invalid", "Tệp cập nhật chưa hợp lệ", null);
                        return;
                    } else if (method.equals("canInstall")) {
                        // Before API 26 installing from unknown sources is not a per-app
                        // permission, so true is returned. From API 26 the package manager reports
                        // whether this app may request installs.
                        Boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
                        result.success(allowed);
                        return;
                    } else if (method.equals("permission")) {
                        // Opens the unknown-sources screen for this package on API 26 and later.
                        // Success only means the screen was requested, not that permission was
                        // granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                    Uri.parse("package:" + context.getPackageName())));
                        }
                        result.success(null);
                        return;
                    }
                    // Any other method name on the install channel.
                    result.notImplemented();
                    return;
                }
        }
    }

    @Override
    public Object fetch(FetchRequest request) {
        // Ignores type: the target must be a FetchTarget.
        FetchTarget fetchTarget = (FetchTarget) this.target;
        // Hands the request and target to a ProgressMessage on a background executor and returns
        // at once. The returned string therefore says nothing about how that task turns out.
        Objects2.backgroundExecutor().execute(new ProgressMessage(1, fetchTarget, request));
        // The label joins the target's toString with uptimeMillis, which counts milliseconds since
        // boot excluding deep sleep. For example, it might read "T [fetch@52000]".
        return fetchTarget + " [fetch@" + SystemClock.uptimeMillis() + "]";
    }
}
