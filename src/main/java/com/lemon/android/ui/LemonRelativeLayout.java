/*
 * A RelativeLayout that holds at most one animation helper, a plain ViewAnimation or a
 * ViewMeshAnimation, chosen by setLemonAnimation, and lets it take over drawing. Each start method
 * passes its arguments on to its helper with this layout as the end callback, and does nothing
 * while that helper is null. draw skips the layout's own drawing only when the active helper
 * reports that it drew the frame. When a hide or mesh hide animation ends, the layout makes itself
 * invisible. clear releases both helpers.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.internal.data.MeshData;

public class LemonRelativeLayout extends RelativeLayout implements ViewMeshAnimation.MeshAnimationCallback, ViewAnimation.AnimationCallback{

    private ViewAnimation mViewAnimation;
    private ViewMeshAnimation mViewMeshAnimation;

    public LemonRelativeLayout(Context context) {
        super(context);
    }

    public LemonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LemonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both helpers are released before one is created, which keeps at most one non-null; draw's
     * else-if chain relies on this.
     */
    public void setLemonAnimation(boolean isMeshAnimation) {
        if (mViewAnimation != null) {
            mViewAnimation.clear();
            mViewAnimation = null;
        }
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.clear();
            mViewMeshAnimation = null;
        }
        if (isMeshAnimation) {
            mViewMeshAnimation = new ViewMeshAnimation(this);
        } else {
            mViewAnimation = new ViewAnimation(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The plain helper is checked first. A false return from either helper means normal
        // RelativeLayout drawing for this frame.
        if (mViewAnimation != null) {
            if (mViewAnimation.draw(canvas)) {
                return;
            } else {
                super.draw(canvas);
            }
        } else if (mViewMeshAnimation != null) {
            if (mViewMeshAnimation.draw(canvas)) {
                return;
            } else {
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Show always passes isReverse true, and hide passes false. Both do nothing unless the plain
     * helper is set.
     */
    public void startShowAnimation(String name, int orientation, long duration, Interpolator interpolator) {
        if (mViewAnimation != null) {
            mViewAnimation.startShowAnimation(name, orientation, true, duration, interpolator, this);
        }
    }

    public void startHideAnimation(String name, int orientation, long duration, Interpolator interpolator) {
        if (mViewAnimation != null) {
            mViewAnimation.startHideAnimation(name, orientation, false, duration, interpolator, this);
        }
    }

    /**
     * Unlike show and hide, update lets the caller choose isReverse.
     */
    public void startUpdateAnimation(String name, int orientation, boolean isReverse, long duration, Interpolator interpolator) {
        if (mViewAnimation != null) {
            mViewAnimation.startUpdateAnimation(name, orientation, isReverse, duration, interpolator, this);
        }
    }

    /**
     * The mesh effect is always MESH_INHALE whatever name is given, and meshData goes to the
     * helper as passed.
     */
    public void startViewMeshShowAnimation(String name, MeshData meshData, long duration, Interpolator interpolator) {
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.startMeshShowAnimation(ViewMeshAnimation.MESH_INHALE, meshData, this, duration, interpolator);
        }
    }

    public void startViewMeshHideAnimation(String name, MeshData meshData, long duration, Interpolator interpolator) {
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, meshData, this, duration, interpolator);
        }
    }

    @Override
    public void onShowAnimationEnd() {

    }

    @Override
    public void onUpdateAnimationEnd() {

    }

    /**
     * INVISIBLE keeps the layout's space. The show and update end callbacks do nothing, so
     * visibility is not restored here.
     */
    @Override
    public void onHideAnimationEnd() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike setLemonAnimation, this creates no new helper, so every start method does nothing
     * until setLemonAnimation is called again.
     */
    public void clear() {
        if (mViewAnimation != null) {
            mViewAnimation.clear();
            mViewAnimation = null;
        }
        if (mViewMeshAnimation != null) {
            mViewMeshAnimation.clear();
            mViewMeshAnimation = null;
        }
    }

    @Override
    public void onMeshShowAnimationEnd() {

    }

    /**
     * This matches onHideAnimationEnd, so both kinds of hide animation leave the layout invisible.
     */
    @Override
    public void onMeshHideAnimationEnd() {
        setVisibility(View.INVISIBLE);
    }
}
