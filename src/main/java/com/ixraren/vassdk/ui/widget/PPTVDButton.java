/*
 * Button whose text size, taken from XML or the theme at construction, is multiplied by the
 * SizeUtil scale factor. The context must be an Activity because of the cast.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ixraren.vassdk.utils.SizeUtil;

public class PPTVDButton extends Button {


    public PPTVDButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextScale(context);
    }

    public PPTVDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextScale(context);
    }

    public PPTVDButton(Context context) {
        super(context);
        applyTextScale(context);
    }


    /**
     * 对TextView设置不同的字体大小。
     */
    private void applyTextScale(Context context) {
        float sourceSize = getTextSize();
        SizeUtil instance = new SizeUtil((Activity) context);
        // For example, a 20 px inflated size at scale 1.5 becomes 30 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceSize * instance.scale);
    }
}
