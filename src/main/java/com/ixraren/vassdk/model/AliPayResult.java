/*
 * Parses once in the constructor, splitting the raw text on ';' through BaseHelper.parseQuery,
 * then exposes the three parts through getters.
 */
package com.ixraren.vassdk.model;

import com.ixraren.vassdk.plug.utils.connect.check.BaseHelper;

import org.json.JSONObject;

/**
 * The Alipay SDK's answer "resultStatus={9000};memo={...};result={...}" split into its three
 * parts, each without its braces.
 */
public class AliPayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AliPayResult(String raw) {
		JSONObject json = BaseHelper.parseQuery(raw, ";");
		resultStatus = unbrace(json.optString("resultStatus"));
		memo = unbrace(json.optString("memo"));
		result = unbrace(json.optString("result"));
	}

	/**
	 * Strips one outer pair only when both ends are present: "{9000}" gives "9000", and "9000"
	 * stays as it is. A missing part, read by optString as an empty string, stays empty.
	 */
	private static String unbrace(String value) {
		if (value.startsWith("{") && value.endsWith("}")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
