/*
 * Compound view that inflates a fixed layout into itself and exposes an icon, a label, a tip and a
 * clickable text. Every constructor stores the context before initViews runs, because inflation
 * and the RUtil lookups need it. Callers then fill the parts through setText and setIcon, or reach
 * the tip and click views directly.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class MyWelcomeBtn extends RelativeLayout {

    private ImageView iconView;
    private TextView textView;
    private TextView tipView;
    private Context context;
    private View rootView;
    private TextView clickView;

    public MyWelcomeBtn(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public MyWelcomeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    public MyWelcomeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view itself, so the lookups below search this widget's own children.
        rootView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("pptvvas5_my_welcome_btn"), this, true);
        iconView = (ImageView) rootView.findViewById(RUtil.getId("pptvvas_icon"));
        textView = (TextView) rootView.findViewById(RUtil.getId("pptvvas_text"));
        tipView = (TextView) rootView.findViewById(RUtil.getId("pptvvas_tip"));
        clickView = (TextView) rootView.findViewById(RUtil.getId("pptvvas_click"));
    }


    public TextView getClick() {
        return clickView;
    }


    public void setText(String text) {
        textView.setText(text);
    }


    /**
     * The name is resolved to a drawable id at run time and set as the background, not as the
     * image source.
     */
    public void setIcon(String resName) {
        iconView.setBackgroundResource(RUtil.getDrawableId(resName));
    }


    public TextView getTip() {
        return tipView;
    }
}
