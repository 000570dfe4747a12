/*
 * An ImageView that holds at most one of two animation helpers, a plain ViewAnimation or a
 * ViewMeshAnimation, and lets the active one take over drawing. setLemonAnimation must be called
 * first, because each start method does nothing while its helper is null. The view is the end
 * callback for mesh animations and for its own hide animation, and it makes itself invisible when
 * either kind of hide ends.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.internal.data.MeshData;

public class LemonImageView extends ImageView implements ViewMeshAnimation.MeshAnimationCallback, ViewAnimation.AnimationCallback {
    private ViewAnimation mViewAnimation;
    private ViewMeshAnimation mViewMeshAnimation;


    public LemonImageView(Context context) {
        super(context);
    }

    public LemonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LemonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // setLemonAnimation leaves at most one helper non-null, so only one of these branches can
        // apply.
        if (mViewAnimation != null) {
            // A true return means the helper painted this frame itself, so the ImageView's own
            // drawing is skipped; false falls back to it.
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
     * Both old helpers are cleared and dropped before one new helper is built, so switching modes
     * never leaves the old helper drawing. Calling this again with the same flag also replaces the
     * helper.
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

    /**
     * The effect is always MESH_INHALE whatever name is given, and this view receives the end
     * callback.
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

    /**
     * Show and update hand the caller's callback to the helper, so this view's end callbacks run
     * for them only if the caller passes this view.
     */
    public void startViewShowAnimation(String name, int orientation, boolean isReverse, long duration, Interpolator interpolator, ViewAnimation.AnimationCallback callback) {
        if (mViewAnimation != null) {
            mViewAnimation.startShowAnimation(name, orientation, isReverse, duration, interpolator, callback);
        }
    }

    public void startViewUpdateAnimation(String name, int orientation, boolean isReverse, long duration, Interpolator interpolator, ViewAnimation.AnimationCallback callback) {
        if (mViewAnimation != null) {
            mViewAnimation.startUpdateAnimation(name, orientation, isReverse, duration, interpolator, callback);
        }
    }

    /**
     * The arguments are fixed: NORMAL, HORIZONTAL, not reversed, duration 0, a null interpolator,
     * and this view as the callback.
     */
    public void startViewHideAnimation() {
        if (mViewAnimation != null) {
            mViewAnimation.startHideAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false, 0, null, this);
        }
    }


    @Override
    public void onShowAnimationEnd() {

    }

    @Override
    public void onUpdateAnimationEnd() {

    }

    /**
     * INVISIBLE hides the view but keeps its layout space.
     */
    @Override
    public void onHideAnimationEnd() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMeshShowAnimationEnd() {

    }

    @Override
    public void onMeshHideAnimationEnd() {
        setVisibility(View.INVISIBLE);
    }
}
