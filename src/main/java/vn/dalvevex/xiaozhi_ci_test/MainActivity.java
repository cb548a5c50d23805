/*
 * Hosts the Flutter UI and wires the native handlers to the engine's binary messenger. It forwards
 * lifecycle events and permission results to the PhoneMcpHandler and relays notification and
 * call-accept intents to Dart over "dalvevex/notifications". The controller's pendingContacts,
 * pendingDirectCall and pendingZaloCall hold requests that wait on a permission dialog or on
 * resume. onRequestPermissionsResult and onResume can each finish them, and each finished request
 * answers its Result exactly once, with data or an error. onStop, and any point where isReady() is
 * false, drops them through cancelPendingRequests.
 */
package vn.dalvevex.xiaozhi_ci_test;

import android.content.Intent;
import android.content.pm.PackageManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

import unnamed.AdbConnection;
import unnamed.ActionRunnable;
import unnamed.CallAccessibility;
import unnamed.CallEventChannel;
import unnamed.ContactsAction;
import unnamed.DalvevexInstaller;
import unnamed.InstallHandler;
import unnamed.NativeCallHandler;
import unnamed.PendingConsent;
import unnamed.PendingContacts;
import unnamed.PhoneMcpHandler;
import unnamed.PigeonHandler;

public final class MainActivity extends FlutterActivity {
  /**
   * These three codes select a branch in onRequestPermissionsResult, and any other code goes to
   * super.
   */
  public static final int CONTACTS_PERMISSION_REQUEST_CODE = 47_231;
  public static final int DIRECT_CALL_PERMISSION_REQUEST_CODE = 47_232;
  public static final int ZALO_CALL_PERMISSION_REQUEST_CODE = 47_233;
  public MethodChannel notificationsChannel;
  public NativeCallHandler nativeCallHandler;
  public DalvevexInstaller r1Installer;
  public CallEventChannel callEventChannel;
  public PhoneMcpHandler callController;

  @Override
  public void configureFlutterEngine(final FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    nativeCallHandler =
        new NativeCallHandler(
            Objects.requireNonNull(getApplicationContext()),
            Objects.requireNonNull(flutterEngine.getDartExecutor().getBinaryMessenger()));
    final BinaryMessenger binaryMessenger = Objects.requireNonNull(flutterEngine.getDartExecutor().getBinaryMessenger());
    r1Installer =
        new DalvevexInstaller(
            Objects.requireNonNull(getApplicationContext()),
            binaryMessenger);
    callEventChannel = new CallEventChannel(this, binaryMessenger);
    // A second engine configuration closes the earlier controller first, so only the newest one
    // stays live.
    if (callController != null) callController.close();
    callController = new PhoneMcpHandler(this, binaryMessenger);
    // Kept in a field so that onNewIntent can invoke "opened" and "callAccepted" on it later.
    notificationsChannel = new MethodChannel(binaryMessenger, "dalvevex/notifications");
    notificationsChannel.setMethodCallHandler(new PigeonHandler(this, 2));
    new MethodChannel(binaryMessenger, "dalvevex/installer")
        .setMethodCallHandler(new PigeonHandler(new InstallHandler(this), 1));
  }

  @Override
  public void onDestroy() {
    if (nativeCallHandler != null) nativeCallHandler.dispose();
    if (r1Installer != null) {
      // Exceptions from closing the adb session are swallowed so the rest of the teardown still
      // runs.
      try {
        final AdbConnection connection = r1Installer.adbSession;
        if (connection != null) connection.close();
      } catch (Exception ignored) {
      }
      // shutdownNow interrupts running installer tasks, and clearing the handler stops further
      // calls from Dart reaching them.
      r1Installer.executor.shutdownNow();
      r1Installer.channel.setMethodCallHandler(null);
    }
    if (callEventChannel != null) callEventChannel.close();
    if (callController != null) callController.close();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Any leftover accessibility call handler is dropped on every resume, whether or not the
    // controller is ready.
    if (callController != null) {
      // Drop any pending accessibility call handler and reset the accessibility service.
      if (CallAccessibility.callHandler != null) CallAccessibility.callHandler.cancel();
      CallAccessibility.callHandler = null;
      if (CallAccessibility.service != null) {
        CallAccessibility.service.reset();
      }
      // The resumed flag is set before isReady() is consulted.
      callController.resumed = true;
      if (callController.isReady()) {
        final PendingContacts pending = callController.pendingContacts;
        // The contacts lookup runs only when access was granted and is still held. pendingContacts
        // is cleared first so the lookup cannot be dispatched twice.
        if (pending != null && pending.granted && callController.hasContactsPermission()) {
          callController.pendingContacts = null;
          final String query = pending.query;
          final Result result = pending.result;
          final ContactsAction action = new ContactsAction(8, callController, query);
          // The generation current at dispatch time is captured here and handed to the runnable
          // together with the Result.
          final int generation = callController.requestGeneration;
          try {
            callController.executor.execute(
                new ActionRunnable(action, callController, generation, result, 3));
          } catch (RejectedExecutionException e) {
            result.error("busy", "Local action queue full", null);
          }
        }
        callController.completeDirectCallConsent();
        callController.completeZaloConsent();
        return;
      }
      // When the controller is not ready, every pending request is cancelled instead of completed.
      callController.cancelPendingRequests();
    }
  }

  @Override
  public void onPause() {
    if (callController != null) callController.onAppPaused();
    super.onPause();
  }

  @Override
  public void onStop() {
    if (callController != null) callController.cancelPendingRequests();
    super.onStop();
  }

  @Override
  public void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this newest intent rather than the launch
    // intent.
    setIntent(intent);
    if (intent.hasExtra("dalvevex_event_id") && notificationsChannel != null) {
      notificationsChannel.invokeMethod("opened", null, null);
    }
    final String action = intent.getAction();
    // The match is on the suffix, so an action such as "x.y.ACTION_CALL_ACCEPT" triggers
    // "callAccepted".
    if (action != null && action.endsWith("ACTION_CALL_ACCEPT") && notificationsChannel != null) {
      notificationsChannel.invokeMethod("callAccepted", null, null);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // The in-flight flag is cleared before anything else. If the controller is not ready, all
    // pending requests are cancelled. An empty grant array, which a dismissed dialog produces, or
    // a denial sends "call_permission_denied". A grant marks the consent and completes the Zalo
    // call.
    if (callController != null && requestCode == ZALO_CALL_PERMISSION_REQUEST_CODE) {
      callController.zaloCallPending = false;
      final PendingConsent pending = callController.pendingZaloCall;
      if (pending != null) {
        if (!callController.isReady()) {
          callController.cancelPendingRequests();
        } else if (grantResults.length == 0
            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          callController.pendingZaloCall = null;
          pending.result.error("call_permission_denied", "Call permission denied", null);
        } else {
          pending.granted = true;
          callController.completeZaloConsent();
        }
      }
    } else if (callController != null
        && requestCode == DIRECT_CALL_PERMISSION_REQUEST_CODE) {
      // Mirrors the Zalo branch for the direct-call consent.
      callController.directCallPending = false;
      final PendingConsent pending = callController.pendingDirectCall;
      if (pending != null) {
        if (!callController.isReady()) {
          callController.cancelPendingRequests();
        } else if (grantResults.length == 0
            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          callController.pendingDirectCall = null;
          pending.result.error("call_permission_denied", "Call permission denied", null);
        } else {
          pending.granted = true;
          callController.completeDirectCallConsent();
        }
      }
    } else if (callController != null
        && requestCode == CONTACTS_PERMISSION_REQUEST_CODE) {
      // Same pattern as above, except that a denial sends "permission_denied" for the queued
      // contacts query.
      callController.contactsPending = false;
      final PendingContacts pending = callController.pendingContacts;
      if (pending != null) {
        if (!callController.isReady()) {
          callController.cancelPendingRequests();
        } else if (grantResults.length == 0
            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          callController.pendingContacts = null;
          pending.result.error("permission_denied", "Contacts permission denied", null);
        } else {
          pending.granted = true;
          // Run the queued contacts lookup now that access was granted.
          final PendingContacts current = callController.pendingContacts;
          if (current != null && current.granted && callController.hasContactsPermission()) {
            callController.pendingContacts = null;
            final String query = current.query;
            final Result result = current.result;
            final ContactsAction action = new ContactsAction(8, callController, query);
            final int generation = callController.requestGeneration;
            try {
              callController.executor.execute(
                  new ActionRunnable(action, callController, generation, result, 3));
            } catch (RejectedExecutionException e) {
              result.error("busy", "Local action queue full", null);
            }
          }
        }
      }
    } else {
      // Request codes not used by this activity keep the default handling.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
