/*
 * Runs the first screen of a G-coin payment. It reads the order fields that start packs into the
 * Intent and starts a GetGInfoAsync request. setInfo stores a GInfoBean and shows the balance and
 * the coin cost of the order. The recharge button does nothing until info is set, then either
 * forwards every order field to PayGInputActivity or shows a toast when the balance is too low.
 * Both the back button and a back press open the abandon-payment dialog. A top-right link to a
 * coin-charging web page appears only when SwitchUtil enables it.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.GetGInfoAsync;
import com.ixraren.vassdk.model.GInfoBean;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ViewUtil;

public class PayGActivity extends BaseActivity2 {

	private BackRelativeLayout backLayout = null;
	private PPTVDTextView coinBalanceText = null;
	private PPTVDTextView rechargeAmountText = null;
	private PPTVDTextView titleText = null;
	private PPTVDButton rechargeButton = null;
	/** 充值金额 */
	public float payMoney = 1.00f;
	public String gameId = "" ;
	public String serverId = "" ;
	public String roleId = "";
	public String extraData = "" ;
	public String productId = "";

	public String videoId = "";
	public String channelId = "";
	public String childChannelId = "";
	public String childId = "";
	
	/**
	 * userName comes from AccountUtils rather than the Intent; couponId, discount and orderId are
	 * only read here and passed on to the next screen.
	 */
	String userName = "";
	String couponId = "";
	String discount = "";
	/**
	 * Stays null until setInfo runs, and the recharge click returns early while it is null.
	 */
	GInfoBean info = null;
	String orderId;
	/**
	 * 跳转
	 * @param payMoney	 			充值金额
	 * @param gameId    			游戏id
	 * @param serverId   			区id
	 * @param roleId    			角色id
	 * @param productId  			产品Id
	 * @param videoId				视频Id
	 * @param couponId 				优惠劵id
	 */
	public static void start( Context context,String payMoney , String gameId , String serverId,String roleId,String extraData, String productId,
			String videoId,String channelId,String childChannelId ,String childId,String couponId ,String discount,String orderId)
	{
		// Every value goes in as a String extra, including pay_money, which getData parses back
		// with Float.parseFloat; the keys must match the ones getData reads.
		Intent intent = new Intent(context,PayGActivity.class);
		intent.putExtra("pay_money", payMoney);
		intent.putExtra("PAY_GID", gameId);
		intent.putExtra("PAY_SID", serverId);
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
		setContentView(RUtil.getLayoutId("pptvvas4_pay_g_layout"));
		initViews();
	}

	private void initViews()
	{
		// getData runs first so that payMoney is already set when the amount label is built below.
		getData();
		new GetGInfoAsync(this, null, null).execute();

		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		coinBalanceText = (PPTVDTextView) findViewById(RUtil.getId("number_g_tx"));
		rechargeAmountText = (PPTVDTextView) findViewById(RUtil.getId("number_recharge_tx"));
		titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));
		rechargeButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_recharge_btn"));

		backLayout.setPayBack(this);
		backLayout.showBackButtonWithListener(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")),
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						ViewUtil.showAbandonPaymentDialog(PayGActivity.this);
					}
				});
		String title = "G币充值 ";
		// payMoney is a float, so an amount of 10 is shown as "10.0元".
		String amountText = "充值金额：" + payMoney + "元";
		backLayout.setLeftTexts(title, amountText);
		// The top-right link text and click handler are set only when coin charging is switched
		// on; otherwise that view keeps whatever the layout gives it.
		if(SwitchUtil.isCoinCharge()){
			backLayout.getTRightTv().setText("充G币");
			backLayout.getTRightTv().setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					WebViewActivity.start(PayGActivity.this, SwitchUtil.getCoinChargeUrl(), "");
				}
			});
		}
		rechargeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(info == null){
					return;
				}
				// The cost in coins is payMoney times the rate: with payMoney 10 and rate 10 the
				// cost is 100, so a balance of 150 moves on and a balance of 80 shows the
				// insufficient-balance toast.
				if(info.getCoinBalance() >= payMoney * info.getRate()){
					// The money comes before the coin amount, matching the parameter order of
					// PayGInputActivity.start, and userName is added here between serverId and
					// roleId.
					PayGInputActivity.start(PayGActivity.this, payMoney , payMoney * info.getRate(),gameId,serverId,userName, roleId, extraData, productId,videoId, channelId,childChannelId , childId,couponId ,discount,orderId);
				}else{
					ToastUtil.showToast(PayGActivity.this, "G币余额不足，请先充值！");
				}
			}
		});
		
	}
	

	@Override
	public void onBackPressed()
	{
		// Back does not simply finish the screen; the user has to confirm abandoning the payment
		// in the dialog.
		ViewUtil.showAbandonPaymentDialog(this);
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		Intent intent = getIntent();
		// Requires the pay_money extra to be a parsable number string; a missing or malformed
		// value makes parseFloat throw and onCreate fails.
		payMoney = Float.parseFloat(intent.getStringExtra("pay_money"));
		userName = AccountUtils.getUserName();
		gameId =  intent.getStringExtra("PAY_GID");
		serverId = intent.getStringExtra("PAY_SID");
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

	/**
	 * Expects a non-null info, since it is dereferenced at once. The cost label shows payMoney
	 * times rate, e.g. 10 × 10 gives "100.0".
	 */
	public void setInfo(GInfoBean info){
		this.info = info;
		coinBalanceText.setText(this.info.getCoinBalance() + "");
		titleText.setText(info.getCoinTips());
		rechargeAmountText.setText((payMoney * info.getRate()) + "");
	}

	public void showToast(String string){
		ToastUtil.showToast(this, string);
	}
}
