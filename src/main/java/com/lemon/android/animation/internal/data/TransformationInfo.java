/*
 * Collects one frame's transform in plain public fields, then folds rotation, scale and
 * translation into a single reused Matrix. The dirty flags record which of alpha, matrix and
 * bounds a step has set. reset() clears the values and the flags together, so every step starts
 * from identity and has to raise its flags again.
 */
package com.lemon.android.animation.internal.data;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * The state of one transition step: the transitions fill in the fields, updateMatrix() turns them
 * into the matrix that ViewAnimation concats before drawing a piece.
 */
public class TransformationInfo {
    public float mTranslationX;
    public float mTranslationY;
    public float mPivotX;
    public float mPivotY;
    public float mRotationX;
    public float mRotationY;
    public float mScaleX = 1f;
    public float mScaleY = 1f;
    public float mAlpha = 1f;
    public boolean mAlphaDirty;
    public boolean mMatrixDirty;
    public final Rect mBounds = new Rect();
    public boolean mBoundsDirty;

    private final Matrix mMatrix = new Matrix();
    private final Camera mCamera = new Camera();

    /**
     * Returns to the identity step. The camera location is left as it is, because each
     * transition sets it again before rotating.
     */
    public void reset() {
        mTranslationX = 0f;
        mTranslationY = 0f;
        mPivotX = 0f;
        mPivotY = 0f;
        mRotationX = 0f;
        mRotationY = 0f;
        mScaleX = 1f;
        mScaleY = 1f;
        mAlpha = 1f;
        mAlphaDirty = false;
        mMatrixDirty = false;
        mBounds.setEmpty();
        mBoundsDirty = false;
        mMatrix.reset();
    }

    /**
     * Rotates about X and Y through the camera and scales, both about the pivot, then translates,
     * the way a View applies its own rotationX/Y, scale and translation.
     */
    public void updateMatrix() {
        // Rebuilt from scratch every time, so only the current fields decide the result and
        // nothing from an earlier step leaks in.
        mMatrix.reset();
        mCamera.save();
        mCamera.rotateX(mRotationX);
        mCamera.rotateY(mRotationY);
        // Camera rotations turn about the origin; the pivot translations on the next two lines
        // wrap them, so the turn is about the pivot instead.
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(-mPivotX, -mPivotY);
        mMatrix.postTranslate(mPivotX, mPivotY);
        mMatrix.preScale(mScaleX, mScaleY, mPivotX, mPivotY);
        // Post, so the shift is applied last and is neither scaled nor rotated: with scale 0.5,
        // pivot (100, 40) and translation 10, the point (0, 0) first goes to (50, 20), then to
        // (60, 20).
        mMatrix.postTranslate(mTranslationX, mTranslationY);
    }

    public boolean getAlphaDirty() {
        return mAlphaDirty;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public boolean getBoundsDirty() {
        return mBoundsDirty;
    }

    public Rect getBoundsRect() {
        return mBounds;
    }

    public boolean getMatrixDirty() {
        return mMatrixDirty;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public Camera getCamera() {
        return mCamera;
    }
}
