/*
 * A LinearLayout that can hand its drawing to a ViewMeshAnimation and run a mesh hide animation.
 * setLemonAnimation creates the helper and clear drops it. draw lets the helper paint a frame when
 * it returns true and otherwise draws the layout normally.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.internal.data.MeshData;

public class LemonLinearLayout extends LinearLayout {

    private ViewMeshAnimation mViewMeshAnimation;

    public LemonLinearLayout(Context context) {
        super(context);
    }

    public LemonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LemonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLemonAnimation(boolean isMeshAnimation) {
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.clear();
            mViewMeshAnimation = null;
        }
        // Both branches build a ViewMeshAnimation, so either flag value gives the same helper.
        if (isMeshAnimation) {
            mViewMeshAnimation = new ViewMeshAnimation(this);
        } else {
            mViewMeshAnimation = new ViewMeshAnimation(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mViewMeshAnimation != null) {
            if (mViewMeshAnimation.draw(canvas)) {
                return;
            } else {
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    public void startMeshHideAnimation(String name, MeshData meshData, ViewMeshAnimation.MeshAnimationCallback callback, long duration, Interpolator interpolator) {
        // A null meshData is replaced with new MeshData(16, 2) before the helper check. The effect
        // is always MESH_INHALE, and the caller's callback is used.
        if (meshData == null) {
            meshData = new MeshData(16, 2);
        }
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, meshData, callback, duration, interpolator);
        }
    }

    /**
     * After clear, draw uses normal layout drawing and startMeshHideAnimation does nothing until
     * setLemonAnimation runs again.
     */
    public void clear() {
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.clear();
            mViewMeshAnimation = null;
        }
    }
}
