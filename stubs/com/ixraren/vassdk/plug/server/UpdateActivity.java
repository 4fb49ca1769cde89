package com.ixraren.vassdk.plug.server;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixraren.vassdk.aservice.update.ADownloadInfo;
import com.ixraren.vassdk.aservice.update.UpdateCallback;
import com.ixraren.vassdk.ui.widget.UpdateDialog;
import com.ixraren.vassdk.utils.download.DownloadInfo;

/**
 * STAND-IN for the plug server app's game update screen: shows the SDK's update dialog for the version the update
 * service offered (extra "downloadInfo"); when it closes, the client goes on to the login.
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		final UpdateCallback callback = PlugServerService.updateCallback;
		ADownloadInfo offer = getIntent().getParcelableExtra("downloadInfo");
		DownloadInfo info = new DownloadInfo();
		info.versionCode = offer.versionCode;
		info.versionName = offer.versionName;
		info.size = offer.size;
		info.updateInfo = offer.updateInfo;
		info.nextTimeFlag = offer.nextTimeFlag;
		info.url = offer.url;
		UpdateDialog dialog = new UpdateDialog(this, info, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
				try {
					callback.onUpdateCancel();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
}
