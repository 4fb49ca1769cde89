package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the bank and WeChat pay screens (UnionPay one-key, the UnionPay pay control, the
 * WeChat plugin), billing services that can't be had here. It answers at once, in the form its
 * caller reads, that the order was not paid (cancelled); only a test may set {@link #paid}.
 */
public class PayScreenActivity extends Activity {

	public static final String EXTRA_FORM = "form";
	public static final String EXTRA_ORDER = "order";
	/** UnionPay one-key: result 88888 with umpResultCode ("0000" paid, "1001" cancelled). */
	public static final String FORM_ONE_KEY = "one_key";
	/** UnionPay pay control: pay_result "success" / "fail" / "cancel". */
	public static final String FORM_CONTROL = "control";
	/** WeChat plugin: result 1 with respCode ("00" paid, "02" cancelled). */
	public static final String FORM_WECHAT = "wechat";

	/** Test hook: when true the screens answer paid. Never set by a run. */
	public static volatile boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the real UnionPay and WeChat screens, which wait for the player, this one shows
		// nothing and answers at once: cancelled unless paid is set.
		String form = getIntent().getStringExtra(EXTRA_FORM);
		Intent answer = new Intent();
		if (FORM_ONE_KEY.equals(form)) {
			answer.putExtra("umpResultCode", paid ? "0000" : "1001");
			answer.putExtra("umpResultMessage", paid ? "支付成功" : "交易取消");
			setResult(88888, answer);
		} else if (FORM_WECHAT.equals(form)) {
			answer.putExtra("respCode", paid ? "00" : "02");
			answer.putExtra("respMsg", paid ? "支付成功" : "交易取消");
			setResult(1, answer);
		} else {
			answer.putExtra("pay_result", paid ? "success" : "cancel");
			setResult(RESULT_OK, answer);
		}
		finish();
	}
}
