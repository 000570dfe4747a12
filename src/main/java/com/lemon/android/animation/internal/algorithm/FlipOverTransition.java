/*
 * Computes a page-flip turn for one view from a signed fraction: the view rotates about an edge
 * pivot, and on the positive side it also shrinks. It keeps BaseTransition's default drawing
 * order, and setTransformationInfo always returns true.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

/**
 * 翻页切换动画<br>
 * 参数：mRotationY, mPivotX,mPivotY, mPerspectiveDepth<br>
 */
public class FlipOverTransition extends BaseTransition {

    /** 旋转过程中到达的旋转角 */
    private static final int ROTATION_ANGLE = 90;

    /** 旋转多出的角度 */
    private static final int DELTA_ROTATION_ANGLE = 10;

    /** 深度系数 */
    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;

    /**
     * 根据 fraction 进行设置变换<br>
     *
     * @param view
     * @param viewBreaksIndex
     *            屏幕用来切换索引序列的索引
     * @param fraction
     *            -1到1之间的系数
     * @param transformationInfo
     *            View变换内容
     */
    @Override
    protected boolean setTransformationInfo(View view, int viewBreaksIndex,
                                            float fraction, TransformationInfo transformationInfo) {
        float w = view.getWidth();
        float h = view.getHeight();
        float cameraZ = 0;
        // The camera is scaled the same way as in the box turn, with density over densityDpi
        // giving 1/160 of the pixel distance.
        float scale = view.getResources().getDisplayMetrics().density
                / view.getResources().getDisplayMetrics().densityDpi;

        if (mOrientation == HORIZONTAL) {
            cameraZ = -1 * w * CAMERA_DISTANCE_FACTOR;
            transformationInfo.getCamera().setLocation(0, 0, cameraZ * scale);

            float pivotX = 0f;
            float pivotY = 0f;

            // Positive fractions hinge on the left edge; zero and negative fractions hinge on the
            // right edge, both at mid-height.
            if (fraction > 0) {
                pivotX = 0;
                pivotY = view.getHeight() / 2f;
            } else {
                pivotX = view.getWidth();
                pivotY = view.getHeight() / 2f;
            }

            transformationInfo.mPivotX = AlgorithmUtil.algorithmModifyPivotX(
                    view, pivotX);
            transformationInfo.mPivotY = AlgorithmUtil.algorithmModifyPivotY(
                    view, pivotY);

            if (fraction > 0) {
                // Scale falls linearly from 1 at fraction 0 to 0.6 at fraction 1; at 0.5 the view
                // is drawn at 0.8 and turned 45 degrees about Y.
                transformationInfo.mScaleX = -0.4f * fraction + 1f;
                transformationInfo.mScaleY = transformationInfo.mScaleX;
                transformationInfo.mRotationY = ROTATION_ANGLE * fraction;
                transformationInfo.mMatrixDirty = true;
            } else {
                // The negative side turns 100 degrees per unit instead of 90 and keeps scale 1, so
                // -0.5 gives -50 degrees and -1 gives -100.
                transformationInfo.mRotationY = (ROTATION_ANGLE + DELTA_ROTATION_ANGLE)
                        * fraction;
                transformationInfo.mMatrixDirty = true;
            }
        }
        // 默认是垂直方向
        else {
            // 负数远离负z轴，正数靠近负z轴
            cameraZ = -1 * h * CAMERA_DISTANCE_FACTOR;

            transformationInfo.getCamera().setLocation(0, 0, cameraZ * scale);

            float pivotX = 0f;
            float pivotY = 0f;

            // Vertically, positive fractions hinge on the top edge and the rest on the bottom
            // edge, both at mid-width, and the X rotation is negated: 0.5 gives -45 degrees with
            // scale 0.8, and -0.5 gives +50.
            if (fraction > 0) {
                pivotX = view.getWidth() / 2f;
                pivotY = 0;
            } else {
                pivotX = view.getWidth() / 2f;
                pivotY = view.getHeight();
            }

            transformationInfo.mPivotX = AlgorithmUtil.algorithmModifyPivotX(
                    view, pivotX);
            transformationInfo.mPivotY = AlgorithmUtil.algorithmModifyPivotY(
                    view, pivotY);

            if (fraction > 0) {
                transformationInfo.mScaleX = -0.4f * fraction + 1f;
                transformationInfo.mScaleY = transformationInfo.mScaleX;
                transformationInfo.mRotationX = -ROTATION_ANGLE * fraction;
                transformationInfo.mMatrixDirty = true;
            } else {
                transformationInfo.mRotationX = -(ROTATION_ANGLE + DELTA_ROTATION_ANGLE)
                        * fraction;
                transformationInfo.mMatrixDirty = true;
            }
        }
        return true;
    }

}
