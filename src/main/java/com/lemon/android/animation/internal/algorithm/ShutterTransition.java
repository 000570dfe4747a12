/*
 * Fills a TransformationInfo for one strip of the view, chosen by pos, at a given progress factor.
 * It sets the camera distance, then the strip's clip rectangle and its centre pivot, then a
 * rotation that grows with factor. It returns false for factors at which the strip would be turned
 * past edge-on, and in that case it sets no rotation.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

/**
 * Splits the view into mViewBreaks strips, four by default, and turns each strip about its own
 * centre. HORIZONTAL gives vertical strips across the width; any other value gives horizontal
 * strips down the height.
 */
public class ShutterTransition extends BaseTransition {
    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;
    private static final int ROTATION_ANGLE = 90;

    public ShutterTransition() {
        super();
        mViewBreaks = 4;
    }

    @Override
    protected boolean setTransformationInfo(View view, int pos, float factor, TransformationInfo info) {
        // The camera distance is 2.67 times the size the strips cut across: the width for
        // HORIZONTAL and the height otherwise.
        float cameraZ = 0;
        if (mOrientation == HORIZONTAL) {
            cameraZ = -1 * view.getWidth() * CAMERA_DISTANCE_FACTOR;
        } else {
            cameraZ = -1 * view.getHeight() * CAMERA_DISTANCE_FACTOR;
        }
        // DisplayMetrics.density is normally densityDpi / 160, so scale comes out near 1/160 and
        // shrinks the pixel-sized distance before it reaches the Camera.
        final float scale = view.getResources().getDisplayMetrics().density / view.getResources()
                .getDisplayMetrics().densityDpi;
        info.getCamera().setLocation(0, 0, cameraZ * scale);

        int left = 0, top = 0, right = 0, bottom = 0;
        float pivotX = 0, pivotY = 0;

        // Strip pos spans pos*size/breaks up to (pos+1)*size/breaks in integer arithmetic; e.g.
        // width 400 with four breaks and pos 1 gives left 100 and right 200.
        if (mOrientation == HORIZONTAL) {
            left = pos * view.getWidth() / mViewBreaks;
            top = 0;
            right = (pos + 1) * view.getWidth() / mViewBreaks;
            bottom = view.getHeight();
        } else {
            left = 0;
            top = pos * view.getHeight() / mViewBreaks;
            right = view.getWidth();
            bottom = (pos + 1) * view.getHeight() / mViewBreaks;
        }
        info.mBounds.set(left, top, right, bottom);
        info.mBoundsDirty = true;

        // The pivot is the strip centre: for the example above, 100 + 400/8 = 150. The half-strip
        // term is an integer division, so any remainder is dropped.
        if (mOrientation == HORIZONTAL) {
            pivotX = (float) pos * view.getWidth() / mViewBreaks + view.getWidth() / (2 * mViewBreaks);
            pivotY = view.getHeight() / 2.0f;
        } else {
            pivotX = view.getWidth() / 2.0f;
            pivotY = (float) pos * view.getHeight() / mViewBreaks + view.getHeight() / (2 * mViewBreaks);
        }
        info.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotX);
        info.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotY);

        // Rotation is -180 * factor about Y, so factor 0.25 gives -45 degrees and 0.5 gives -90,
        // where the strip is edge-on. Factors above 0.5 and factors in [-1, -0.5] return false,
        // while factors in (-0.5, 0] and below -1 reach the last branch.
        if (mOrientation == HORIZONTAL) {
            if (0 < factor && factor <= 0.5f) {
                info.mRotationY = -2 * ROTATION_ANGLE * factor;
                info.mMatrixDirty = true;
            } else if (0.5f < factor) {
                return false;
            } else if (-1 <= factor && factor <= -0.5f) {
                return false;
            } else {
                // Only this branch resets mTranslationX; the vertical case leaves translation
                // untouched.
                info.mTranslationX = 0;
                info.mRotationY = -2 * ROTATION_ANGLE * factor;
                info.mMatrixDirty = true;
            }
        } else {
            // Strips cut down the height turn about X with the opposite sign, +180 * factor, so
            // 0.25 gives 45 degrees; the same factor ranges are rejected.
            if (0 < factor && factor <= 0.5f) {
                info.mRotationX = 2 * ROTATION_ANGLE * factor;
                info.mMatrixDirty = true;
            } else if (0.5f < factor) {
                return false;
            } else if (-1 <= factor && factor <= -0.5f) {
                return false;
            } else {
                info.mRotationX = 2 * ROTATION_ANGLE * factor;
                info.mMatrixDirty = true;
            }
        }
        return true;
    }
}
