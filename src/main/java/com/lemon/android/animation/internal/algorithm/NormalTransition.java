/*
 * Slides a view along one axis by its own size times the fraction, with no rotation and no camera
 * change. It keeps one break and the default drawing order.
 */
package com.lemon.android.animation.internal.algorithm;

import android.util.Log;
import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;

public class NormalTransition extends BaseTransition {
    public NormalTransition() {
        mViewBreaks = 1;
    }

    /**
     * 根据 fraction 进行设置变换<br>
     * 当一次效果切换过程中循环到2个及以上，才认为是一个完整的循环，之后的切换才会被认为是交替切换<br>
     * 这里理解为 0 到1<br>
     *
     * @param view
     * @param viewBreaksIndex
     *            如0 或 1
     * @param fraction
     *               -1到1之间的系数
     * @param transformationInfo
     */
    @Override
    protected boolean setTransformationInfo(View view, int viewBreaksIndex,
                                            float fraction, TransformationInfo transformationInfo) {
        if (mOrientation == HORIZONTAL) {
            // A 720-wide view at fraction 0.25 is shifted by -180; at fraction 1 it is shifted by
            // its full width to the left.
            transformationInfo.mTranslationX = (-1 * view.getWidth() * fraction);
            transformationInfo.mMatrixDirty = true;
        } else if (mOrientation == VERTICAL) {
            transformationInfo.mTranslationY = (-1 * view.getHeight() * fraction);
            transformationInfo.mMatrixDirty = true;
        } else {
            // Any orientation other than the two constants returns false, so BaseTransition skips
            // the matrix update.
            Log.e("Error", "setTransformationInfoTransition : orientation error");
            return false;
        }

        return true;
    }
}
