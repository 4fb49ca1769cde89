/*
 * Shows the signed-in user's cash coupons in a horizontal list, loaded asynchronously with the
 * account name, gid, sid and amount taken from the intent. When the "isPay" extra is set it acts
 * as a picker: tapping a current coupon returns it to the caller under RESULT_CODE_SELECT and
 * finishes. Otherwise it is a browse view with current and history tabs. onCreate must run
 * initViews before loadCoupons, because the load reads isPay and its callbacks use the views bound
 * there. One adapter is reused for both lists, with a tab state that decides how each card is
 * drawn.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.vassdk.agent.listener.CashCouponPayListener;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.CashCouponListAsync;
import com.ixraren.vassdk.model.CashCouponBean;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView.OnItemClickListener;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;

import java.io.Serializable;
import java.util.List;

public class CashCouponActivity extends BaseActivity2 {

	/**
	 * Result code set when a coupon is picked in pay mode; the chosen bean travels in the result
	 * intent under the "cashcoupon" key.
	 */
	public final static int RESULT_CODE_SELECT = 0x4d0;

	private BackRelativeLayout layBack = null;
	MyHorizontalScrollView couponList = null;
	private PPTVDTextView emptyText = null;

	/**
	 * Created only after a successful load, so it is null until then; the tab handlers rely on
	 * their list null checks to avoid touching it early.
	 */
	MyHorizontalAdapter coupAdatper = null;

	/**
	 * Both lists are assigned together in onPostExecute and stay null until the load returns
	 * successfully.
	 */
	List<CashCouponBean> currentCoupons = null;
	List<CashCouponBean> historyCoupons = null;

	/**
	 * If true, means selecting a coupon for payment, or do normal display.
	 */
	public static final String EXTRA_IS_PAY = "isPay";
	boolean isPay = false;
	/**
	 * Card number of the coupon already chosen, read only in pay mode; the adapter marks the
	 * matching current card as selected.
	 */
	String selectedCouponNo;

	private String sid = "";
	private String gid = "";
	private String gamount = "";

	/**
	 * Starts the browse view: no isPay extra is set, so the screen opens with tabs rather than as
	 * a picker, and it is started without expecting a result.
	 */
	public static void start(Context context, String sid) {
		Intent intent = new Intent(context, CashCouponActivity.class);
		intent.putExtra("PAY_SID", sid);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_cashcoupon_layout"));
		initViews();
		loadCoupons();
	}

	private GifView loadingView;

	/**
	 * Called from the load callbacks, so loadingView must already be bound by initViews.
	 */
	public void showLoading(boolean isShowLoading) {
		if (isShowLoading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		// Read first because every later branch, including the request in loadCoupons, depends on
		// the mode.
		isPay = getIntent().getBooleanExtra(EXTRA_IS_PAY, false);

		layBack = (BackRelativeLayout) findViewById(RUtil.getId("back_rela"));
		couponList = (MyHorizontalScrollView) findViewById(RUtil.getId("pay_horizontalscrollview"));

		loadingView = (GifView) findViewById(RUtil.getId("id", "pptvvas_progressImage"));
		loadingView.setGifImage(RUtil.getId("drawable", "pptvvas_loading"));

		emptyText = (PPTVDTextView) findViewById(RUtil.getId("id", "pptvvas_empty_text"));
		emptyText.setText(Html.fromHtml(RUtil.getString(CashCouponActivity.this, "pptvvas_cashcoupon_empty_text")));

		layBack.showBackButtonWithListener(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")), new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Picker mode: the centre text warns that abandoning payment keeps the coupon locked for
		// ten minutes, and taps on cards return a selection.
		if (isPay) {
			layBack.setCornerTexts("选择现金劵", null, null, null);
			layBack.getBCenterTv().setVisibility(View.VISIBLE);
			layBack.getBCenterTv().setText("放弃支付的话，现金券就会被锁定10分钟才会返回账户哦~");
			couponList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int i) {
					// Index i comes from the list widget and is used directly on currentCoupons,
					// which is the list the adapter holds in pay mode.
					if (currentCoupons.get(i) != null) {
						if (isPay) {
							Intent intent = new Intent(CashCouponActivity.this, PayFixAmountActivity.class);
							Bundle bundle = new Bundle();
							// The bean is cast to Serializable so it can go in the bundle; the
							// caller reads it back from the result intent.
							bundle.putSerializable("cashcoupon", (Serializable) currentCoupons.get(i));
							intent.putExtras(bundle);
							setResult(RESULT_CODE_SELECT, intent);
							finish();
						}
					}
				}
			});
		} else {
			// Browse mode: the current tab is highlighted before any data arrives, and tab clicks
			// are wired to swap lists.
			layBack.setCornerTexts("我的现金劵", null, null, null);
			layBack.setRightTexts("当前", "历史");
			switchTab(TAB_CURRENT);
			bindTabListeners();
		}
	}

	/**
	 * Loads coupons for the current user; the async call reports through onPreExecute, then either
	 * onPostExecute or onPostError.
	 */
	private void loadCoupons() {
		sid = getIntent().getStringExtra("PAY_SID");
		gid = CfgUtil.getGid();

		if (isPay) {
			selectedCouponNo = getIntent().getStringExtra("selectedCouponNo");
		}
		gamount = getIntent().getStringExtra("PAY_GAMOUNT");

		// A missing amount becomes an empty string, so the loader never receives null for it.
		if (gamount == null)
			gamount = "";

		CashCouponListAsync.load(isPay, AccountUtils.getUserName(), gid, sid, gamount, new CashCouponPayListener() {
			@Override
			public void onPreExecute() {
				showLoading(true);
			}

			@Override
			public void onPostExecute(List<CashCouponBean> historyList, List<CashCouponBean> currentList) {
				CashCouponActivity.this.historyCoupons = historyList;
				CashCouponActivity.this.currentCoupons = currentList;

				// A new adapter is built on each successful load and always starts on the current
				// list, matching the tab chosen in initViews.
				coupAdatper = new MyHorizontalAdapter(CashCouponActivity.this);
				coupAdatper.setCoupons(currentCoupons, TAB_CURRENT);
				// Pay mode attaches the adapter through initAdapter with the activity and a true
				// flag, while browse mode uses plain setAdapter, as the tab handlers do later.
				if (isPay) {
					couponList.initAdapter(coupAdatper, CashCouponActivity.this, true);
				} else {
					couponList.setAdapter(coupAdatper);
				}
				showLoading(false);
				// The empty state follows only the current list: with zero current coupons the
				// list is hidden even if history has entries.
				if (currentCoupons.size() == 0) {
					showEmpty(true);
				} else {
					showEmpty(false);
				}
			}

			@Override
			public void onPostError(String result) {
				showLoading(false);
				ToastUtil.showToast(CashCouponActivity.this, result);
			}
		});
	}

	private void bindTabListeners() {
		layBack.getTRightTvFirst().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Null means no successful load yet; returning here also keeps away from the
				// adapter, which exists only after such a load.
				if (currentCoupons == null) {
					return;
				}
				if (currentCoupons.size() == 0) {
					showEmpty(true);
				} else {
					showEmpty(false);
				}
				// Setting the adapter again makes the widget rebuild its cards with current-tab
				// styling.
				coupAdatper.setCoupons(currentCoupons, TAB_CURRENT);
				couponList.setAdapter(coupAdatper);
				switchTab(TAB_CURRENT);
			}
		});

		layBack.getTRightTv().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (historyCoupons == null) {
					return;
				}
				// When history is empty only the empty text is shown; the adapter keeps its
				// previous list because the list view is hidden.
				if (historyCoupons.size() != 0) {
					showEmpty(false);
					coupAdatper.setCoupons(historyCoupons, TAB_HISTORY);
					couponList.setAdapter(coupAdatper);
				} else {
					showEmpty(true);
				}
				switchTab(TAB_HISTORY);
			}
		});

	}

	/**
	 * Highlights the active tab in white and dims the other with a shared colour resource; values
	 * other than the two tab constants change nothing.
	 */
	private void switchTab(int currentTab) {
		if (currentTab == TAB_CURRENT) {
			layBack.getTRightTvFirst().setTextColor(Color.WHITE);
			layBack.getTRightTv().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_pay_cash_no_choice")));

		} else if (currentTab == TAB_HISTORY) {
			layBack.getTRightTvFirst().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_pay_cash_no_choice")));
			layBack.getTRightTv().setTextColor(Color.WHITE);

		}

	}

	/**
	 * Toggles the empty text and the list as opposites, so exactly one of them is visible.
	 */
	final void showEmpty(boolean b) {
		if (b) {
			emptyText.setVisibility(View.VISIBLE);
			couponList.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			couponList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One adapter serves both tabs; setCoupons swaps the backing list and the tab state, and
	 * getView uses that state to choose colours, mask and badge.
	 */
	static class MyHorizontalAdapter extends BaseAdapter {

		private List<CashCouponBean> coupons;
		private int tabState = TAB_CURRENT;

		final CashCouponActivity activity;

		MyHorizontalAdapter(CashCouponActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * Does not notify observers; callers follow it with setAdapter so the widget reloads.
		 */
		public void setCoupons(List<CashCouponBean> coupons, int tabState) {
			this.coupons = coupons;
			this.tabState = tabState;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each inflated card caches its child views in a holder stored as the tag, and
			// recycled cards reuse it, so the styling branches below must set every state
			// explicitly.
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = LayoutInflater.from(activity).inflate(RUtil.getLayoutId("pptvvas4_coupon_item"), null);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(RUtil.getId("root_layout"));
				holder.balanceText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_balance_tx"));
				holder.amountText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_amount_tx"));
				holder.dateText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_coupon_date"));
				holder.nameText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_coupon_name"));
				holder.conditionText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_use_condition"));
				holder.voucherNumText = (PPTVDTextView) convertView.findViewById(RUtil.getId("cash_vochar_num"));
				holder.headLayout = (LinearLayout) convertView.findViewById(RUtil.getId("head_lay"));
				holder.maskView = convertView.findViewById(RUtil.getId("black_trans"));
				holder.flagView = convertView.findViewById(RUtil.getId("coupon_flag"));

				convertView.setTag(holder);
				// Scaling runs once per inflated view and not on reuse, so a recycled card is not
				// scaled twice.
				new SizeUtil(activity).scaleView(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (coupons.size() == 0) {
				return convertView;
			}
			CashCouponBean couponBean = coupons.get(position);

			int couponState = couponBean.getStat();

			// History cards get a faint mask (alpha 30 of 255) and grey amounts; stat 2 and stat 1
			// each get their own header and badge, and any other stat gets a grey header with the
			// badge hidden.
			if (tabState == TAB_HISTORY) {
				holder.maskView.getBackground().setAlpha(30);
				holder.maskView.setVisibility(View.VISIBLE);
				holder.balanceText.setTextColor(Color.rgb(203, 203, 203));
				holder.amountText.setTextColor(Color.rgb(203, 203, 203));
				if (couponState == 2) {
					holder.headLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_gray_coupon"));
					holder.flagView.setVisibility(View.VISIBLE);
					holder.flagView.setBackgroundResource(RUtil.getDrawableId("pptvvas4_cashcoupon_used"));
				} else if (couponState == 1) {
					holder.headLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_yellow_coupon_used"));
					holder.flagView.setVisibility(View.VISIBLE);
					holder.flagView.setBackgroundResource(RUtil.getDrawableId("pptvvas4_cashcoupon_can_not"));
				} else {
					holder.headLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_gray_coupon"));
					holder.flagView.setVisibility(View.GONE);
					holder.flagView.setBackgroundResource(RUtil.getDrawableId("pptvvas4_cashcoupon_used"));
				}
			} else if (tabState == TAB_CURRENT) {
				// The mask and badge are cleared first because a recycled card may still carry
				// history styling.
				holder.maskView.setVisibility(View.GONE);
				holder.flagView.setVisibility(View.GONE);
				holder.balanceText.setTextColor(Color.WHITE);
				holder.amountText.setTextColor(Color.WHITE);
				// Coupons whose ctype is "2" get the blue header and name colour; every other
				// ctype gets the yellow style.
				if (couponBean.getCtype().equals("2")) {
					holder.headLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_blue_coupon"));
					holder.nameText.setTextColor(activity.getResources().getColor(RUtil.getId("color",
							"pptvvas4_pay_cash_source_blue")));
				} else {
					holder.headLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_yellow_coupon"));
					holder.nameText.setTextColor(activity.getResources().getColor(RUtil.getId("color",
							"pptvvas4_pay_cash_source_black")));
				}
				// Only the card whose card number equals selectedCouponNo shows the selected
				// badge; in browse mode selectedCouponNo is null, so no card is marked.
				if (activity.selectedCouponNo != null && activity.selectedCouponNo.equals(couponBean.getCardno())) {
					holder.flagView.setBackgroundResource(RUtil.getDrawableId("pptvvas4_coupon_selected"));
					holder.flagView.setVisibility(View.VISIBLE);
					holder.maskView.setVisibility(View.GONE);
				} else {
					holder.flagView.setVisibility(View.GONE);
				}
			}

			// The rest value is turned into text by concatenation before formatting, while the
			// money value is passed unchanged.
			holder.balanceText.setText(formatAmount(couponBean.getRest() + ""));
			holder.amountText.setText(formatAmount(couponBean.getMoney()));
			holder.dateText.setText(couponBean.getTm_start() + "-" + couponBean.getTm_end());
			holder.nameText.setText(couponBean.getSource());
			// The condition line embeds the limit, so a limit of 50 reads "满50元可用".
			holder.conditionText.setText("满" + couponBean.getLimit() + "元可用");
			holder.voucherNumText.setText(couponBean.getId());

			return convertView;
		}

		/**
		 * Prefixes the amount with the yuan sign and sizes only the first character of the result,
		 * span 0 to 1, to 22 scaled pixels.
		 */
		public SpannableStringBuilder formatAmount(String fee) {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(StringUtil.toDBC("￥" + fee));
			SizeUtil sizeUtil = new SizeUtil(activity);
			stringBuilder.setSpan(new AbsoluteSizeSpan((int) (22 * sizeUtil.scale)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return stringBuilder;
		}

		static class ViewHolder {
			final MyHorizontalAdapter adapter;
			PPTVDTextView balanceText;
			PPTVDTextView amountText;
			PPTVDTextView dateText;
			PPTVDTextView nameText;
			PPTVDTextView conditionText;
			PPTVDTextView voucherNumText;
			LinearLayout headLayout;
			View maskView;
			View flagView;
			RelativeLayout rootLayout;

			ViewHolder(MyHorizontalAdapter adapter) {
				this.adapter = adapter;
			}
		}

	}

	/**
	 * Tab identifiers shared by the activity and the adapter; the adapter starts in TAB_CURRENT.
	 */
	private final static int TAB_CURRENT = 1;
	private final static int TAB_HISTORY = 2;

}
