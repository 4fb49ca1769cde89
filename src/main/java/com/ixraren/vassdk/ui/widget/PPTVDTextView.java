/*
 * TextView that keeps each text size and extra line spacing multiplied by the SizeUtil scale of
 * its Activity. Constructors and setTextAppearance read the current pixel size and pass it through
 * the overridden setTextSize, which applies the scale. As a result, the size set by a text
 * appearance is rescaled too.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraren.vassdk.utils.SizeUtil;

public class PPTVDTextView extends TextView {
    private Context context;

    public PPTVDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyBaseTextSize(getTextSize());
    }

    public PPTVDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyBaseTextSize(getTextSize());
    }

    public PPTVDTextView(Context context) {
        super(context);
        this.context = context;
        applyBaseTextSize(getTextSize());
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only the extra spacing is scaled; the multiplier is relative to the already scaled text
        // size. For example, add 4 at scale 1.5 becomes 6 while mult 1.2 stays 1.2.
        super.setLineSpacing(add * new SizeUtil((Activity) context).scale, mult);
    }

    // 需要设置text appearance之后的字体
    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        applyBaseTextSize(getTextSize());
    }


    /**
     * 每次设置字体大小之后的处理
     */
    @Override
    public void setTextSize(int unit, float size) {
        // The unit argument is ignored and the size is treated as pixels before scaling, so unit
        // SP with size 14 at scale 2 becomes 28 px.
        SizeUtil instance = new SizeUtil((Activity) context);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * instance.scale);
    }


    /**
     * 对TextView设置不同的字体大小。
     */

    private void applyBaseTextSize(float size) {
        // Passes through the override, which does the scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
