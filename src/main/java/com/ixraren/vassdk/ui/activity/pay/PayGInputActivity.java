/*
 * Runs the second step of a G-coin payment: it takes the order and the coin amount from the
 * previous screen, collects the payment password and submits it through GPayAsync. Submitting
 * greys out and disables the recharge button, and resetPayButton restores it inside onPayResult.
 * startSelectPay records the order number and starts GPaySelectThread with the handler. Codes
 * 1000, 2000 and 3000 on that handler stand for failure, success and waiting, per its comments.
 * onPayFailed and every handler case funnel into onPayResult, which hides the loading dialog and
 * opens the result screen that matches the type.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.GPayAsync;
import com.ixraren.vassdk.async.GPaySelectThread;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyEdittext;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.ActivityUtils;

public class PayGInputActivity extends BaseActivity2 {

	private BackRelativeLayout backLayout = null;
	private PPTVDButton rechargeButton = null;
	protected MyEdittext passwordEdit = null;

	/** G币数量 */
	public float gAmount = 1.00f;
	/** 充值金额 */
	public float payMoney = 1.00f;
	public String gameId = "" ;
	public String serverId = "" ;
	public String userName = "" ;
	public String roleId = "";
	public String extraData = "" ;
	public String productId = "";

	public String videoId = "";
	public String channelId = "";
	public String childChannelId = "";
	public String childId = "";

	private String couponId = "";
	private String discount = "";
	/**
	 * The caller's order id is passed through to GPayAsync; it is separate from orderNo, which
	 * startSelectPay takes from the payment response.
	 */
	private String orderId;
	/**
	 * @param gAmount 				G币数量
	 * @param payMoney	 			充值金额
	 * @param gameId    			游戏id
	 * @param serverId   			区id
	 * @param userName 				账号
	 * @param roleId    			角色id
	 * @param productId  			产品Id
	 * @param videoId				视频Id
	 * @param couponId 				优惠劵id
	 */
	public static void start( Context context,float payMoney ,float gAmount, String gameId , String serverId,String userName,String roleId,String extraData, String productId,
			String videoId,String channelId,String childChannelId ,String childId,String couponId ,String discount,String orderId)
	{
		// payMoney and gAmount are stored as float extras, unlike PayGActivity.start, which sends
		// the money as a String; getData reads them back with getFloatExtra.
		Intent intent = new Intent(context,PayGInputActivity.class);

		intent.putExtra("PAY_GAMOUNT", gAmount);
		intent.putExtra("pay_money", payMoney);
		intent.putExtra("PAY_GID", gameId);
		intent.putExtra("PAY_SID", serverId);
		intent.putExtra("PAY_USER_NAME", userName);

		intent.putExtra("PAY_RID", roleId);
		intent.putExtra("PAY_EXTRA", extraData);
		intent.putExtra("PAY_PID", productId);

		intent.putExtra("PAY_VID", videoId);
		intent.putExtra("PAY_CID", channelId);
		intent.putExtra("PAY_CCID", childChannelId);
		intent.putExtra("PAY_CHILD", childId);
		intent.putExtra("PAY_COUPON", couponId);
		intent.putExtra("PAY_DISCOUNT", discount);
		intent.putExtra("PAY_ORDERID", orderId);
		
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_pay_g_input_layout"));
		initViews();
	}

	private void initViews()
	{
		getData();

		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		passwordEdit = (MyEdittext) findViewById(RUtil.getId("pptvvas_card_password"));
		rechargeButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_recharge_btn"));

		backLayout.setPayBack(this);
		backLayout.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
		backLayout.getBCenterTv().setVisibility(View.VISIBLE);
		String title = "G币充值";
		String amountText = "充值金额：" + payMoney + "元";
		backLayout.setLeftTexts(title, amountText);
		// The "set payment password" link is set up only when SwitchUtil enables it, opening its
		// URL in WebViewActivity.
		if(SwitchUtil.isSetPayPwd()){
			backLayout.getTRightTv().setText("设置支付密码");
			backLayout.getTRightTv().setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					WebViewActivity.start(PayGInputActivity.this, SwitchUtil.getSetPayPwdUrl(), "");
				}
			});
		}
		// Masks the typed characters so the payment password is not shown on screen.
		passwordEdit.getEdit().setTransformationMethod(new PasswordTransformationMethod());
		passwordEdit.setButtonStyles(false, "pptvvas4_password", null, null);
		passwordEdit.getEdit().setHint(RUtil.getString( this, "pptvvas4_pay_g_hint"));
		passwordEdit.getEdit().setTextSize(14);
		rechargeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The analytics event is logged on every click, including clicks where
				// submitPayment returns early or the password is empty.
				submitPayment();
				UmengUtil.onEvent(event_type.event_GPayamount);
			}
		});
	}
	
	public void submitPayment()
	{
		// Returns without submitting when ActivityUtils.checkState(this) is false.
		if (!ActivityUtils.checkState(this))
		{
			return;
		}
		// 支付密码
		String password = passwordEdit.getEdit().getText().toString();

		// 检查支付密码是否填写
		if (!TextUtils.isEmpty(password))
		{
			// Disabling the button before the request stops a second submit while one is pending;
			// onPayResult calls resetPayButton to turn it back on.
			rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_gray_cannot"));
			rechargeButton.setClickable(false);
			// gAmount is sent as its float string, e.g. "100.0", and in this call extraData comes
			// before roleId.
			GPayAsync.start(PayGInputActivity.this, password ,gAmount + "" , gameId,serverId,userName,extraData, roleId, productId,channelId, childChannelId , childId, videoId,couponId,discount,orderId);
		}
		else
		{
			ToastUtil.showToast(this, "请输入支付密码，没有请先设置！！！");
		}
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		Intent intent = getIntent();
		// Either amount defaults to 1 when its extra is absent.
		gAmount = intent.getFloatExtra("PAY_GAMOUNT",1);
		payMoney = intent.getFloatExtra("pay_money", 1);

		gameId =  intent.getStringExtra("PAY_GID");
		serverId = intent.getStringExtra("PAY_SID");
		userName = intent.getStringExtra("PAY_USER_NAME");
		roleId = intent.getStringExtra("PAY_RID");
		extraData = intent.getStringExtra("PAY_EXTRA");
		productId = intent.getStringExtra("PAY_PID");

		videoId = intent.getStringExtra("PAY_VID");
		channelId = intent.getStringExtra("PAY_CID");
		childChannelId = intent.getStringExtra("PAY_CCID");
		childId = intent.getStringExtra("PAY_CHILD");
		couponId = intent.getStringExtra("PAY_COUPON");
		discount = intent.getStringExtra("PAY_DISCOUNT");
		orderId = intent.getStringExtra("PAY_ORDERID");
	}

	public void onPayResult(String orderNumber , float payAmount,String message,int type)
	{
		// Nothing is done once the activity is finishing, so no result screen is launched from a
		// closing activity.
		if (isFinishing())
		{
			return;
		}
		PayResult result = new PayResult();
		result.setOrderNumber(orderNumber);
		result.setPayAmount(payAmount);
		result.setType(type);
		result.setMessage(message);
		
		// Hiding the dialog and re-enabling the button happen before the branch, so a type other
		// than 0, 1 or 2 still resets the button but opens no result screen.
		hideLoadingDialog(0);
		resetPayButton();

		if (1 == type)
		{
			PaySuccessActivity.start(this, "G币充值", result);
		}
		else if (0 == type)
		{
			PayFailedActivity.start(this, "G币充值", result);
		}
		else if (2 == type)
		{
			PayRsultWaitActivity.start(this, "G币充值", result);
		}
	}

	public void resetPayButton() {
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
        rechargeButton.setClickable(true);       
	}

	public void startSelectPay(PayRespInfo info)
	{
		showLoadingDialog(0, "pptvvas4_pay_selecting");
		GPaySelectThread thread = new GPaySelectThread();
		// orderNo is saved before the thread starts because the handler's failure and waiting
		// cases report it.
		orderNo  = info.getOrderNo();
		thread.start(this, info.getOrderNo(), payMoney+"", handler);
	}

	public void onPayFailed(PayRespInfo info) {
		// Reports a failure with an empty order number, the server's message and type 0.
		onPayResult("", payMoney, info.getMessage(), 0);
	}
	
	String orderNo;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may update views.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000://支付失败
				// A failure is reported only once startSelectPay has set orderNo; otherwise the
				// message is ignored.
				if(orderNo != null){
					onPayResult(orderNo, new Float(payMoney).floatValue(), "支付失败", 0);
				}
				break;
			case 2000://支付成功
			{
				// Success expects msg.obj to be a PayResult; only its order number is used, and
				// the amount comes from payMoney.
				PayResult result = (PayResult) msg.obj;
				onPayResult(result.getOrderNumber(), new Float(payMoney).floatValue(), "支付成功", 1);
				UmengUtil.onEvent(event_type.event_GPay_sucess);
			}
				break;
			case 3000://支付等待
				// Only the order number of this PayResult is passed on; it equals orderNo, and the
				// type 2 matches the waiting branch of onPayResult.
				PayResult result = new PayResult(2, "", orderNo, new Float(payMoney).floatValue());
				onPayResult(result.getOrderNumber(), new Float(payMoney).floatValue(), "支付等待", 2);
				UmengUtil.onEvent(event_type.event_GPay_wait);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Has the same value as the failure type 0 that onPayResult and onPayFailed use.
	 */
	public static final int STATUS_FAILED = 0;
}
