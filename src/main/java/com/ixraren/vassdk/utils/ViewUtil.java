/*
 * Static helpers for shared UI work. They resize and bold EditText input, build a two-digit number
 * from digit drawables, show the abandon-payment dialog and report the user's choice as a
 * statistic, and apply bold, colour and size spans to ranges of a string.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.NormalDialog.DialogListenner;

public class ViewUtil {
	
	/**
	 * Index i holds the drawable for digit i; buildNumberView relies on this by indexing with the
	 * digit values directly. The ids are resolved once, when the class loads.
	 */
	public static int [] digitDrawableIds=new int[]{
		RUtil.getId("drawable","pptvvas_num0"),
		RUtil.getId("drawable","pptvvas_num1"),
		RUtil.getId("drawable","pptvvas_num2"),
		RUtil.getId("drawable","pptvvas_num3"),
		RUtil.getId("drawable","pptvvas_num4"),
		RUtil.getId("drawable","pptvvas_num5"),
		RUtil.getId("drawable","pptvvas_num6"),
		RUtil.getId("drawable","pptvvas_num7"),
		RUtil.getId("drawable", "pptvvas_num8"),
		RUtil.getId("drawable", "pptvvas_num9")
		};

	/**
	 * 根据是否有输入设置文字大小
	 * 
	 * @param etPsw
	 */
	public static void setTextSize(EditText etPsw) {
		// setTextSize(float) is in scaled pixels, so empty input shows at 18sp and any typed text
		// at 22sp.
		if (etPsw.getText().toString().equals("")) {
			etPsw.setTextSize(18f);
		} else {
			etPsw.setTextSize(22f);// 设置成我们想要的大小
		}
	}

	/**
	 * 使用该方法使得EditText文本加粗
	 * 
	 * @param ed
	 */
	public static void setBoldForEditText(EditText ed) {
		String temp = ed.getEditableText().toString();

		if (temp != null && temp != "") {
			SpannableString ss = new SpannableString(temp);
			StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
			ss.setSpan(bss, 0, temp.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ed.setText(ss);
			// setText moves the cursor, so it is put back after the last character to keep typing
			// at the end.
			ed.setSelection(temp.length());
		} else {
			temp = "";
			SpannableString ss = new SpannableString(temp);
			StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
			ss.setSpan(bss, 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ed.setText(ss);
			ed.setSelection(0);
		}
	}
	/**
	 * 创建一个两位的数字图片显示
	 * @param context
	 * @param num
	 * @return
	 */
	public static View buildNumberView(Context context,int num){
		LinearLayout layout=new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView imageViewHigh=new ImageView(context);
		imageViewHigh.setScaleType(ScaleType.FIT_XY);
		
		ImageView imageViewLow=new ImageView(context);
		imageViewLow.setScaleType(ScaleType.FIT_XY);
		
		layout.addView(imageViewHigh);
		layout.addView(imageViewLow);
		
		// Single digits get a leading zero, so 7 shows "0" then "7", and 42 splits into high 4 and
		// low 2. At 100 or more no view is built and null is returned.
		if(num<10){
			imageViewHigh.setBackgroundResource(digitDrawableIds[0]);
			imageViewLow.setBackgroundResource(digitDrawableIds[num]);
		}else if(num<100){
			int low=num%10;
			int high=num/10;
			imageViewHigh.setBackgroundResource(digitDrawableIds[high]);
			imageViewLow.setBackgroundResource(digitDrawableIds[low]);
		}else{
			return null;
		}
		return layout;
	}
	
	/**
	 * Neither button's listener dismisses the dialog itself. The left button finishes the activity
	 * and reports eventCode138; the right one only reports eventCode137 and leaves the activity
	 * open.
	 */
	public static void showAbandonPaymentDialog(final Activity activity) {
		NormalDialog.showNormalDialog(activity, new NormalDialog.DialogListenner() {

			@Override
			public void setCenterText(TextView tvCenter) {

				tvCenter.setText("Σ( ° △ °|||)︴\n交易未完成，是否结束交易");
			}

			@Override
			public void onLeftClick() {
				activity.finish();
				CurrentStatisticAsyn.reportStatistic(activity, StatisticsUtil.eventCode138, StatisticsUtil.payOut,StatisticsUtil.payChannel, null);
			}

			@Override
			public void onRightClick() {
				CurrentStatisticAsyn.reportStatistic(activity, StatisticsUtil.eventCode137, StatisticsUtil.payOut, StatisticsUtil.payChannel, null);
			}
		}, null, "放弃", "继续", false);
	}
	/**
	 * Applies bold and colour to the first range, and bold and colour to the second range. The
	 * third range is bolded and sized at cityTextSize + 3 dip, so 14 gives 17dip.
	 */
	public static SpannableStringBuilder styleSpannable(String content,
			int colorId, int cityTextSize, int cityColorStart, int cityColorEnd,
			int temperatureStart, int temperatureEnd, int unitStart ,int unitEnd) {
		SpannableStringBuilder styleContent = new SpannableStringBuilder(content);
		// 字体样式加粗
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		
		// ForegroundColorSpan takes a colour value, so colorId must already be a resolved colour,
		// not a resource id.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
		
		
		styleContent.setSpan(colorSpan, cityColorStart, cityColorEnd,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		styleContent.setSpan(styleSpan, cityColorStart, cityColorEnd,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// An end index of 0 means the range is left out. Each range gets new span objects, because
		// setting one span object again would move it rather than copy it.
		if(temperatureEnd!=0){
			styleContent.setSpan(new StyleSpan(Typeface.BOLD), temperatureStart, temperatureEnd,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
			styleContent.setSpan(new ForegroundColorSpan(colorId), temperatureStart, temperatureEnd,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		if(unitEnd!=0){
			styleContent.setSpan(new StyleSpan(Typeface.BOLD), unitStart, unitEnd,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
			styleContent.setSpan(new AbsoluteSizeSpan(cityTextSize+3, true), unitStart, unitEnd,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体大小
			// true表示前面的字体大小单位为dip，false表示为px
		}
		
		return styleContent;
	}
	
	/**
	 * Indices outside the content make setSpan throw. The inclusive flags also bold text later
	 * inserted at either edge of the range.
	 */
	public static SpannableStringBuilder boldRange(String content, int start, int end) {
		SpannableStringBuilder styleContent = new SpannableStringBuilder(content);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		styleContent.setSpan(styleSpan, 
				start, 
				end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return styleContent;
	}
}
