/*
 * Shows a centred exit-confirmation dialog with an optional banner image above the prompt, and
 * shows it as soon as it is constructed. After that the caller either passes a banner to
 * setBanner, which makes the image visible and sends taps on it to the listener, or calls
 * showCenterText to replace the banner with the text prompt. Each button reports the choice to the
 * listener and then closes the dialog. Tapping outside closes it without any listener call.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.ExitBanner;
import com.ixraren.vassdk.utils.ImagUtils;
import com.ixraren.vassdk.utils.SizeUtil;

/**
 * 退出图片对话框
 */
public class ExitBannerDialog extends Dialog {

	private Context context;
	private ImageView bannerView;
	private TextView centerText;
	private LinearLayout layout;
	private LayoutInflater inflater;
	/**
	 * May be null; every callback checks it before use.
	 */
	ExitBannerDialogListener listener;
	/**
	 * Stays null until setBanner runs, so taps on the banner do nothing before then.
	 */
	ExitBanner exitBanner;

	public ExitBannerDialog(Context context, ExitBannerDialogListener listener) {
		// The theme is looked up by name at runtime rather than taken from a compiled R constant.
		super(context, RUtil.getStyleId("NormalTheme.DataSheet"));
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		layout = (LinearLayout) this.inflater.inflate(RUtil.getLayoutId("pptvvas4_nomal_dialog"), null);
		bannerView = (ImageView) layout.findViewById(RUtil.getId("pptvvas_banner"));
		centerText = (TextView) layout.findViewById(RUtil.getId("center_text"));
		TextView exit = (TextView) layout.findViewById(RUtil.getId("dialog_left_btn"));

		TextView continueText = (TextView) layout.findViewById(RUtil.getId("dialog_right_btn"));
		exit.setText("退出游戏");
		continueText.setText("在玩一会儿");
		centerText.setText("_(:зゝ∠)_\n真的要退出示例游戏吗？");
		bannerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks are needed: a banner tap is forwarded only once a banner has been
				// set and a listener exists.
				if (exitBanner != null && listener != null) {
					listener.onBannerClick(exitBanner);
				}
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExit();
				}
				// The listener hears of the exit before the dialog closes.
				dismiss();
				cancel();
			}
		});
		continueText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onStay();
				}
				cancel();
				dismiss();
			}
		});
		// The centred gravity takes effect only because the edited attributes are passed back
		// through onWindowAttributesChanged.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		onWindowAttributesChanged(params);
		// A tap outside cancels the dialog directly, so the listener gets neither onExit nor
		// onStay.
		this.setCanceledOnTouchOutside(true);

		SizeUtil util = new SizeUtil(context);
		// The inflated tree is rescaled by SizeUtil before it becomes the content view.
		util.scaleView(layout);
		setContentView(layout);
		// Because show() runs from the constructor, callers get a dialog that is already visible,
		// and setBanner or showCenterText change it in place.
		show();
	}

	/**
	 * 设置banner
	 */
	public void setBanner(ExitBanner exitBanner) {
		// Must be a non-null banner: its image URL is read straight away, and the stored value is
		// what a later banner tap reports.
		this.exitBanner = exitBanner;
		bannerView.setVisibility(View.VISIBLE);
		// The image is loaded from the banner's URL into the view, with the default banner
		// drawable id passed alongside.
		ImagUtils.loadImage(context, exitBanner.getImageUrl(), bannerView, RUtil.getDrawableId("pptvvas4_banner_default"));
	}

	/**
	 * 显示退出文本
	 */
	public void showCenterText() {
		// GONE rather than INVISIBLE, so the banner gives up its space to the text.
		bannerView.setVisibility(View.GONE);
		centerText.setVisibility(View.VISIBLE);
	}

	/**
	 * 退出图片监听
	 */
	public interface ExitBannerDialogListener {

		/**
		 * 退出按钮被点击
		 */
		public void onExit();

		/**
		 * 继续玩游戏按钮被点击
		 */
		public void onStay();

		/**
		 * banner被点击
		 */
		public void onBannerClick(ExitBanner banner);
	}

}
