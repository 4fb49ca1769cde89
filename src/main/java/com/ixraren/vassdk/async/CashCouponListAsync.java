/*
 * Fetches coupon lists with one GET and reports to a CashCouponPayListener on the UI thread.
 * load() fills the query and starts the task. onPreExecute tells the listener, doInBackground
 * parses the body as JSON, and onPostExecute reports either an error text or the data's history
 * and current arrays as two bean lists.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.listener.CashCouponPayListener;
import com.ixraren.vassdk.model.CashCouponBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the player's cash coupons as two lists: the history (used or expired) and the current
 * ones. For a payment (isPay) the current list holds only the coupons usable for that game,
 * server and amount.
 */
public class CashCouponListAsync extends AsyncTask<Void, Void, JSONObject> {

	private static final String TAG = "pptv-vas-sdk-CashCouponListAsync";
	private static final String COUPONS_URL = "http://user.vas.example/api/coupons";

	private final Bundle params = new Bundle();
	private final CashCouponPayListener listener;

	private CashCouponListAsync(CashCouponPayListener listener) {
		this.listener = listener;
	}

	public static void load(boolean isPay, String userName, String gid, String sid, String amount,
			CashCouponPayListener listener) {
		CashCouponListAsync task = new CashCouponListAsync(listener);
		// isPay becomes "1" or "0", and a null sid or amount is sent as "", so both keys are
		// always present.
		task.params.putString("is_pay", isPay ? "1" : "0");
		task.params.putString("username", userName);
		task.params.putString("gid", gid);
		task.params.putString("sid", sid == null ? "" : sid);
		task.params.putString("amount", amount == null ? "" : amount);
		task.execute();
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Void... v) {
		try {
			return new JSONObject(HttpUtils.httpGets(COUPONS_URL, params));
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		try {
			// null means the request or parse failed in the background, so a fixed network message
			// is shown instead of the server's.
			if (json == null) {
				listener.onPostError("网络请求失败，请稍后重试");
			} else if (json.getInt("status") != 1) {
				listener.onPostError(json.optString("message"));
			} else {
				JSONObject data = json.getJSONObject("data");
				listener.onPostExecute(parse(data.getJSONArray("history")), parse(data.getJSONArray("current")));
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			listener.onPostError(String.valueOf(e));
		}
	}

	/**
	 * Builds one bean per element, in order. Fields read with getString, getInt or getLong are
	 * required, so one malformed coupon fails the whole load, while sid and gid fall back to "".
	 * An empty array gives an empty list.
	 */
	private static List<CashCouponBean> parse(JSONArray array) throws Exception {
		List<CashCouponBean> coupons = new ArrayList<CashCouponBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject c = array.getJSONObject(i);
			CashCouponBean bean = new CashCouponBean();
			bean.setId(c.getString("id"));
			// The key "cardno" is stored through setCarno.
			bean.setCarno(c.getString("cardno"));
			bean.setCtype(c.getString("ctype"));
			bean.setMoney(c.getString("money"));
			bean.setLimit(c.getInt("limit"));
			bean.setTm_start(c.getString("tm_start"));
			bean.setTm_end(c.getString("tm_end"));
			bean.setSource(c.getString("source"));
			bean.setRest(c.getInt("rest"));
			bean.setTm_fetch(c.getLong("tm_fetch"));
			bean.setStat(c.getInt("stat"));
			bean.setSid(c.optString("sid"));
			bean.setGid(c.optString("gid"));
			coupons.add(bean);
		}
		return coupons;
	}
}
