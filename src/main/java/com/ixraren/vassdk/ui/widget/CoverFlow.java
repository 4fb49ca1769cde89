/*
 * Extends Gallery so that each child gets a camera transform based on how far its center lies from
 * the gallery's horizontal center. Children near the center get the largest z-translation from
 * maxZoom, and the optional Y-axis tilt is scaled by maxRotationAngle. onSizeChanged caches that
 * center, getChildStaticTransformation turns each child's offset into an angle and a zoom, and
 * transformImageBitmap applies them through one shared Camera. getChildDrawingOrder moves the
 * selected child to the end of the drawing order.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class CoverFlow extends Gallery {
	/**
	 * A single Camera is reused for every child, so transformImageBitmap wraps its work in save
	 * and restore to stop translations from building up.
	 */
	private Camera camera = new Camera();
	private int maxRotationAngle = 80;
	private int maxZoom = -150;
	/**
	 * Stays 0 until the first onSizeChanged; until then offsets are measured from the left edge.
	 */
	private int centerOfCoverflow;
	private boolean alphaMode = true;
	private boolean circleMode = false;
	/**
	 * When false, children only move along z and are never tilted.
	 */
	private boolean rotateYEnabled = false;
    
    public boolean isSetRotateY() {
		return rotateYEnabled;
	}

	public void setSetRotateY(boolean set) {
		this.rotateYEnabled = set;
	}

	/**
	 * Enabling static transformations makes the ViewGroup ask getChildStaticTransformation for
	 * each child when it draws; each of the three constructors does this.
	 */
	public CoverFlow(final Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

	public CoverFlow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

	public CoverFlow(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

	public int getMaxRotationAngle() {
    	return maxRotationAngle;
    }

	public void setMaxRotationAngle(final int maxRotationAngle) {
    	this.maxRotationAngle = maxRotationAngle;
    }

	public boolean getCircleMode() {
    	return this.circleMode;
    }

	public void setCircleMode(final boolean isCircle) {
    	this.circleMode = isCircle;
    }
	
	public boolean getAlphaMode() {
    	return this.alphaMode;
    }

	public void setAlphaMode(final boolean isAlpha) {
    	this.alphaMode = isAlpha;
    }
    
    public int getMaxZoom() {
    	return maxZoom;
    }

	public void setMaxZoom(final int maxZoom) {
    	this.maxZoom = maxZoom;
    }

	private int getCenterOfCoverflow() {
    	// Center of the padded content area; for example, width 600 with padding 20 left and 40
    	// right gives 540 / 2 + 20 = 290.
    	return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + getPaddingLeft();
    }
    
    private static int viewCenterX(final View v) {
    	return v.getLeft() + (v.getWidth() / 2);
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

	@Override
    protected boolean getChildStaticTransformation(final View child, final Transformation t) {
        final int childCenter = viewCenterX(child);
        final int childWidth = child.getWidth();

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        if (childCenter == this.centerOfCoverflow) {
        	transformImageBitmap(child, t, 0, 0);
        } else {        	
            final int rotationAngle = (int) (((float) (this.centerOfCoverflow - childCenter) / childWidth) * this.maxRotationAngle);
            final int front = this.centerOfCoverflow - childCenter;
            int offWidth = childWidth;
            if (0 == offWidth) {
                offWidth = 1;
            }
            // front / offWidth is integer division, which truncates toward zero before floor runs,
            // so -100 / 200 gives 0, not -1.
            final int zoom = (int) Math.floor(front / offWidth);
            transformImageBitmap(child, t, rotationAngle, zoom);
        }

        return true;
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    	// The center is cached before super runs, so later layout and drawing see the new size.
    	this.centerOfCoverflow = this.getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    private void transformImageBitmap(final View child, final Transformation t, final int rotationAngle, final int zoom) {
        this.camera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int mHeight = child.getLayoutParams().height;
        final int mWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        this.camera.translate(0.0f, 0.0f, (float) (zoom * 1.1));

        // At rotation 0 the offset is the full maxZoom (-150), and it moves toward zero by 1.5 per
        // degree; at -40 degrees it is -150 + 60 = -90. Rotations at or beyond maxRotationAngle
        // get no extra zoom.
        if (rotation < this.maxRotationAngle) {
            final float zoomAmount = (float) (this.maxZoom + (rotation * 1.5));
            this.camera.translate(0.0f, 0.0f, zoomAmount);
        }

        if(rotateYEnabled)this.camera.rotateY(rotationAngle);
        this.camera.getMatrix(imageMatrix);
        // Moving the origin to the child's center before the camera matrix and back afterward
        // makes the rotation and zoom act about the center instead of the top-left corner.
        imageMatrix.preTranslate(-(mWidth / 2), -(mHeight / 2));
        imageMatrix.postTranslate((mWidth / 2), (mHeight / 2));
        this.camera.restore();
    }
    
    /**
     * Number of children after the selected one already placed in this drawing pass; it resets
     * when i is 0.
     */
    int drawnCount;

    // Draws the selected child last so that it lies on top of its neighbours.
    @Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
    	// Example: with 5 children and the selected one at index 2, i from 0 to 4 maps to 0, 1, 4,
    	// 3, 2, so the children after the selected one are drawn from right to left and the
    	// selected child comes last. If the selection lies before the first visible position, the
    	// order is unchanged.
    	final int firstPos = this.getFirstVisiblePosition();
    	final int selectedPos = this.getSelectedItemPosition() - firstPos;
        if (i == 0) {
            this.drawnCount = 0;
        }
        if (selectedPos < 0) {
        	return i;
        }
        if (i == (childCount - 1)) {
        	return selectedPos;
        }
        if (i >= selectedPos) {
            ++this.drawnCount;
            return (childCount - this.drawnCount);
        }
        return i;
    }
}
