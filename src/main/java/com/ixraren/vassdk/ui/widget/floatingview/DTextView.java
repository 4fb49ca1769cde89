/*
 * Single-line text view whose text size is a base pixel size times a scale factor, and which
 * requests a redraw each time an animation starts.
 */
package com.ixraren.vassdk.ui.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 密度无关处理
 */
public class DTextView extends TextView {

    public DTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
    }

    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setTextSize(float scale, float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
    }

    /**
     * Unlike the other two constructors, this one leaves single-line mode off, so text may wrap.
     */
    public DTextView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        postInvalidate();
    }
}
