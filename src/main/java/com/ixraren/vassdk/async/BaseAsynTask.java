/*
 * Template for a request that runs off the main thread and reports to a BaseAsynResultListener.
 * onPreExecute optionally shows a loading dialog keyed by this task's hash code, doInBackground
 * calls request, and handleResponse hides the same dialog and routes by status.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;

import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.model.BaseNetResponse;
import com.ixraren.vassdk.ui.activity.BaseActivity;

public class BaseAsynTask extends AsyncTask<String, Void, BaseAsynResponse>{

	private BaseAsynResultListener listener;
	private BaseActivity activity;

	/**
	 * Using the hash code as the dialog id keeps different tasks' dialogs apart, since show and
	 * hide use the same key.
	 */
	private final int loadingId = this.hashCode();
	
	private boolean showLoading = true;

	public BaseAsynTask(BaseAsynResultListener listener, BaseActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}
	
	public BaseAsynTask(BaseAsynResultListener listener, BaseActivity activity, boolean showLoading) {
		this.listener = listener;
		this.activity = activity;
		this.showLoading = showLoading;
	}


	protected BaseAsynResponse request(String... param) {
		// Returns null here; a working task supplies its response by overriding this method.
		return null;
	}

	public BaseNetResponse response;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(showLoading)
			activity.showLoadingDialog(loadingId,"pptvvas4_getdata");
	}

	protected void handleResponse(BaseAsynResponse result) {
		super.onPostExecute(result);
		if(activity != null && showLoading)
			activity.hideLoadingDialog(loadingId);
		// Status 1 goes to onSuccess with the whole response and -1 to onFailure with its message;
		// any other status calls neither.
		if (result.status == 1) {
			listener.onSuccess(result);
		}
		if (result.status == -1) {
			listener.onFailure(result.message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(BaseAsynResponse result) {
		handleResponse(result);
	}

	@Override
	protected BaseAsynResponse doInBackground(String... params) {
		return request(params);
	}
}
