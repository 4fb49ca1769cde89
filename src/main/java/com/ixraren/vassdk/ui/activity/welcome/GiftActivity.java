/*
 * Shows the game's gift packs in a list and lets the user claim a pack, copy a code already
 * claimed, or, for account type 1, go to registration first. The packs are fetched in the
 * background for the configured game id and the stored user name. onCreate sets the layout,
 * configures the title bar and the grid column count in getControl, then calls getGiftList.
 * GetGiftListAsyncTask stores the result in the shared gifts field and installs
 * GiftListViewAdapter, whose rows load icons through DownLoadImgAsynTask, round them with
 * makeRoundBitmap, and lay out each pack's child items in rows of columnCount cells. A claim runs
 * GetGiftAsync, which on success calls getGiftList again so the list is rebuilt from the server.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.LoginAsync;
import com.ixraren.vassdk.model.Gift;
import com.ixraren.vassdk.model.GiftChildItem;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity.ActionType;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.NormalDialog.DialogListenner;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.DateUtil;
import com.ixraren.vassdk.utils.ImagUtils;
import com.ixraren.vassdk.utils.PhoneNumUtil;
import com.ixraren.vassdk.utils.RelayoutViewTool;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.ViewUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/*
 * 游戏礼包列表界面
 * 
 * */
public class GiftActivity extends BaseActivity2 {
	/**
	 * Static so that the static nested tasks can hide the same dialog they were shown with; the
	 * list load and the claim both use this id.
	 */
	private final static int loadingDialogId = 1;

	private final int alternateDialogId = 2;

	/**
	 * The length of this text is the offset where the redemption code begins in the copy-success
	 * dialog. It must stay identical to the prefix literal built in setCenterText, or the
	 * highlight spans will cover the wrong characters.
	 */
	private final String copySuccessMessage = "~(≧▽≦)/~\n您已经领取了礼包哟 兑换码已复制到剪贴板\n";

	ListView listView;

	GiftListViewAdapter adapter;

	/**
	 * Filled from the background thread by GetGiftListAsyncTask. The usage-guide click reads the
	 * first entry's usage, so this stays null until the first load finishes.
	 */
	List<Gift> gifts;

	/**
	 * Number of child-item cells per grid row; getControl sets it again before any row is drawn.
	 */
	int columnCount = 6;

	BackRelativeLayout titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_gift_activity"));
		titleBar = (BackRelativeLayout) findViewById(RUtil
				.getId("pptvvas_backframe_layout"));//返回
		getControl();
		getGiftList();
	}

	/**
	 * The task receives the configured game id and the stored user name as params[0] and
	 * params[1]. It is passed to showLoadingDialog together with the dialog id. This method is
	 * called again after each successful claim to refresh every row's state.
	 */
	final void getGiftList() {
		GetGiftListAsyncTask asyncTask = new GetGiftListAsyncTask(this);
		asyncTask.execute(CfgUtil.getGid(), AccountUtils.getUserName());
		showLoadingDialog(loadingDialogId, "pptvvas_dialog_getData", asyncTask);
	}

	/**
	 * Draws an opaque rounded rectangle of radius 10 onto a transparent bitmap of the same size,
	 * then draws the source with SRC_IN. SRC_IN keeps source pixels only where the rectangle was
	 * painted, so the four corners end up transparent.
	 */
	private Drawable makeRoundBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;

		paint.setAntiAlias(true);
		// Clearing to fully transparent is what lets the SRC_IN pass drop the corners.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return new BitmapDrawable(output);
	}

	/**
	 * Must run after titleBar is found in onCreate, since it sets the title bar's texts, the
	 * right-hand usage entry and the back button.
	 */
	private void getControl() {
		int orientation = getResources().getConfiguration().orientation;
		// Landscape uses 6 grid columns.
		// Portrait and other values use 5. getView reads columnCount for every row.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columnCount = 6;
		} else
			columnCount = 5;
		listView = (ListView) this.findViewById(RUtil
				.getId("pptvvas4_gift_listview")); 
		titleBar.setCornerTexts("游戏礼包", "使用方法", null, null);
		// 游客账号不显示使用方法入口
		if (AccountUtils.getAccountType() == 1) {
			titleBar.getTRightTv().setVisibility(View.GONE);
		}
		titleBar.getTRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiftActivity.this,
						GiftUsageGuideActivity.class);
				// The usage text comes from the first gift only; with no gifts loaded, the guide
				// opens without the extra.
				if (gifts != null && gifts.size() > 0)
					intent.putExtra("usage", gifts.get(0).getUsage());
				startActivity(intent);
				CurrentStatisticAsyn.reportStatistic(GiftActivity.this, 139,
						"gift_list", "gift_usage", null);
			}
		});
		titleBar.showBackButton(this, "返回");
	}

	/**
	 * Treats the literal text "null" as missing, as well as null and empty.
	 */
	private boolean isUserNameInvalid(String name) {
		return TextUtils.isEmpty(name) || name.equals("null");
	}

	/**
	 * Does nothing without a usable user name. Otherwise a password status of 0 starts LoginAsync
	 * with mode 2, the stored mobile number and the password; any other status is shown as a toast
	 * built by AccountUtils.getStatusMessage.
	 */
	final void loginWithAccount() {
		String name = AccountUtils.getUserName();
		String password = AccountUtils.getPassWord();
		if (isUserNameInvalid(name))
			return;
		int code = AccountUtils.getPasswordStatus(name, password);
        if (code == 0) {
        	LoginAsync.startLogin(this, 2, PhoneNumUtil.getMobileNum(), password);
        }else {
        	ToastUtil.showToast(GiftActivity.this, AccountUtils.getStatusMessage(this, code));
        }
	}

	/**
	 * The text is trimmed before copying. Any exception, including one from a null text, is
	 * caught: a copy-failure toast is shown and false is returned, so the caller shows no success
	 * dialog.
	 */
	public Boolean copyToClipboard(String text, Context context) {
		Boolean res = false;
		try {

			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text.trim());
			res = true;
		} catch (Exception e) {
			ToastUtil.showToast(GiftActivity.this, getResources().getString(
					RUtil.getStringId("pptvvas_numbox_copy_fail")));
		}
		return res;
	}

	/**
	 * Downloads one gift icon over HTTP and sets it, rounded, on the row's ImageView. An
	 * IOException, or a stream that BitmapFactory cannot decode, yields null; the bundled
	 * pptvvas4_user image is then rounded and shown instead.
	 */
	static class DownLoadImgAsynTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;

		private String url;

		final GiftActivity giftActivity;
		
		public DownLoadImgAsynTask(GiftActivity giftActivity,ImageView imageView, String url) {
			this.giftActivity = giftActivity;
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			URL imageUrl = null;
			Bitmap bm = null;
			HttpURLConnection connection = null;
			try {
				imageUrl = new URL(url);
				connection = (HttpURLConnection) imageUrl
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				bm = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection is released whether or not the read succeeded.
				if (connection != null) {
					connection.disconnect();
				}
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				imageView.setImageDrawable(giftActivity.makeRoundBitmap(result));
			} else {
				Bitmap bm = ((BitmapDrawable) giftActivity.getResources()
						.getDrawable(RUtil.getDrawableId("pptvvas4_user")))
						.getBitmap();
				imageView.setImageDrawable(giftActivity.makeRoundBitmap(bm));
			}
		}
	}

	/**
	 * onPostExecute picks one of three outcomes. A null result means the request failed, and a
	 * network toast is shown. An empty list hides the usage entry and shows the no-record
	 * container. Otherwise the usage entry is shown and a new adapter replaces the list's
	 * contents.
	 */
	static class GetGiftListAsyncTask extends
			AsyncTask<String, Void, List<Gift>> {

		final GiftActivity giftActivity;
		
		GetGiftListAsyncTask(GiftActivity giftActivity) {
			this.giftActivity = giftActivity;
		}

		@Override
		protected List<Gift> doInBackground(String... params) {
			// Also stores the list on the activity so that the usage-guide click can read it.
			giftActivity.gifts = GameUserHandler
					.getGiftList(params[0], params[1]);
			return giftActivity.gifts;
		}

		@Override
		protected void onPostExecute(List<Gift> result) {
			super.onPostExecute(result);
			giftActivity.hideLoadingDialog(loadingDialogId);
			if (result != null) {
				if (result.size() == 0) {
					giftActivity.titleBar.getTRightTv().setVisibility(View.GONE);
					giftActivity.findViewById(
							RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.VISIBLE);
				} else {
					giftActivity.titleBar.getTRightTv().setVisibility(View.VISIBLE);
					giftActivity.adapter = new GiftListViewAdapter(giftActivity,
							result, giftActivity);
					giftActivity.listView.setAdapter(giftActivity.adapter);
				}
			} else {
				ToastUtil.showToast(giftActivity, RUtil.getString(giftActivity, "pptvas4_networkmessage_failed"));
			}
		}
	}

	static class GiftListViewAdapter extends BaseAdapter {

		private List<Gift> gifts;

		Activity activity;

		final GiftActivity giftActivity;
		
		public GiftListViewAdapter(GiftActivity giftActivity, List gifts,
				Activity activity) {
			this.giftActivity = giftActivity;
			this.gifts = gifts;
			this.activity = activity;
		}

		public int getCount() {
			if (gifts != null) {
				return gifts.size();
			}
			return 0;
		}

		public Object getItem(int position) {
			return gifts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int rowCount;
			View view = convertView;
			// Only new rows are inflated and scaled. A recycled convertView keeps whatever the
			// previous gift set on it, so each widget below is set again for the new position.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(
						RUtil.getLayoutId("pptvvas4_gift_list_item_layout"),
						null);
				SizeUtil sizeUtil = new SizeUtil(activity);
				RelayoutViewTool.relayout(view, sizeUtil.scale);

			}
			if (gifts.get(position) != null) {
				final Gift gift = gifts.get(position);
				ImageView imageView = (ImageView) view.findViewById(RUtil
						.getId("pptvvas4_gift_icon"));
				LinearLayout giftGridViewContainer = (LinearLayout) view
						.findViewById(RUtil
								.getId("pptvvas4_gift_gridview_container"));
				PPTVDTextView giftName = (PPTVDTextView) view
						.findViewById(RUtil.getId("pptvvas4_gift_name"));
				PPTVDTextView giftSubName = (PPTVDTextView) view
						.findViewById(RUtil.getId("pptvvas4_gift_subname"));
				giftSubName.setVisibility(View.GONE);
				PPTVDTextView giftStartTime = (PPTVDTextView) view
						.findViewById(RUtil.getId("pptvvas4_gift_starttime"));
				PPTVDTextView giftVolume = (PPTVDTextView) view
						.findViewById(RUtil.getId("pptvvas4_gift_volume"));
				PPTVDButton giftGetBtn = (PPTVDButton) view
						.findViewById(RUtil.getId("pptvvas4_gift_get_btn"));
				// Child-item rows from the previous gift would otherwise stay in the recycled row.
				giftGridViewContainer.removeAllViews();
				// A recycled row may still have the gray background of an unavailable gift.
				giftGetBtn.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
				// Account type 1 gets the registration prompt whatever the gift's state. All other
				// types branch on the gift: status 1 offers copying the claimed code, a positive
				// remaining count offers claiming, and anything else shows a disabled gray button.
				switch (AccountUtils.getAccountType()) {
				case 1: {
					giftGetBtn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									NormalDialog
											.showNormalDialog(
													activity,
													new DialogListenner() {

														@Override
														public void setCenterText(
																TextView tv) {

															tv.setText(ViewUtil.boldRange(RUtil.getString(activity, "pptvvas_dialog_gift_guest_hint"),0,7));
														}

														@Override
														public void onRightClick() {
															// The right button opens FirstLoginActivity in
															// binding mode; the left button only reports a
															// statistic.
															FirstLoginActivity
																	.start(giftActivity,
																			ActionType.binding,
																			false);
															CurrentStatisticAsyn.reportStatistic(giftActivity, 122, "gift_list", "reg_idx", null);
														}

														@Override
														public void onLeftClick() {
															CurrentStatisticAsyn.reportStatistic(giftActivity, 138, "gift_list", null, null);
														}
													}, null, "先不领了",
													"注册领取", false);
								}
							});
					break;
				}
				default: {
					if (gift.getstatus() == 1) {
						giftGetBtn.setText("复  制");
						giftGetBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final String text = gift.getGiftGetCode();
								if (!TextUtils.isEmpty(text)) {
									if (giftActivity.copyToClipboard(text, activity)) {
										NormalDialog
												.showNormalDialog(
														activity,
														new DialogListenner() {

															@Override
															public void setCenterText(
																	TextView tv) {
																// The prefix built here equals copySuccessMessage,
																// so the code starts at copySuccessMessage.length().
																// Bold on 0 to 8 covers the eight characters of the
																// leading "~(≧▽≦)/~". The three later spans cover
																// exactly the code: an 8-character code, for
																// example, gets an orange background, white text and
																// bold from the prefix length to the prefix length
																// plus 8.
																SpannableStringBuilder style=new SpannableStringBuilder("~"+"(≧▽≦)"+"/~\n您已经领取了礼包哟 兑换码已复制到剪贴板\n"+text);        
															        style.setSpan(new StyleSpan(Typeface.BOLD),0,8,Spannable.SPAN_INCLUSIVE_INCLUSIVE);         
															        style.setSpan(new BackgroundColorSpan(Color.rgb(255, 150, 0)),giftActivity.copySuccessMessage.length(),giftActivity.copySuccessMessage.length()+text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
															        style.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)),giftActivity.copySuccessMessage.length(),giftActivity.copySuccessMessage.length()+text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
															        style.setSpan(new StyleSpan(Typeface.BOLD),giftActivity.copySuccessMessage.length(),giftActivity.copySuccessMessage.length()+text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
															        tv.setText(style);
															}

															@Override
															public void onRightClick() {
																// The right button tries to log in with the stored
																// account.
																giftActivity.loginWithAccount();
																CurrentStatisticAsyn.reportStatistic(giftActivity, 127, "gift_suc", "to_game", null);
															}

															@Override
															public void onLeftClick() {
																CurrentStatisticAsyn.reportStatistic(giftActivity, 138, "gift_suc", null, null);
															}
														}, null, "等会再说",
														"先去游戏", false);
									}
								} else {
									ToastUtil.showToast(activity, "礼包兑换码为空");
								}
							}
						});
						
					} else if (gift.getSurplus() > 0) {
						giftGetBtn.setText("领  取");
						giftGetBtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The loading dialog is shown before the task starts. The params
								// are gid, user name, sid as text, ctype, service name and usage,
								// in the order GetGiftAsync reads them.
								GetGiftAsync asyncTask = new GetGiftAsync(giftActivity);
								giftActivity.showLoadingDialog(loadingDialogId,
										"pptvvas_gift_get_getting", asyncTask);
								asyncTask.execute(CfgUtil.getGid(),
										AccountUtils.getUserName(),
										gift.getSid() + "", gift.getCtype(),
										gift.getServiceName(), gift.getUsage());
							}
						});
					} else {
						giftGetBtn.setText("不可领");
						// This holds only until the row is recycled, because the other branches
						// call setOnClickListener, which makes the button clickable again.
						giftGetBtn.setClickable(false);
						giftGetBtn
								.setBackgroundDrawable(giftActivity
										.getResources()
										.getDrawable(
												RUtil.getDrawableId("pptvvas4_button_unclickable_gray")));
					}
				}
				}
				// 请求图片并设值
				new DownLoadImgAsynTask(giftActivity,imageView, gift.getGPic()).execute();
				// A missing title or start time gets placeholder text, so a recycled row never
				// shows the previous gift's values there.
				if (gift.getTitle() != null) {
					giftName.setText(gift.getTitle());
				} else {
					giftName.setText("--无标题--");
				}
				if (gift.getInfo() != null) {
					giftSubName.setText(gift.getInfo());
				}
				if (gift.getTime() != null) {
					giftStartTime.setText("开始时间："
							+ DateUtil.formatDate(gift.getTime()));
				} else {
					giftStartTime.setText("--无时间--");
				}
				// A remaining count of 0 shows the layout's "0", also in a recycled row.
				if (gift.getSurplus() != 0) {
					giftVolume.setText(gift.getSurplus() + "");
				} else {
					giftVolume.setText("0");
				}
				if (gift.getChildItemlist() != null) {
					// Rounds up. For example, 13 child items with 5 columns gives 13 % 5 = 3, so
					// rowCount = 13 / 5 + 1 = 3, while 10 items gives 10 % 5 = 0 and rowCount = 2.
					if (gift.getChildItemlist().size() % giftActivity.columnCount == 0) {
						rowCount = gift.getChildItemlist().size()
								/ giftActivity.columnCount;
					} else {
						rowCount = gift.getChildItemlist().size()
								/ giftActivity.columnCount + 1;//向上取整
					}

					for (int row = 0; row < rowCount; row++) {
						// 创建动态子布局
						LinearLayout subLinearLayout = new LinearLayout(activity);
						LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						liparams.setMargins(0, 0, 0, 0);
						subLinearLayout.setLayoutParams(liparams);
						subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						// 添加子布局
						LayoutInflater factory = giftActivity.getLayoutInflater();
						for (int column = 0; column < giftActivity.columnCount; column++) {
							View subView = factory.inflate(RUtil
									.getLayoutId("pptvvas4_giftgrid_item_layout"),
									null);
							// Each cell starts at width 85 with a right margin of 49 and is then
							// rescaled by RelayoutViewTool with the same SizeUtil scale as the
							// row.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(85,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, 0, 49, 0);
							subView.setLayoutParams(params);
							SizeUtil sizeUtil = new SizeUtil(activity);
							RelayoutViewTool.relayout(subView, sizeUtil.scale);

							ImageView subImageView = (ImageView) subView
									.findViewById(RUtil
											.getId("pptvvas4_giftitem_icon"));
							PPTVDTextView subName = (PPTVDTextView) subView
									.findViewById(RUtil.getId("pptvvas4_giftitem_name"));
							PPTVDTextView subGrade = (PPTVDTextView) subView
									.findViewById(RUtil.getId("pptvvas4_giftitem_grade"));
							GiftChildItem temp = null;
							// Only the last row of an uneven count is partial. With 13 items and 5
							// columns, row 2 takes columns 0 to 2 (indices 10, 11 and 12) and
							// breaks at column 3, so no index beyond the list is read.
							if (gift.getChildItemlist().size()
									% giftActivity.columnCount != 0
									&& row == rowCount - 1) {
								if (column < gift.getChildItemlist().size()
										% giftActivity.columnCount)
									temp = gift.getChildItemlist().get(
											row * giftActivity.columnCount + column);
								else
									break;
							} else {
								temp = gift.getChildItemlist().get(
										row * giftActivity.columnCount + column);
							}
							// A null entry in the child list leaves that cell out of the row
							// instead of adding an empty cell.
							if (temp != null) {
								// Without an icon URL the pptvvas4_bind_mobile drawable is shown;
								// the same drawable id is passed to ImagUtils.loadImage as its
								// fallback.
								if (temp.iconUrl != null) {
									ImagUtils.loadImage(activity, temp.iconUrl,
											subImageView, RUtil
													.getDrawableId("pptvvas4_bind_mobile"));
								} else {
									subImageView
											.setImageResource(RUtil
													.getDrawableId("pptvvas4_bind_mobile"));
								}
								// 设值
								if (temp.name != null) {
									subName.setText(temp.name);
								}
								if (temp.grade != null) {
									subGrade.setText("*" + temp.grade);
								}
								subLinearLayout.addView(subView);
							}
						}
						// 把动态子子布局添加到父布局中
						giftGridViewContainer.addView(subLinearLayout);
					}
				}
			}

			return view;
		}
	}

	/**
	 * Sends one claim request. The params are gid, user name, sid, ctype, service name and usage;
	 * only the first four go to GameUserHandler.sendGiftCard, and the service name and usage are
	 * kept on the task.
	 */
	static class GetGiftAsync extends AsyncTask<String, Void, String[]> {

		String serviceName;
		
		final GiftActivity giftActivity;
		
		String usage;

		GetGiftAsync(GiftActivity giftActivity) {
			this.giftActivity = giftActivity;
			serviceName = null;
			usage = "";
		}

		@Override
		protected String[] doInBackground(String... params) {
			serviceName = params[4];
			String[] result = GameUserHandler.sendGiftCard(params[0], params[1],
					params[2], params[3]);
			usage = params[5];
			return result;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			giftActivity.hideLoadingDialog(loadingDialogId);
			// A result[0] of "1" means success: the code in result[1], if any, is shown in a toast
			// and the list is reloaded so the row shows the gift's new state. A result[0] of "0"
			// shows result[1] as the server's message. A null result or any other code only closes
			// the loading dialog.
			if (result != null) {
				if (result[0].equals("1")) {
					if (result[1] != null) {
						ToastUtil.showToast(giftActivity, "领取成功！您的兑换码是："
								+ result[1]);
					}
					giftActivity.getGiftList();
				}
				if (result[0].equals("0"))
					ToastUtil.showToast(giftActivity, result[1]);
			}
		}
	}
}
