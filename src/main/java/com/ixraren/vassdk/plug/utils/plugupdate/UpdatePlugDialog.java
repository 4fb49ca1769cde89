/*
 * Builds a non-cancelable two-button AlertDialog from PlugUpdateInfo's title and content. The
 * update state sets the positive button's label and action. State 2 opens the already saved file
 * at UpdateUtils' path; any other state sets up and starts a DownloadUtil download. The negative
 * button calls UpdateConnectService.startUpdate with the gid and versionCode given to the
 * constructor.
 */
package com.ixraren.vassdk.plug.utils.plugupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.vassdk.plug.utils.connect.update.UpdateConnectService;
import com.ixraren.vassdk.plug.utils.download.DownloadUtil;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.io.File;

/**
 * Offers a newer server app. State 1 downloads it (DownloadCompleteReceiver opens the installer when done),
 * state 2 installs the copy already downloaded. "Later" goes on with the login through the update service.
 */
public class UpdatePlugDialog extends AlertDialog {

    public UpdatePlugDialog(final Activity activity, final PlugUpdateInfo info, final String gid,
                            final int versionCode) {
        super(activity);
        final boolean downloaded = info.getUpdateState() == 2;
        setTitle(info.getTitle());
        setMessage(info.getContent());
        // Back presses can't close the dialog, so the flow continues only through one of the two
        // buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, downloaded ? "立即安装" : "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (downloaded) {
                    DownloadUtil.openFile(activity,
                            Uri.fromFile(new File(UpdateUtils.getUpdateFileAbsolutePath(info))));
                } else {
                    DownloadUtil download = DownloadUtil.getInstance(activity);
                    // init must run before start so that the download uses this info.
                    download.init(info);
                    download.start();
                    ToastUtil.showToast(activity, "正在下载更新...");
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "以后再说", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateConnectService.getInstance(activity).startUpdate(gid, versionCode);
            }
        });
    }
}
