/*
 * Receives package and download broadcasts through one shared instance, which register and
 * unregister attach to and detach from a context. When the package matching serverPackageData is
 * added, it waits two seconds on the main thread, reports a cancelled login through Outer and
 * unregisters itself. When that package is removed, it clears the install flag on the plug agent.
 * A completed download is only logged.
 */
package com.ixraren.vassdk.plug.utils.connect.check;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraren.vassdk.plug.agent.PptvVasPlugAgent;
import com.ixraren.vassdk.plug.handler.LoginHandler;
import com.ixraren.vassdk.plug.ui.Outer;
import com.ixraren.vassdk.plug.utils.Logs;

/**
 * 安装广播
 */
public class PackageReceiver extends BroadcastReceiver {

    private static final String packageAddedAction = "android.intent.action.PACKAGE_ADDED";
    private final String packageReplacedAction = "android.intent.action.PACKAGE_REPLACED";
    private static final String packageRemovedAction = "android.intent.action.PACKAGE_REMOVED";
    /**
     * Compared with Intent.getDataString(), which for package broadcasts is "package:" followed by
     * the package name.
     */
    public static final String serverPackageData = "package:com.ixraren.vassdk.plug.server";

    private static PackageReceiver instance = null;

    public static synchronized PackageReceiver getInstance() {
        if (instance == null)
            instance = new PackageReceiver();
        return instance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(packageAddedAction)) {
            String packageDataString = intent.getDataString();
            if (packageDataString.equals(serverPackageData)) {
                Logs.info("安装了: " + packageDataString);
                // The delay is posted to the main looper. The later unregister uses the context
                // that delivered this broadcast.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Outer.sendLoginResult(LoginHandler.MSG_CANCEL, null);
                        unregister(context);
                    }
                }, 2000);
            }
        }
        if (intent.getAction().equals(packageRemovedAction)) {
            // TextUtils.equals returns false for a null data string instead of throwing.
            if (TextUtils.equals(intent.getDataString(), serverPackageData)) {
                PptvVasPlugAgent.getInstance().setInstallPam(false);
            }
        }
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Logs.info("下载完成: " + intent.getDataString());
        }
    }

    /**
     * Any exception during registration is swallowed, which leaves the receiver unregistered.
     */
    public static void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(packageAddedAction);
            filter.addAction(packageRemovedAction);
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // With a data scheme set, only intents whose data uses the package scheme match this
            // filter.
            filter.addDataScheme("package");
            context.registerReceiver(getInstance(), filter);
        } catch (Exception e) {
        }
    }

    /**
     * Failures are swallowed, for example unregistering a receiver that isn't registered.
     */
    public static void unregister(Context context) {
        try {
            context.unregisterReceiver(getInstance());
        } catch (Exception e) {
        }
    }
}
