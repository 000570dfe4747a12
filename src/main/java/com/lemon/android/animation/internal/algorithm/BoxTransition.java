/*
 * Computes a cube-face turn for one view from a signed fraction, and picks which neighbouring view
 * each slot draws while the turn runs. BaseTransition resets the TransformationInfo, reads the
 * view and its fraction, and calls setTransformationInfo here. That method fills in the camera
 * distance, translation, pivot and a rotation about one axis, and always returns true, so the
 * matrix is always rebuilt. getViewDrawingOrder works only from indices and the fraction.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

/**
 * 箱子切换动画<br>
 * mRotationY ,mPivotX, mPivotY, mPerspectiveDepth<br>
 * 仅使用3D动画效果 类型 0或非0（包括负数）
 */
public class BoxTransition extends BaseTransition {

    /** 旋转过程中到达的旋转角 */
    private static final int ROTATION_ANGLE = 90;

    /** 深度系数 */
    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;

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
        float cameraZ = 0;
        // density over densityDpi is 1/160 by Android's definition of density, so the camera sits
        // at the pixel distance scaled by that factor: a 1080-wide view gives cameraZ -2883.6 and
        // a location z of about -18.02.
        float scale = view.getResources().getDisplayMetrics().density
                / view.getResources().getDisplayMetrics().densityDpi;

        if (mOrientation == HORIZONTAL) {
            cameraZ = -1 * view.getWidth() * CAMERA_DISTANCE_FACTOR;
            transformationInfo.getCamera().setLocation(0, 0, cameraZ * scale);
            // This adds to the zero left by reset, so it equals minus the fraction times the
            // width: fraction 0.5 on a 1080-wide view gives -540.
            transformationInfo.mTranslationX += (-1 * fraction * view.getWidth());
            float pivotX = 0f;
            /* 后退 */
            if (fraction <= 0) {
                // A fraction at or below zero hinges the face on the left edge, and a fraction
                // above zero on the right edge, both at mid-height.
                pivotX = 0;
            } else {
                /* 前进 */
                pivotX = view.getWidth();
            }

            float pivotY = view.getHeight() / 2f;
            transformationInfo.mPivotX = AlgorithmUtil.algorithmModifyPivotX(
                    view, pivotX);
            transformationInfo.mPivotY = AlgorithmUtil.algorithmModifyPivotY(
                    view, pivotY);
            // Rotation is linear in the fraction: 0.5 gives -45 degrees, 1 gives -90 and -1 gives
            // 90.
            transformationInfo.mRotationY = -ROTATION_ANGLE * fraction;
            transformationInfo.mMatrixDirty = true;
        }
        // 默认是垂直方向
        else {
            // The vertical case mirrors the horizontal one with height in place of width, but the
            // translation is assigned rather than added and the X rotation has the opposite sign,
            // so fraction 0.5 gives +45 degrees.
            cameraZ = -1 * view.getHeight() * CAMERA_DISTANCE_FACTOR;
            transformationInfo.getCamera().setLocation(0, 0, cameraZ * scale);
            transformationInfo.mTranslationY = (-1 * fraction * view.getHeight());
            float pivotY = 0f;
            /* 后退 */
            if (fraction <= 0) {
                pivotY = 0;
            } else {
                /* 前进 */
                pivotY = view.getHeight();
            }

            float pivotX = view.getWidth() / 2f;

            transformationInfo.mPivotX = AlgorithmUtil.algorithmModifyPivotX(
                    view, pivotX);
            transformationInfo.mPivotY = AlgorithmUtil.algorithmModifyPivotY(
                    view, pivotY);
            transformationInfo.mRotationX = ROTATION_ANGLE * fraction;
            transformationInfo.mMatrixDirty = true;
        }

        return true;
    }

    @Override
    public int getViewDrawingOrder(int viewInfosCount, int viewInfosIndex,
                                   int viewBreaksIndex, float fraction,
                                   boolean isReverse) {

        // At rest (0) or at either end (±1), every slot draws its own view.
        if (fraction == 0 || Math.abs(fraction) == 1) {
            return viewInfosIndex;
        }

        int whichView = -1;

        /*
         * viewInfosCount=10 viewInfosIndex=5 fraction=-0.6 whichView=6
         */
        if (isReverse) {
            // Reverse flips the sign of the fraction: from -0.5 up to just below 0 the slot draws
            // the next view, from 0.5 up to just below 1 the previous one, and otherwise its own.
            if (fraction < 0) {
                /* 前进0到-0.5 显示主视图 */
                if (fraction >= -0.5f) {
                    whichView = viewInfosIndex + 1;
                    whichView = (whichView >= viewInfosCount) ? viewInfosIndex
                            : whichView;
                } else {
                    /* 前进-1到-0.5 显示下一视图 */
                    return viewInfosIndex;
                }

            } else {
                /* 后退0.5 到1 显示上一视图 */
                if (0.5f <= fraction && fraction < 1) {
                    whichView = viewInfosIndex - 1;
                    whichView = whichView < 0 ? viewInfosIndex : whichView;
                } else {
                    /* 后退0到0.5 显示上一视图 */
                    return viewInfosIndex;
                }
            }
        } else {
            // Forward, fractions in (0, 0.5] draw the next view and (-1, -0.5] the previous one;
            // with 10 views, slot 5 draws 6 at 0.3 and 4 at -0.6.
            if (fraction > 0) {
                /* 前进0 到0.5 显示主视图 */
                if (fraction <= 0.5f) {
                    whichView = viewInfosIndex + 1;
                    // Past the last or first index the slot keeps its own view, so slot 9 of 10 at
                    // 0.3 draws 9.
                    whichView = (whichView >= viewInfosCount) ? viewInfosIndex
                            : whichView;
                } else {
                    /* 前进 0.5到1 显示下一视图 */
                    return viewInfosIndex;
                }
            } else {
                /* 后退-0.5到-1 显示上一视图 */
                if (-1 < fraction && fraction <= -0.5f) {
                    whichView = viewInfosIndex - 1;
                    whichView = whichView < 0 ? viewInfosIndex : whichView;
                } else {
                    /* 后退-0.5到0 显示主视图 */
                    return viewInfosIndex;
                }
            }
        }
        return whichView;
    }
}
