/*
 * Reacts to DownloadManager's completion broadcast by matching its download id against the one
 * DownloadUtil holds, then hands the finished file's URI to DownloadUtil.openFile.
 */
package com.ixraren.vassdk.plug.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the installer when the server app's download (DownloadUtil) has finished.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadUtil download = DownloadUtil.getInstance(context);
        // -1 is the fallback when the extra is missing; the ids of other downloads are ignored.
        if (id == -1 || id != download.getId()) {
            return;
        }
        Uri uri = download.getDownloadedFileUri(id);
        if (uri != null) {
            DownloadUtil.openFile(context, uri);
        }
    }
}
