/*
 * Multiplies a view's padding, explicit size and margins by a factor, then does the same for every
 * descendant. relayout is the recursive entry point. relayoutSelf rewrites one view's padding and
 * changes its LayoutParams object in place. round rounds the float's exact value half up. Values
 * are scaled from their current state, so running relayout twice on one tree applies the factor
 * twice.
 */
package com.ixraren.vassdk.utils;

import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

public class RelayoutViewTool
{

    public RelayoutViewTool()
    {
    }

    /**
     * Walks the tree depth first, scaling a parent before its children. A null view or null child
     * just ends that branch.
     */
    public static void relayout(View view, float f)
    {
        if (view == null)
        {
            return;
        }
        relayoutSelf(view, f);
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int i = viewGroup.getChildCount();
            int j = 0;
            while (j < i)
            {
                relayout(viewGroup.getChildAt(j), f);
                j++;
            }
        }
    }

    private static void relayoutSelf(View view, float f)
    {
        ViewGroup.LayoutParams layoutParams;
        int left;
        int top;
        int right;
        int bottom;
        //relayout view use layoutParams
        if (view.getPaddingLeft() * f > 0.0F && view.getPaddingLeft() * f < 0.5F)
        {
            left = 1;
        }
        else
        {
            left = round(f * (float)view.getPaddingLeft());
        }
        if (view.getPaddingTop() * f > 0.0F && view.getPaddingTop() * f < 0.5F)
        {
            top = 1;
        }
        else
        {
            top = round(f * (float)view.getPaddingTop());
        }
        if (view.getPaddingRight() * f > 0.0F && view.getPaddingRight() * f < 0.5F)
        {
            right = 1;
        }
        else
        {
            right = round(f * (float)view.getPaddingRight());
        }
        if (view.getPaddingBottom() * f > 0.0F && view.getPaddingBottom() * f < 0.5F)
        {
            bottom = 1;
        }
        else
        {
            bottom = round(f * (float)view.getPaddingBottom());
        }
        view.setPadding(left, top, right, bottom);
        layoutParams = view.getLayoutParams();
        if (layoutParams == null)
        {
            return;
        }
        // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative
        // constants, are left as they are.
        if (layoutParams.width > 0)
        {
            layoutParams.width = round((float)layoutParams.width * f);
        }
        if (layoutParams.height > 0)
        {
            layoutParams.height = round((float)layoutParams.height * f);
        }
        // Plain LayoutParams carry no margins, so scaling stops after width and height.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams))
        {
            return;
        }
        ViewGroup.MarginLayoutParams marginlayoutparams;
        marginlayoutparams = (ViewGroup.MarginLayoutParams)layoutParams;
        // Margins follow the same 0 to 0.5 rule as padding. Negative margins never match it and go
        // through round, so -3 with f 0.5 gives -1.5 and rounds to -2.
        if (marginlayoutparams.leftMargin * f > 0.0F && marginlayoutparams.leftMargin * f < 0.5F)
        {
            marginlayoutparams.leftMargin = 1;
        }
        else
        {
            marginlayoutparams.leftMargin = round(f * (float)marginlayoutparams.leftMargin);
        }
        if (marginlayoutparams.rightMargin * f > 0.0F && marginlayoutparams.rightMargin * f < 0.5F)
        {
            marginlayoutparams.rightMargin = 1;
        }
        else
        {
            marginlayoutparams.rightMargin = round(f * (float)marginlayoutparams.rightMargin);
        }
        if (marginlayoutparams.topMargin * f > 0.0F && marginlayoutparams.topMargin * f < 0.5F)
        {
            marginlayoutparams.topMargin = 1;
        }
        else
        {
            marginlayoutparams.topMargin = round(f * (float)marginlayoutparams.topMargin);
        }
        if (marginlayoutparams.bottomMargin * f > 0.0F && marginlayoutparams.bottomMargin * f < 0.5F)
        {
            marginlayoutparams.bottomMargin = 1;
        }
        else
        {
            marginlayoutparams.bottomMargin = round(f * (float)marginlayoutparams.bottomMargin);
        }
        return;
    }

    /**
     * Converts the float's exact binary value to BigDecimal and rounds half away from zero, so
     * 2.5f gives 3 and -2.5f gives -3. For a result outside the int range, intValue keeps only the
     * low 32 bits.
     */
    public static int round(float f)
    {
        return (new BigDecimal(f)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
