/*
 * Shows a full-screen banner over a dark translucent backdrop, built in code without a layout
 * file. onCreate reads the Banner extra, buildLayout creates the image and the close button, and
 * bindListeners wires them; only then is the root set as content. The image url is chosen by
 * orientation. A tap on the backdrop opens the banner's link in a web view, reports a statistic
 * and closes the screen, while the close button only closes it.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.Banner;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.utils.ImagUtils;

public class ShowBannerActivity extends BaseActivity {

    Activity activity;

    private ImageView closeButton;

    private RelativeLayout rootLayout;

    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // banner is null when the extra is missing; an empty url is then loaded and a tap on the
        // backdrop only closes the screen.
        banner = (Banner) getIntent().getSerializableExtra("banner");
        buildLayout();
        bindListeners();
        setContentView(rootLayout);
    }

    private void buildLayout() {
        rootLayout = new RelativeLayout(activity);
        // #e0000000 is black at alpha 0xe0, which is 224 of 255, so about 88% opaque.
        rootLayout.setBackgroundColor(Color.parseColor("#e0000000"));

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = "";
        if (banner != null) {
            if (isLand()) {
                url = banner.getLandScapeImg();
            } else {
                url = banner.getPortraitImg();
            }
        }
        ImagUtils.loadImage(activity, url, imageView);

        closeButton = new ImageView(activity);
        // An 80 dp square in the top right corner, 10 dp in from the top and right edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(80.0f), dpToPx(80.0f));
        params.setMargins(0, dpToPx(10.0f), dpToPx(10.0f), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(params);
        closeButton.setImageDrawable(getResources().getDrawable(RUtil.getDrawableId("pptvvas5_banner_close")));

        // Added last, so the close button is drawn over the full-screen image and gets touches
        // before it.
        rootLayout.addView(imageView);
        rootLayout.addView(closeButton);
    }

    private void bindListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no banner or an empty link the tap only closes the screen, and no statistic
                // is sent.
                if (banner != null && !TextUtils.isEmpty(banner.getLink())) {
                    WebViewActivity.start(activity, banner.getLink(), null);
                    CurrentStatisticAsyn.reportStatistic(activity, 121, "usr_idx", "usr_idx", null);
                }
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which casts to
     * 28.
     */
    private int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
