/*
 * Runs a foreground service that keeps an ongoing call notification up while a call is active,
 * with a tap to reopen MainActivity and a hang-up action that routes back into this same service.
 * Each start rebuilds and re-posts the notification. The microphoneOn flag latches across starts
 * and picks the foreground service type. A partial wake lock is taken once per instance and
 * released in onDestroy. The hang-up path cancels NativeCallHandler.activeCall when one exists,
 * then stops the service.
 */
package vn.dalvevex.xiaozhi_ci_test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.ContactsAction;
import unnamed.ForegroundCompat;
import unnamed.NativeCallHandler;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;

public final class DalvevexCallService extends Service {
  /**
   * The hang-up PendingIntent sets this action, and onStartCommand tests for it before anything
   * else.
   */
  static final String ACTION_END = "end";
  public static final String EXTRA_MICROPHONE = "microphone";
  private static final int NOTIFICATION_ID = 2_201;
  private static final int END_REQUEST_CODE = 2_202;
  private static final String CHANNEL_ID = "dalvevex_active_call";
  /**
   * 30 × 60 × 1,000 = 1,800,000 ms, so the wake lock lapses on its own after 30 minutes even if
   * onDestroy never runs.
   */
  private static final long WAKELOCK_TIMEOUT_MS = 30L * 60L * 1_000L;

  public PowerManager.WakeLock wakeLock;
  /**
   * Latched: once any start carries EXTRA_MICROPHONE=true it stays true for the life of this
   * instance.
   */
  public boolean microphoneOn;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent gives a null action here, so equals is false and the normal start path runs.
    if (ACTION_END.equals(intent == null ? null : intent.getAction())) {
      final ContactsAction active = NativeCallHandler.activeCall;
      if (active != null) active.cancel();
      stopSelf();
      return START_NOT_STICKY;
    }
    // The OR keeps an earlier true: a start with the extra set, followed by one without it, still
    // keeps the microphone service type.
    microphoneOn = microphoneOn || intent != null && intent.getBooleanExtra(EXTRA_MICROPHONE, false);
    final NotificationManager manager = getSystemService(NotificationManager.class);
    // Notification channels exist only from API 26, so the channel is created only on those
    // versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannels.init();
      manager.createNotificationChannel(NotificationChannels.activeCallChannel());
    }
    // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front instead of stacking a
    // new one.
    final PendingIntent open =
        PendingIntent.getActivity(
            this,
            2_201,
            new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The end action targets this service with ACTION_END, so tapping it lands in the early-return
    // branch above.
    final PendingIntent end =
        PendingIntent.getService(
            this,
            END_REQUEST_CODE,
            new Intent(this, DalvevexCallService.class).setAction(ACTION_END),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    final NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
    // The icon is resolved by resource name at runtime, and getIdentifier returns 0 when no such
    // drawable exists.
    builder.notification.icon =
        getResources().getIdentifier("ic_dalvevex_notification", "drawable", getPackageName());
    builder.contentTitle = NotificationBuilder.limitLength("Đang gọi Dalvevex");
    builder.contentText = NotificationBuilder.limitLength("Chạm để trở lại cuộc gọi");
    builder.contentIntent = open;
    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
    builder.category = Notification.CATEGORY_CALL;
    builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, end, "Gác máy");
    final Notification notification = builder.build();
    // On API 30 with microphoneOn the type is PHONE_CALL|MICROPHONE. On API 29, or when
    // microphoneOn is false, it is PHONE_CALL alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ForegroundCompat.start(
          this,
          notification,
          microphoneOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
              ? ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
                  | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
              : ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    } else {
      startForeground(NOTIFICATION_ID, notification);
    }
    // Only the first start acquires the lock, so repeated starts reuse one lock instead of
    // stacking acquisitions.
    if (wakeLock == null) {
      final PowerManager.WakeLock lock =
          getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Dalvevex:call");
      lock.acquire(WAKELOCK_TIMEOUT_MS);
      wakeLock = lock;
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    // isHeld guards the case where the 30-minute timeout already released the lock.
    if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    wakeLock = null;
    super.onDestroy();
  }
}
