/*
 * A Toast pinned to the top of the screen whose view is a single text line inflated from a layout
 * resource. The second constructor also stretches the toast across the screen width and fixes the
 * text width at w pixels. Callers set the message through setContent before showing the toast.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.android.vas.common.util.RUtil;

public class MyNetTipToast extends Toast {
    private Context context;
    private TextView content;

    public MyNetTipToast(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.TOP, 0, 0);
        setView(inflateView());
    }

    public MyNetTipToast(Context context, int w) {
        super(context);
        this.context = context;
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        setView(inflateView());
        // The content field is only assigned inside inflateView, so setView(inflateView()) must
        // run before this line.
        content.setWidth(w);
    }

    private View inflateView() {
        View v = LayoutInflater.from(context).inflate(
                RUtil.getLayoutId("pptvvas_nettip_toast"), null);
        content = (TextView) v.findViewById(RUtil.getId("pptvvas_nettip"));
        return v;
    }

    @Override
    public void setMargin(float arg0, float arg1) {
        super.setMargin(arg0, arg1);
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(String c) {
        content.setText(c);
    }
}
