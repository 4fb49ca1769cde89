/*
 * Creates a payment order through a signed HTTP GET and starts payment in a BasePayActivity.
 * createOrder puts the named parameters into a TreeMap, signs them with MD5Util and a key, adds
 * the signature, and copies everything into a Bundle together with a nested commonParams bundle of
 * platform and config values. It then reads the JSON reply into an OrderInfo. start passes eleven
 * strings in a fixed order that requestOrder unpacks by position, and showResult either starts
 * payment or shows an error.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.TestUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.OrderInfo;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;
import com.ixraren.vassdk.utils.MD5Util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UmpayCreateOrdePayWithApiAsync extends AsyncTask<String, Void, OrderInfo> {
	WeakReference<BasePayActivity> activityRef;
	
	private static final String TAG = "demo-vas-sdk-UmpayCreateOrdePayWithApiAsync";
	
	UmpayCreateOrdePayWithApiAsync(BasePayActivity activity) {
		activityRef = new WeakReference<BasePayActivity>(activity);
	}

	/**
	 * The parameters come in the order p1, p4, p2, p3. start and requestOrder use the same order,
	 * so all three must change together. ext is accepted but never sent, and p31 is always sent
	 * empty.
	 */
	public static OrderInfo createOrder(String p1, String p4, String p2, String p3, String cardNo, String deductAmount, String extra, String ext,String rid,String pid,String sdkOrderId) {
		String key = "YOUR_UMPAY_SIGN_KEY";
		// TreeMap orders keys as strings, which the signature input depends on. Iteration runs p1,
		// p11, p12, p2, p3, p30, p31, p32, p33, p4, tm, and after signing "sign" falls between p4
		// and tm.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("p1", p1);
		treeMap.put("p2", p2);
		treeMap.put("p3", p3);
		treeMap.put("p4", p4);
		// The current time in milliseconds makes each request's parameters, and therefore its
		// signature, differ.
		treeMap.put("tm", System.currentTimeMillis()+"");
		treeMap.put("p11", cardNo);
		treeMap.put("p12", deductAmount);
		treeMap.put("p30", extra);
		treeMap.put("p31", "");
		treeMap.put("p32", rid);
		treeMap.put("p33", pid);
		MD5Util md5Util = new MD5Util();
		String sign = md5Util.getSign(treeMap, key);
		// The signature is added only after it has been computed, so it is not part of its own
		// input.
		treeMap.put("sign", sign);
		String url = "http://pay.vas.demo.example/app/mobile/umpay_s";
		Bundle bundle = new Bundle();
		Iterator<Map.Entry<String,String>> iterator = treeMap.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, String> e = iterator.next();
			bundle.putString(e.getKey(), e.getValue());
			LogUtil.d(TAG, e.getKey() + "=" + e.getValue() + "&");
		}
		Bundle commBundle = new Bundle();
		commBundle.putString("PLATFORM", "android");
		commBundle.putString("SDKVERSION", "V6.0.0.170110_Release");
		commBundle.putString("APIVERSION", "4.1");
		commBundle.putString("GID", CfgUtil.getGid());
		commBundle.putString("CID", CfgUtil.getCid());
		commBundle.putString("CCID", CfgUtil.getCCid());
		commBundle.putString("DEVICEINFO", CfgUtil.getDeviceInfo());
		commBundle.putString("SDKORDERID", sdkOrderId);
		bundle.putBundle("commonParams", commBundle);
		String result = HttpUtils.httpGets(url, bundle);
		LogUtil.d(TAG, "get:"+result);
		JSONObject createOrder = null;
		OrderInfo info = null;
		try {
			if(result!=null){
				createOrder = new JSONObject(result);
			}
			// Fields are reused under other names: orderNo holds the top-level message, while
			// sign, message, code and url hold data's oid, tn, is_debug and tpp_cid. These are
			// read only when status is 1, and showResult relies on this mapping.
			info = new OrderInfo();
			info.status = createOrder.optInt("status");
			info.orderNo = createOrder.optString("message");
			if(info.status == 1){
				info.sign = createOrder.optJSONObject("data").optString("oid");
				info.message = createOrder.optJSONObject("data").optString("tn");
				info.code = createOrder.optJSONObject("data").optInt("is_debug");
				info.url = createOrder.optJSONObject("data").optString("tpp_cid");
			}
		} catch (JSONException e) {
			LogUtil.w(TAG, e);
			return null;
		}
		return info;
	}
	
	protected OrderInfo requestOrder(String... p) {
		OrderInfo order = null;
		try {
			// Index order matches the argument list built by start: p[1] is p4, p[2] is p2 and
			// p[3] is p3.
			order = createOrder(p[0], p[1], p[2], p[3], p[4], p[5], p[6],p[7], p[8], p[9], p[10]);
			TestUtil.sleep(5000L);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return order;
	}
	
	protected void showResult(OrderInfo order) {
		super.onPostExecute(order);
		BasePayActivity activity = activityRef.get();
		if(activity==null){
			return;
		}
		if (activity.isFinishing()) {
			LogUtil.w(TAG, "activity.isFinishing()");
			return;
		}
		if (isCancelled()) {
			return;
		}
		// Any non-zero status counts as success here. On success the tn value (in message) and the
		// oid value (in sign) go to startPayByType; on failure orderNo carries the server's
		// message, or null when no OrderInfo was built.
		if (order!=null&&order.status!=0) {
			activity.startPayByType(order.message,order.sign,116);
			LogUtil.w(TAG, "result success");
		} else  if(order!=null)  {
			activity.showCreateOrderError(order.orderNo);
		}else {
			activity.showCreateOrderError(null);
		}
	}

	/**
	 * execute request order task.
	 */
	public static void start(BasePayActivity activity,String p1,String p4,String p2,String p3,String cardNo,String deductAmount, String extra,String ext,String rid,String pid,String sdkOrderId) {
		UmpayCreateOrdePayWithApiAsync task = new UmpayCreateOrdePayWithApiAsync(activity);
		task.execute(p1,p4,p2,p3,cardNo,deductAmount,extra,ext,rid,pid,sdkOrderId);
	}

	@Override
	protected void onPostExecute(OrderInfo order) {
		showResult(order);
	}

	@Override
	protected OrderInfo doInBackground(String... p) {
		return requestOrder(p);
	}
}
