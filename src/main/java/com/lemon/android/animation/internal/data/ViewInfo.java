/*
 * Pairs an animated view with its progress and an optional snapshot taken at construction, so the
 * old content survives later changes to the view.
 */
package com.lemon.android.animation.internal.data;

import android.graphics.Rect;
import android.view.View;

/**
 * One animated view with its current fraction and, when asked for, a snapshot of its content.
 * A view of zero size gets no snapshot, so getShadowView() and getShadowViewRect() return null.
 */
public class ViewInfo {
    private View mView;
    private float mFraction;
    private ShadowView mShadowView;
    private Rect mShadowViewRect;

    public ViewInfo(View view, boolean withShadow) {
        mView = view;
        // The size check keeps Bitmap.createBitmap from receiving a zero dimension.
        if (withShadow && view.getWidth() > 0 && view.getHeight() > 0) {
            mShadowView = new ShadowView(view);
            // In the snapshot's own coordinates from (0, 0), not shifted by the view's scroll.
            mShadowViewRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public View getView() {
        return mView;
    }

    public float getFraction() {
        return mFraction;
    }

    public void setFraction(float fraction) {
        mFraction = fraction;
    }

    public ShadowView getShadowView() {
        return mShadowView;
    }

    public Rect getShadowViewRect() {
        return mShadowViewRect;
    }

    public void clear() {
        mView = null;
        if (mShadowView != null) {
            // Recycling frees the pixels at once, so the snapshot must not be drawn after clear().
            mShadowView.getShadow().recycle();
            mShadowView = null;
        }
    }
}
