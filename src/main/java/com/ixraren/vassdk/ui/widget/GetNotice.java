/*
 * Fetches the notice list for one user name off the main thread, then sends only the first notice
 * to the supplied handler as a message with what set to 0; MyDialogNotice receives its content
 * this way.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.NoticeInfo;

import java.util.ArrayList;

/** 
 *  获取消息通知
 */
class GetNotice extends AsyncTask<String, Void, ArrayList<NoticeInfo>>{
	private Context context;
	private Handler handler;

	GetNotice(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected ArrayList<NoticeInfo> doInBackground(String... params) {
		// Only params[0] is read; MyDialogNotice passes the account user name here.
		return GameUserHandler.getNoticeList(context, params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<NoticeInfo> noticeList) {
		// A null result sends no message, so the notice dialog that waits on this handler stays
		// hidden.
		if (noticeList != null) {
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = noticeList.get(0);
			handler.sendMessage(message);
		}
		super.onPostExecute(noticeList);
	}
}
