/*
 * Inflates a shared backdrop layout into this RelativeLayout and exposes its top, bottom and
 * center text slots, a tip badge and a title bar for callers to fill in. Every constructor runs
 * initViews, which resolves each child by resource name through RUtil and stores it in a field;
 * the setters and getters all rely on those fields, so initViews must finish before any other
 * call. setBackground picks the backdrop drawable by name and falls back to an
 * orientation-specific image. setTopTitleText reads the current orientation at call time, so the
 * title only reflects a rotation if it is called again.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class BackRelativeLayout extends RelativeLayout {

    /**
     * Container views looked up once in initViews; back holds the backdrop image, while
     * extendsLayout and bottom get translucent tint colors in setBackground.
     */
    RelativeLayout back, top, bottom, center,extendsLayout;

    private PPTVDTextView topLine, topLine2,titleLine,titleView,separatorLeft;
    private PPTVDTextView tLeftTv, tLeftTvSecond,tLeftTvThird, tRightTv, tRightTvFirst, bLeftTv, bRightTv, bCenterTv;
    View rootView;
    private TextView tipView;
    /**
     * Kept from the constructor because initViews uses it to obtain the LayoutInflater.
     */
    private Context context;
    private View bottomLeftArrow;

    public BackRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public BackRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BackRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public void setPayBack(Context context){

    }
    /**
     * Clicks are taken on the whole bottom-left container rather than on the text view alone, and
     * tapping it finishes the given activity; a second call replaces the earlier listener.
     */
    public void showBackButton(final Activity activity , String title){
        bottomLeftArrow.setVisibility(View.VISIBLE);
        getBLeftTv().setText(title);
        rootView.findViewById(RUtil.getId("pptvvas_bottom_leftcontainer")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Makes the same visual changes as showBackButton, but the click on the bottom-left container
     * goes to the caller's listener instead of finishing an activity.
     */
    public void showBackButtonWithListener(Activity activity , String title, OnClickListener listener){
        bottomLeftArrow.setVisibility(View.VISIBLE);
        getBLeftTv().setText(title);
        rootView.findViewById(RUtil.getId("pptvvas_bottom_leftcontainer")).setOnClickListener(listener);
    }

    private void initViews() {
        // With a root given and attachToRoot set to true, inflate returns the root, so rootView is
        // this layout and every later findViewById searches the inflated children.
        rootView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("pptvvas_back_relative"), this, true);
        extendsLayout = (RelativeLayout)rootView.findViewById(RUtil.getId("pptvvas_extends"));
        top = (RelativeLayout) rootView.findViewById(RUtil.getId("pptvvas_top"));
        bottomLeftArrow = rootView.findViewById(RUtil.getId("pptvvas_bottom_left_arrow"));
        // The arrow stays hidden until one of the showBackButton methods reveals it.
        bottomLeftArrow.setVisibility(View.GONE);
        back = (RelativeLayout) rootView.findViewById(RUtil.getId("pptvvas_background"));
        topLine = (PPTVDTextView) rootView.findViewById(RUtil.getId("top_line"));
        bottom = (RelativeLayout) rootView.findViewById(RUtil.getId("pptvvas_bottom"));
        tLeftTv = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_top_left_tv"));
        separatorLeft = (PPTVDTextView)rootView.findViewById(RUtil.getId("pptvvas4_seperater_lineleft"));
        tLeftTvSecond = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_top_left_tv2"));
        tLeftTvThird = (PPTVDTextView)rootView.findViewById(RUtil.getId("pptvvas5_top_left_tv3"));
        tRightTv = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_top_right_tv"));
        bLeftTv = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_bottom_left_tv"));
        bRightTv = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_bottom_right_tv"));
        bCenterTv = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_bottom_center_tv"));
        center = (RelativeLayout) rootView.findViewById(RUtil.getId("pptvvas_center"));
        tRightTvFirst = (PPTVDTextView) rootView.findViewById(RUtil.getId("pptvvas_top_right_tv_first"));
        tipView = (TextView) rootView.findViewById(RUtil.getId("pptvvas5_right_top_tip"));
        // An alpha of 30 out of 255 makes the divider line faint; this assumes the view has a
        // background drawable.
        topLine.getBackground().setAlpha(30);

        // Must run after back, extendsLayout and bottom are assigned, because setBackground writes
        // to all three.
        setBackground("pptv_game_login");
        // The tip badge starts hidden; setTip shows it only for non-empty text.
        tipView.setVisibility(View.GONE);

        titleLine = (PPTVDTextView)rootView.findViewById(RUtil.getId("pptvvas5_topline"));
        titleLine.getBackground().setAlpha(30);
        titleView = (PPTVDTextView)rootView.findViewById(RUtil.getId("pptvvas5_title_relabackview"));

        topLine2 = (PPTVDTextView)rootView.findViewById(RUtil.getId("pptvvas_topline2"));
        topLine2.getBackground().setAlpha(30);
    }

    /**
     * Null and "" are treated alike and both hide the badge. Any other text shows it with that
     * text.
     */
    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Only null skips a corner, so passing "" clears that corner's text while null keeps the
     * current text.
     */
    public void setCornerTexts(String tLeft, String tRight, String bLeft, String bRight) {
        if (null != tLeft) {
            tLeftTv.setText(tLeft);
        }
        if (null != tRight) {
            tRightTv.setText(tRight);
        }
        if (null != bLeft) {
            bLeftTv.setText(bLeft);
        }
        if (null != bRight) {
            bRightTv.setText(bRight);
        }
    }

    /**
     * 设置顶线可见
     */
    public void showTopLine() {
        topLine.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setCornerTexts, empty strings are skipped here as well as null. A non-empty second
     * text reveals the separator and the second slot, and nothing here hides them again.
     */
    public void setLeftTexts(String tLeft, String tLeft2) {
        if(!TextUtils.isEmpty(tLeft2)){
            tLeftTvSecond.setText(tLeft2);
            this.separatorLeft.setVisibility(View.VISIBLE);
            this.tLeftTvSecond.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(tLeft)){
            tLeftTv.setText(tLeft);
        }
    }

    /**
     * tLeft2 is a drawable name here, resolved by RUtil and set as the second slot's background
     * instead of its text.
     */
    public void setLeftImageAndText(String tLeft,String tLeft2){
        if(!TextUtils.isEmpty(tLeft2)){
            tLeftTvSecond.setBackgroundResource(RUtil.getDrawableId(tLeft2));
            this.separatorLeft.setVisibility(View.VISIBLE);
            this.tLeftTvSecond.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(tLeft)){
            tLeftTv.setText(tLeft);
        }
    }

    /**
     * The first argument goes to tRightTvFirst and reveals it along with a separator fetched on
     * each call; the second argument goes to tRightTv. Only null skips an argument.
     */
    public void setRightTexts(String tRight, String tRightFirst) {
        if (null != tRight) {
            tRightTvFirst.setText(tRight);
            tRightTvFirst.setVisibility(View.VISIBLE);
            rootView.findViewById(RUtil.getId("pptvvas4_seperater_line")).setVisibility(View.VISIBLE);
        }
        if (null != tRightFirst) {
            tRightTv.setText(tRightFirst);
        }
    }

    public RelativeLayout getBack() {
        return back;
    }

    /**
     * A name that resolves to a non-zero id uses that drawable. Otherwise landscape uses the land
     * image and portrait uses the portrait image, while any other orientation leaves back
     * unchanged. Both paths then tint extendsLayout and bottom. An exception ends the method
     * quietly, so steps already done stay applied.
     */
    public void setBackground(String backName) {
        try {
            int backId = RUtil.getDrawableId(backName);
            if (backId != 0) {
                back.setBackgroundResource(backId);
                extendsLayout.setBackgroundColor(getResources().getColor(RUtil.getId("color" , "pptvvas4_transparent_blackground_up_hasbk")));
                this.bottom.setBackgroundColor(getResources().getColor(RUtil.getId("color" , "pptvvas4_transparent_blackground_bottom_hasbk")));
            }else{
                Configuration config = getResources().getConfiguration();
                int orientation = config.orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    back.setBackgroundResource(RUtil.getDrawableId("pptv_game_login_land"));
                }
                else if (orientation == Configuration.ORIENTATION_PORTRAIT){
                    back.setBackgroundResource(RUtil.getDrawableId("pptv_game_login_portrait"));
                }
                extendsLayout.setBackgroundColor(getResources().getColor(RUtil.getId("color" , "pptvvas4_transparent_blackground_up_hasbk")));
                this.bottom.setBackgroundColor(getResources().getColor(RUtil.getId("color" , "pptvvas4_transparent_blackground_bottom_hasbk")));
            }
        } catch (Exception e) {
        }
    }

    public PPTVDTextView getBCenterTv() {
        return bCenterTv;
    }

    public PPTVDTextView getTLeftTv() {
        return tLeftTv;
    }

    public PPTVDTextView getTLeftTvSecond() {
        return tLeftTvSecond;
    }

    public PPTVDTextView getTLeftTvThird() {
        return tLeftTvThird;
    }

    public PPTVDTextView getTRightTv() {
        return tRightTv;
    }

    public PPTVDTextView getTRightTvFirst() {
        return tRightTvFirst;
    }

    public PPTVDTextView getBLeftTv() {
        return bLeftTv;
    }

    public PPTVDTextView getBRightTv() {
        return bRightTv;
    }

    /**
     * In landscape the title and its line are hidden and the text is not stored, so rotating to
     * portrait later shows stale text unless this is called again.
     */
    public void setTopTitleText(String title) {
        if (isLand()) {
            titleView.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);

        } else {
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleView.setText(title);

        }
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts; square and undefined orientations give false and are
     * treated like portrait.
     */
    private boolean isLand() {
        Configuration cf = getResources().getConfiguration();
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }
}
