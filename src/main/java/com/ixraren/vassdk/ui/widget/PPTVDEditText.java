/*
 * EditText that multiplies its text size by the SizeUtil scale factor of the hosting Activity.
 * Every constructor stores the context first, since applyBaseTextSize needs it later. Every path
 * casts that context to Activity, so any other Context fails with ClassCastException.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixraren.vassdk.utils.SizeUtil;

/**
 * Scales the inflated text size once at construction. Later plain setTextSize calls are not
 * scaled; use applyBaseTextSize for that.
 */
public class PPTVDEditText extends EditText {
    private Context context = null;

    public PPTVDEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyTextScale(context);
    }

    public PPTVDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTextScale(context);
    }

    public PPTVDEditText(Context context) {
        super(context);
        this.context = context;
        applyTextScale(context);
    }

    /**
     * 设置字体大小，
     *
     * @param textSize 实际想要设置成的字体大小 PX
     */
    public void applyBaseTextSize(float textSize) {
        SizeUtil instance = new SizeUtil((Activity) context);
        // The given size is taken as pixels before scaling, so 16 at scale 1.25 gives 20 px.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * instance.scale);
    }

    /**
     * 对TextView设置不同的字体大小。
     */

    private void applyTextScale(Context context) {
        float sourceSize = getTextSize();
        SizeUtil instance = new SizeUtil((Activity) context);
        // getTextSize already returns pixels, so the result is set in px to avoid a second unit
        // conversion.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceSize * instance.scale);
    }


}
