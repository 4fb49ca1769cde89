/*
 * Verifies and reads one Alipay answer string given at construction. Both methods split the answer
 * on ";" to get its result field, drop the first and last character (the braces), and read the
 * rest as "&"-joined pairs. check() also verifies a SHA1-with-RSA signature over the text before
 * "&sign_type=", using the key in PartnerConfig. Neither method throws: any parse or crypto
 * failure is logged and counts as a failed check or an unpaid result.
 */
package com.ixraren.auth.http.alipay;

import android.util.Base64;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.plug.utils.connect.check.BaseHelper;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Checks an Alipay answer "resultStatus={..};memo={..};result={..}": the result's content up to
 * &sign_type must carry a valid RSA signature (sign) by the Alipay public key of PartnerConfig.
 */
public class ResultChecker {
	private static final String TAG = "examplecorp-vas-sdk-ResultChecker";

	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/** 1 when the signature is missing or wrong, 2 when it is valid. */
	public int check() {
		try {
			String result = BaseHelper.parseQuery(content, ";").getString("result");
			result = result.substring(1, result.length() - 1);
			// If "&sign_type=" is absent, indexOf gives -1, substring throws and check() returns
			// the failed code.
			String signed = result.substring(0, result.indexOf("&sign_type="));
			// Quote marks around the sign value are stripped before it is Base64-decoded.
			String sign = BaseHelper.parseQuery(result, "&").getString("sign").replace("\"", "");
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PartnerConfig.publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(signed.getBytes("UTF-8"));
			if (signature.verify(Base64.decode(sign, Base64.DEFAULT))) {
				return RESULT_CHECK_SIGN_SUCCEED;
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
		}
		return RESULT_CHECK_SIGN_FAILED;
	}

	/** Whether the result says success="true". */
	public boolean isPayOk() {
		try {
			String result = BaseHelper.parseQuery(content, ";").getString("result");
			JSONObject json = BaseHelper.parseQuery(result.substring(1, result.length() - 1), "&");
			return "true".equals(json.optString("success").replace("\"", ""));
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			return false;
		}
	}
}
