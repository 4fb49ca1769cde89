/*
 * Scales an inflated view tree from a fixed 1280×720 design size to the current display. A
 * constructor reads the display metrics once and derives one factor, scale, from the screen width.
 * scaleViewTree then walks the tree depth first and multiplies each view's padding, positive
 * layout width and height, and margins by that factor, rounding through toPixels. The state is set
 * only at construction, so after a rotation the old factor stays until a new instance is built.
 */
package com.ixraren.vassdk.plug.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class SizeUtil {
    /**
     * Overwritten by applyMetrics. A square screen counts as Portrait, because only a width
     * strictly greater than the height gives Landscape.
     */
    private ScreenOrientaion orientation = ScreenOrientaion.Landscape;
    private final float designWidth = 1280, designHeight = 720; //原始设计的UI宽高
    private DisplayMetrics displayMetrics;
    /**
     * Width-based factor. A 1920×1080 landscape screen gives 1920/1280 = 1.5, and a 1080×1920
     * portrait screen gives 1080/720 = 1.5, since the portrait branch divides the width by the
     * design height.
     */
    public float scale;
    public int screenWidth;
    public int screenHeight;

    public SizeUtil(Activity activity) {
        initFromActivity(activity);
    }

    public SizeUtil(Context context) {
        initFromContext(context);
    }

    private void initFromActivity(Activity activity) {
        displayMetrics = activity.getResources().getDisplayMetrics();
        applyMetrics(displayMetrics);
    }

    private void initFromContext(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        applyMetrics(displayMetrics);
    }

    private void applyMetrics(DisplayMetrics metrics) {
        screenWidth =   metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        if (metrics.widthPixels > metrics.heightPixels) {
            orientation = ScreenOrientaion.Landscape;
        } else {
            orientation = ScreenOrientaion.Portrait;
        }

        if (orientation == ScreenOrientaion.Landscape) {
            scale = (float) metrics.widthPixels / designWidth;
        } else {
            scale = (float) metrics.widthPixels / designHeight;     //竖屏时，此为竖屏尺寸
        }
    }

    public void scaleViewTree(View view) {
        if (view == null) {
            return;
        }

        scaleView(view);
        if (view instanceof ViewGroup) {
            // Children come from ViewGroup's private mChildren array, read by reflection. If the
            // field is missing or can't be accessed, the exception is printed and only this view
            // itself is scaled.
            View[] lstViews = null;
            Field mChildren = null;

            try {
                mChildren = ViewGroup.class.getDeclaredField("mChildren");
                mChildren.setAccessible(true);
                lstViews = (View[]) mChildren.get(view);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // The array can be longer than the child count, so trailing slots may be null; the
            // null check at the top of scaleViewTree skips them.
            if (lstViews != null) {
                for (View childView : lstViews) {
                    scaleViewTree(childView);
                }
            }

            return;
        }
    }

    /**
     * Rounds half up, away from zero: 2.5 gives 3, 2.4 gives 2 and -2.5 gives -3. Any value in (0,
     * 1] gives 1, so a small positive size never collapses to 0, and zero stays 0.
     */
    public int toPixels(float size) {
        BigDecimal bg = new BigDecimal(size);
        if (size > 0 && size <= 1) {
            return 1;
        }
        return bg.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private void scaleView(View view) {

        // A scaled value in (0, 0.5) is forced to 1 here. toPixels already maps (0, 1] to 1, so a
        // padding of 1 at scale 0.3 yields 1 by either path.
        int paddingLeft = (view.getPaddingLeft() * scale > 0 && view.getPaddingLeft() * scale < 0.5) ? 1 : toPixels(view.getPaddingLeft() * scale);
        int paddingRight = (view.getPaddingRight() * scale > 0 && view.getPaddingRight() * scale < 0.5) ? 1 : toPixels(view.getPaddingRight() * scale);
        int paddingTop = (view.getPaddingTop() * scale > 0 && view.getPaddingTop() * scale < 0.5) ? 1 : toPixels(view.getPaddingTop() * scale);
        int paddingBottom = (view.getPaddingBottom() * scale > 0 && view.getPaddingBottom() * scale < 0.5) ? 1 : toPixels(view.getPaddingBottom() * scale);

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
        // meaning.
        if (layoutParams.width > 0) {
            layoutParams.width = toPixels(layoutParams.width * scale);
        }

        if (layoutParams.height > 0) {
            layoutParams.height = toPixels(layoutParams.height * scale);
        }

        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            // Margins follow the same rule as padding. Negative margins are scaled too and rounded
            // away from zero.
            marginLayoutParams.leftMargin = (marginLayoutParams.leftMargin * scale > 0 && marginLayoutParams.leftMargin * scale < 0.5) ? 1 : toPixels(marginLayoutParams.leftMargin * scale);
            marginLayoutParams.rightMargin = (marginLayoutParams.rightMargin * scale > 0 && marginLayoutParams.rightMargin * scale < 0.5) ? 1 : toPixels(marginLayoutParams.rightMargin * scale);
            marginLayoutParams.topMargin = (marginLayoutParams.topMargin * scale > 0 && marginLayoutParams.topMargin * scale < 0.5) ? 1 : toPixels(marginLayoutParams.topMargin * scale);
            marginLayoutParams.bottomMargin = (marginLayoutParams.bottomMargin * scale > 0 && marginLayoutParams.bottomMargin * scale < 0.5) ? 1 : toPixels(marginLayoutParams.bottomMargin * scale);
        }

    }

    enum ScreenOrientaion {
        Portrait, Landscape;
    }
}
