/*
 * Runs on the installer's executor thread, so the hash check and the copy into the install session
 * block only that thread, while every answer is posted to the main looper, where Flutter results
 * are answered. After commit the same object listens for the session's status broadcast: it stays
 * registered while the user is asked to confirm and unregisters itself on any other status.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * One install on InstallHandler's executor: checks the file's SHA-256, then hands the APK to
 * Android's PackageInstaller and answers on the main thread. As a receiver it hears the session's
 * status and opens the system's confirmation when the user must approve the install.
 */
public final class PendingTask extends BroadcastReceiver implements Runnable {
    public final InstallHandler installer;
    public final String path;
    public final String sha256;
    public final Result result;
    public final int type;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PendingTask(InstallHandler installer, String path, String sha256, Result result, int type) {
        this.installer = installer;
        this.path = path;
        this.sha256 = sha256;
        this.result = result;
        this.type = type;
    }

    @Override
    public void run() {
        File file = new File(path);
        String actual;
        try {
            actual = ReleaseDescriptor.sha256Hex(file);
        } catch (Exception e) {
            // A missing or unreadable file leaves actual null, which never equals sha256, so it
            // ends as "invalid" before any session is created.
            actual = null;
        }
        // sha256 must not be null, since it is the receiver of equals; the match is exact, letter
        // case included.
        if (!sha256.equals(actual)) {
            mainHandler.post(() -> result.error("invalid", "Tệp cập nhật chưa hợp lệ", null));
            return;
        }
        Context context = installer.context;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            int sessionId = packageInstaller.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = session.openWrite("base.apk", 0, file.length())) {
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    // fsync pushes the written bytes to storage before the stream closes and the
                    // session commits.
                    session.fsync(out);
                }
                // The session id makes the action unique, for example
                // "<package>.INSTALL_STATUS.42", so this receiver only hears its own session.
                String action = context.getPackageName() + ".INSTALL_STATUS." + sessionId;
                Context app = context.getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the receiver is registered as not exported, so other apps cannot
                    // send it this action.
                    app.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    app.registerReceiver(this, new IntentFilter(action));
                }
                Intent status = new Intent(action).setPackage(context.getPackageName());
                // Using sessionId as the request code keeps intents of different sessions apart;
                // from API 31 a PendingIntent must state its mutability, and mutable lets the
                // installer fill in its status extras.
                session.commit(PendingIntent.getBroadcast(context, sessionId, status,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0))
                        .getIntentSender());
            }
            // Success is answered once the commit is handed over, before the user confirms or the
            // install ends.
            mainHandler.post(() -> result.success(null));
        } catch (Exception e) {
            mainHandler.post(() -> result.error("install_failed", "Không thể cài đặt bản cập nhật", e.toString()));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // A missing status counts as failure, so the receiver unregisters.
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // NEW_TASK is needed to start an activity from a receiver's context.
            if (confirm != null) context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Unregisters on the same application context it was registered on; any final status,
            // success or failure, ends the listening.
            installer.context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
