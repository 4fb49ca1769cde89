/*
 * The header view for the pull-to-refresh list. Its one child holds the arrow, the hint text and a
 * progress bar, and the child's layout height is the header's visible height. Bottom gravity keeps
 * the child anchored to the bottom as it grows. setState moves between normal, ready and loading,
 * and it animates the arrow, swaps the arrow for the progress bar, and changes the hint string to
 * match.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class MyPullListViewHeader extends LinearLayout {

    private LinearLayout contentView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    private int state = STATE_NORMAL;

    private Animation rotateUp;
    private Animation rotateDown;

    private final int rotateDuration = 180;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public MyPullListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public MyPullListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The content starts at height 0, so the header is collapsed until it is pulled.
        LayoutParams lp =
                new LayoutParams(LayoutParams.FILL_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(
                RUtil.getLayoutId("pptvvas_mypulllistview_header"), null);
        addView(contentView, lp);
        setGravity(Gravity.BOTTOM);

        // These lookups go through this layout, which already contains contentView, so they find
        // the inflated children.
        arrowImage = (ImageView) findViewById(RUtil.getId(
                "pptvvas_mypulllistview_header_arrow"));
        hintText = (TextView) findViewById(RUtil.getId(
                "pptvvas_mypulllistview_header_hint_textview"));
        progressBar = (ProgressBar) findViewById(RUtil.getId(
                "pptvvas_mypulllistview_header_progressbar"));

        // Both rotations pivot on the arrow's centre. fillAfter keeps the arrow in its final
        // position after the animation ends.
        rotateUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public void setState(int s) {
        // Repeated calls with the same state do nothing, so the arrow animation is not restarted
        // on every drag step.
        if (s == state)
            return;

        if (s == STATE_LOADING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (s) {
            case STATE_NORMAL:
                // Going back to normal from ready turns the arrow back down. Coming from loading,
                // the arrow has already been cleared and is shown unrotated.
                if (state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (state == STATE_LOADING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(RUtil.getStringId(
                        "pptvvas_mypulllistview_header_hint_normal"));
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(RUtil.getStringId(
                            "pptvvas_mypulllistview_header_hint_ready"));
                }
                break;
            case STATE_LOADING:
                hintText.setText(RUtil.getStringId(
                        "pptvvas_mypulllistview_header_hint_loading"));
                break;
        }
        state = s;
    }

    /**
     * Negative heights are clamped to 0, so a drag past the top leaves the header collapsed rather
     * than failing.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * Reports the last laid-out height, so a value just passed to setVisiableHeight is only seen
     * after the next layout pass.
     */
    public int getVisiableHeight() {
        return contentView.getHeight();
    }

}
