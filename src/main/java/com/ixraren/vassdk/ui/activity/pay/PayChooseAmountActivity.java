/*
 * Lets the user pick a top-up amount, either by typing it or from a drop-down grid of preset yuan
 * values, and then passes it on to PayFixAmountActivity. start packs the order parameters into
 * intent extras. initViews reads them back, wires the views and builds the popup before the
 * listeners that use it are set. Typing and the grid share the amount field and the resetOnEmpty
 * flag, and updateAmountText turns the current string into the title and chooser text. The back
 * button reports result code 1 with no PayResult through Outer, and every finish sends a usage
 * statistic.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDEditText;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;

/**
 * 输入充值金额界面
 */
public class PayChooseAmountActivity extends BaseActivity2 {
	private static final String TAG = "pptv-vas-sdk-PayChooseAmountActivity";
	private BackRelativeLayout backLayout = null;
	private PPTVDTextView titleText = null;
	PPTVDTextView chooseAmountText = null;
	PPTVDEditText amountInput = null;
	PPTVDButton clearButton = null;
	private PPTVDButton confirmButton = null;
	PopupWindow popupWindow = null;
	private View popupView = null;
	private GridView amountGrid = null;
	/**
	 * Preset amounts in yuan, shown by AmountAdapter. A grid click at position p copies
	 * amountOptions[p] into amount, so position 3 gives 100.
	 */
	int[] amountOptions = new int[] { 10, 30, 50, 100, 200, 500, 1000, 2000, 3000 };
	/**
	 * The value the confirm button sends. 0 means nothing usable has been chosen, and confirm then
	 * only shows a prompt.
	 */
	int amount = 0;
	/**
	 * A grid click sets this to false so that the input clearing right after it does not wipe the
	 * chosen amount. The next empty-text event sets it back to true.
	 */
	boolean resetOnEmpty = true;
	String sid;
	String rid;
	String extra;
	int pid;
	String orderId;
	
	/**
	 * The keys written here must match the ones read in initViews.
	 */
	public static void start(Context context, String sid, String rid, String extra, int pid, String orderId){
		Intent intent = new Intent();
		intent.setClass(context, PayChooseAmountActivity.class);
		Bundle b = new Bundle();
		b.putString("PAY_SID", sid);
		b.putString("PAY_RID", rid);
		b.putString("PAY_EXTRA", extra);
		b.putInt("PAY_PID", pid);
		b.putString("PAY_ORDERID", orderId);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_choose_amount_activity"));
		initViews();
	}

	private void initViews() {
		try {
			// If extras are missing, b is null. The exception is caught and logged, leaving sid,
			// rid, extra and orderId null and pid 0, and setup carries on.
			Bundle b = getIntent().getExtras();
			sid = b.getString("PAY_SID");
			rid = b.getString("PAY_RID");
			extra = b.getString("PAY_EXTRA");
			pid = b.getInt("PAY_PID");
			orderId = b.getString("PAY_ORDERID");
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_rela"));
		titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));
		chooseAmountText = (PPTVDTextView) findViewById(RUtil.getId("chooseamount_tx"));
		amountInput = (PPTVDEditText) findViewById(RUtil.getId("amount_input_edit"));
		clearButton = (PPTVDButton) findViewById(RUtil.getId("clear_btn"));
		confirmButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_confirm_btn"));
        backLayout.setLeftTexts("游戏充值", AccountUtils.getShowname());
        backLayout.setPayBack(this);
        // Must run before the listeners below, because the chooser click handler uses popupWindow.
        initPopupWindow();
        backLayout.showBackButtonWithListener(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() below also reports the usage statistic before closing.
				Outer.sendPayResult(1, (PayResult) null);
				finish();
			}
		});
		chooseAmountText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The width is set on every show to match the chooser text, whose width is only
				// known after layout.
				popupWindow.setWidth(chooseAmountText.getWidth());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(chooseAmountText);
				popupWindow.update();
			}
		});
		amountInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					try {
						// Overflowing input such as "99999999999" also lands in the catch, giving
						// amount 0 and the choose prompt.
						amount = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
						// not a whole number (e.g. "1.5"): no amount, and the title shows the whole-number notice
						amount = 0;
					}
					// Cleared before updateAmountText, so that a typed 0 can still restore the
					// placeholder there.
					chooseAmountText.setText("");
					// The raw text is passed only when it has a dot, which selects the
					// whole-number notice. Otherwise the parsed number is passed, so "007" gives a
					// title amount of 7.
					updateAmountText(s.toString().contains(".") ? s.toString() : String.valueOf(amount));
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
					// Empty text from the clear button resets the amount. Empty text from the grid
					// click only consumes the flag and keeps the grid amount.
					if (resetOnEmpty) {
						amount = 0;
						updateAmountText(String.valueOf(amount));
					} else {
						resetOnEmpty = true;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fires onTextChanged with empty text, which hides this button and resets the
				// amount.
				amountInput.setText("");
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (amount == 0) {
					ToastUtil.showMessage(PayChooseAmountActivity.this, "请选择充值金额");
				} else {
					// The amount goes on as a decimal string, so 50 becomes "50".
					PayFixAmountActivity.start(PayChooseAmountActivity.this, false, sid, rid, extra, pid, amount + "", orderId);
				}
			}
		});
	}
	
	private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(RUtil.getLayoutId("pptvvas4_choose_amount_popwindow"), null);
        amountGrid = (GridView) popupView.findViewById(RUtil.getId("amount_grid"));
        amountGrid.setAdapter(new AmountAdapter(this));
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SizeUtil su = new SizeUtil(this);
        su.scaleView(popupView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Dismisses the popup on a touch but returns false, so the touch is not consumed here.
        popupView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				amount = amountOptions[position];
				chooseAmountText.setText(amount + "元");
				chooseAmountText.setTextColor(Color.rgb(91, 94, 99));
				// Must come before the setText("") below. That call fires onTextChanged with empty
				// text, which then keeps amount and sets the flag back to true.
				resetOnEmpty = false;
				amountInput.setText("");
				// A nonzero amount only changes the title here, so the dark "N元" chooser text set
				// above stays.
				updateAmountText(String.valueOf(amount));
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
    }
	
	final void updateAmountText(String amountStr) {
		// Empty text or "0" restores the prompt title and the grey chooser placeholder. Any other
		// text only changes the title.
		if (TextUtils.isEmpty(amountStr) || amountStr.equals("0")) {
			titleText.setText("请选择充值金额");
			chooseAmountText.setText("选择充值金额");
			chooseAmountText.setTextColor(Color.rgb(203, 204, 206));
		} else {
			if (amountStr.contains(".")) {
				titleText.setText("充值金额只支持整数");
			} else {
				titleText.setText("充值金额：" + amountStr + "元");
			}
		}
	}
	
	/**
	 * Holds one grid cell's amount text and is stored as that cell's tag.
	 */
	class Hodler {
		final PayChooseAmountActivity activity;
		TextView amountText;
		
		Hodler(PayChooseAmountActivity activity) {
			this.activity = activity;
		}
	}
	
	class AmountAdapter extends BaseAdapter {

		final PayChooseAmountActivity activity;
		AmountAdapter(PayChooseAmountActivity activity) {
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return amountOptions.length;
		}

		@Override
		public Object getItem(int position) {
			return amountOptions[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodler holder;
			if (convertView == null) {
				holder = new Hodler(activity);
				convertView = LayoutInflater.from(activity).inflate(RUtil.getLayoutId("pop_grid_textview"), null);
				holder.amountText = (TextView) convertView.findViewById(RUtil.getId("amount_txt"));
				convertView.setTag(holder);
			} else {
				holder = (Hodler) convertView.getTag();
			}
			holder.amountText.setText(amountOptions[position] + "元");
			// Scaling runs on every call, for recycled cells as well as new ones.
			SizeUtil su = new SizeUtil(activity);
			su.scaleView(convertView);
			return convertView;
		}

	}
	
	@Override
	public void finish() {
		// Runs on every finish, including the back-button path above, before the activity closes.
		CurrentStatisticAsyn.reportStatistic(this, 128, "usr_idx", "usr_idx", null);
		super.finish();
	}
}
