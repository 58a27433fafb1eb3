/*
 * Installs an APK through a PackageInstaller session and reports progress as EventInstallState
 * posts on the default EventBus. The same IntentService serves both halves: install() starts it
 * with the APK path and package, and the session's commit callback comes back to it as a second
 * Intent carrying EXTRA_STATUS. The static running flag spans the whole round trip. It is set
 * before the first Intent is queued and cleared only in finish(), so it stays set while the user
 * confirms.
 */
package cn.calnovo.karaoke.box.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import cn.calnovo.karaoke.box.model.event.EventInstallState;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 安装 apk：通过 PackageInstaller 会话安装，结果以 EventInstallState 发出。
 * running 在安装开始时置位，收到安装结果后复位。
 */
public class AppInstallService extends IntentService {
    private static final String EXTRA_APK = "apk";
    private static final String EXTRA_PKG = "pkg";
    /**
     * Volatile because install() writes it on the caller's thread while finish() clears it on the
     * worker thread.
     */
    public static volatile boolean running = false;

    public AppInstallService() {
        super("AppInstallService");
    }

    public static void install(Context context, String apk, String pkg) {
        running = true;
        Intent intent = new Intent(context, AppInstallService.class);
        intent.putExtra(EXTRA_APK, apk);
        intent.putExtra(EXTRA_PKG, pkg);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String pkg = intent.getStringExtra(EXTRA_PKG);
        // The commit callback Intent carries EXTRA_STATUS and a fresh request never does, which is
        // how the one service tells the result apart from a new install.
        if (intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
            onResult(intent, pkg);
            return;
        }
        // Posted before any session work, so listeners see a start even when the install then
        // fails.
        EventBus.getDefault().post(new EventInstallState("android.intent.action.ACTION_INSTALL_START", pkg));
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // Ties the session to the expected package name from the request.
        params.setAppPackageName(pkg);
        try {
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                 InputStream in = new FileInputStream(intent.getStringExtra(EXTRA_APK));
                 OutputStream out = session.openWrite("base.apk", 0, -1)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                // Copies the file in 64 KiB chunks until read returns -1 at end of file; a 150 KiB
                // APK takes three reads of 64, 64 and 22 KiB.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                session.fsync(out);
                // The write stream is closed before commit, since the session expects no open
                // writes when it is committed.
                out.close();
                // The callback targets this service and repeats pkg, because the status Intent
                // would not otherwise say which package it concerns.
                Intent result = new Intent(this, AppInstallService.class).putExtra(EXTRA_PKG, pkg);
                // The sessionId request code gives each session its own PendingIntent.
                // FLAG_MUTABLE lets the installer add the status extras to it.
                session.commit(PendingIntent.getService(this, sessionId, result,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        } catch (Exception e) {
            // Any failure while creating the session, opening the APK, copying or committing ends
            // the install and clears running.
            finish(pkg, "android.intent.action.PACKAGE_INSTALL_FAIL");
        }
    }

    private void onResult(Intent intent, String pkg) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        switch (status) {
            // The install is not finished yet, so running stays set. After the user acts on the
            // confirmation screen, another status Intent arrives here.
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    // NEW_TASK is needed to start an activity from a service context.
                    startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case PackageInstaller.STATUS_SUCCESS:
                finish(pkg, Intent.ACTION_PACKAGE_REPLACED);
                break;
            case PackageInstaller.STATUS_FAILURE_STORAGE:
                finish(pkg, "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE");
                break;
            // Every other status, including a user cancel or an absent EXTRA_STATUS read as
            // STATUS_FAILURE, is reported as a generic failure.
            default:
                finish(pkg, "android.intent.action.PACKAGE_INSTALL_FAIL");
                break;
        }
    }

    private void finish(String pkg, String state) {
        running = false;
        EventBus.getDefault().post(new EventInstallState(state, pkg));
    }
}
