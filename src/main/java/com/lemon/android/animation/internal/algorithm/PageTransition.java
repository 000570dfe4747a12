/*
 * Computes a two-half page turn: each view is split into halves, and each half gets its own clip
 * bounds and, by fraction, a rotation, an alpha or nothing. viewBreaksIndex 0 selects the left or
 * top half and 1 the right or bottom half. Both halves pivot on the view centre, the seam between
 * them. A false return makes BaseTransition.updateTransformationInfo return false without updating
 * that half's matrix. The drawing order uses the same slot mapping as BoxTransition.
 */
package com.lemon.android.animation.internal.algorithm;

import android.util.Log;
import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

public class PageTransition extends BaseTransition {

    /** 旋转过程中到达的旋转角 */
    private static final int ROTATION_ANGLE = 90;

    /** 深度系数 */
    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;

    public PageTransition() {
        // Two breaks, matching the half indices 0 and 1 used below.
        mViewBreaks = 2;
    }

    /**
     * 只针对当前的View序列，根据 fraction 进行设置变换<br>
     * 这里理解为 0 到1（0：不平移；0.25：主视图被划去1/4）<br>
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

        if (mOrientation == HORIZONTAL) {
            cameraZ = -1 * view.getWidth() * CAMERA_DISTANCE_FACTOR;
        } else {
            cameraZ = -1 * view.getHeight() * CAMERA_DISTANCE_FACTOR;
        }

        float scale = view.getResources().getDisplayMetrics().density
                / view.getResources().getDisplayMetrics().densityDpi;

        // The camera is placed at twice the box and flip distance, so a 1080-wide view gives a z
        // of about -36.05 instead of -18.02.
        transformationInfo.getCamera().setLocation(0, 0,
                cameraZ * scale * 2f);

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (mOrientation == HORIZONTAL) {
            // Halves use integer division: a 1080x1920 view gives half 0 the bounds (0,0,540,1920)
            // and half 1 the bounds (540,0,1080,1920).
            left = view.getWidth() / 2 * viewBreaksIndex;
            top = 0;
            right = left + view.getWidth() / 2;
            bottom = view.getHeight();
        } else {
            left = 0;
            top = view.getHeight() / 2 * viewBreaksIndex;
            right = view.getWidth();
            bottom = top + view.getHeight() / 2;
        }

        transformationInfo.mBounds.set(left, top, right, bottom);
        transformationInfo.mBoundsDirty = true;

        float px = 0f;
        float py = 0f;
        if (mOrientation == HORIZONTAL) {
            // Both orientations pivot on the view centre, the line where the two halves meet, so a
            // rotated half swings about that seam.
            px = view.getWidth() / 2f;
            py = view.getHeight() / 2f;
        } else {
            px = view.getWidth() / 2f;
            py = view.getHeight() / 2f;
        }

        transformationInfo.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view,
                px);
        transformationInfo.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view,
                py);

        if (mOrientation == HORIZONTAL) {
            // 变换不是一起变的
            if (fraction > 0) {
                // Forward first stage (0 < f <= 0.5): half 0 stays as reset, and half 1 rotates
                // -180 degrees per unit, so 0.25 gives -45 and 0.5 gives -90.
                if (fraction <= 0.5) {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {

                    }
                    /* 第二图翻页来 */
                    else if (viewBreaksIndex == 1) {
                        transformationInfo.mRotationY = -2 * ROTATION_ANGLE
                                * fraction;
                        transformationInfo.mMatrixDirty = true;
                    }

                } else {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        // Forward second stage (f > 0.5): half 0's alpha falls linearly from 1 at
                        // 0.5 to 0 at 1, so 0.75 gives 0.5, and half 1 returns false.
                        transformationInfo.mAlpha = -2 * fraction + 2f;
                        transformationInfo.mAlphaDirty = true;
                    } else if (viewBreaksIndex == 1) {
                        return false;
                    }
                }
            } else {
                // Backward end (-1 <= f <= -0.5): half 0 returns false, and half 1's alpha is
                // 2f+2, running from 0 at -1 to 1 at -0.5, so -0.75 gives 0.5.
                if (-1 <= fraction && fraction <= -0.5) {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        return false;
                    }
                    /* 第二图翻页来 */
                    else if (viewBreaksIndex == 1) {
                        transformationInfo.mAlpha = 2 * fraction + 2f;
                        transformationInfo.mAlphaDirty = true;
                    }

                } else {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        // Backward start (-0.5 < f <= 0): half 0 rotates -180 degrees per unit,
                        // giving 45 at -0.25 and 90 at -0.5, and half 1 stays as reset; fraction 0
                        // lands here with zero rotation.
                        transformationInfo.mRotationY = -2 * ROTATION_ANGLE
                                * fraction;
                        transformationInfo.mMatrixDirty = true;
                    }
                }
            }
        }
        // 默认是垂直方向
        else {
            // The orientation is checked only here. The horizontal branch does not test the break
            // index, so indices other than 0 and 1 come back true with only bounds and pivot set.
            if (mOrientation != VERTICAL) {
                Log.e("Error",
                        "setTransformationInfoTransition : orientation error");
                return false;
            }

            // 变换不是一起变的
            if (fraction > 0) {
                if (fraction <= 0.5) {

                    /* 主视图翻页来，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {

                    }
                    /* 第二图主视图翻页走 */
                    else if (viewBreaksIndex == 1) {
                        // The vertical case follows the horizontal schedule with rotation about X
                        // and a positive sign, so half 1 reaches 90 degrees at f = 0.5; any index
                        // other than 0 or 1 returns false.
                        transformationInfo.mRotationX = 2 * ROTATION_ANGLE
                                * fraction;
                        transformationInfo.mMatrixDirty = true;
                    } else {
                        return false;
                    }

                } else {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        transformationInfo.mAlpha = -2 * fraction + 2f;
                        transformationInfo.mAlphaDirty = true;
                    } else {
                        return false;
                    }
                }
            } else {
                if (-1 <= fraction && fraction <= -0.5) {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        return false;
                    }
                    /* 第二图主视图翻页走 */
                    else if (viewBreaksIndex == 1) {
                        transformationInfo.mAlpha = 2 * fraction + 2f;
                        transformationInfo.mAlphaDirty = true;
                    } else {
                        return false;
                    }

                } else {
                    /* 主视图翻页走，下个视图处于正在等待状态 */
                    if (viewBreaksIndex == 0) {
                        // At the vertical backward start, half 0 turns 180 degrees per unit of
                        // fraction, so -0.25 gives -45 degrees, while half 1 keeps its reset
                        // state.
                        transformationInfo.mRotationX = 2 * ROTATION_ANGLE
                                * fraction;
                        transformationInfo.mMatrixDirty = true;
                    }
                    /* 第二图翻页走 */
                    else if (viewBreaksIndex == 1) {

                    } else {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public int getViewDrawingOrder(int viewInfosCount, int viewInfosIndex,
                                   int viewBreaksIndex, float fraction, boolean isReverse) {
        // Going forward, (0, 0.5] draws the next view and [-1, -0.5] the previous one; reverse
        // mirrors this with the sign flipped, and at the first or last index a slot keeps its own
        // view.
        if (fraction == 0 || Math.abs(fraction) == 1) {
            return viewInfosIndex;
        }
        int whichView = -1;

        if (isReverse) {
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
            if (fraction > 0) {
                /* 前进0 到0.5 显示主视图 */
                if (fraction <= 0.5f) {
                    whichView = viewInfosIndex + 1;
                    whichView = (whichView >= viewInfosCount) ? viewInfosIndex
                            : whichView;
                } else {

                    /* 前进 0.5到1 显示下一视图 */
                    return viewInfosIndex;
                }
            } else {
                /* 后退-0.5到-1 显示上一视图 */
                if (-1 <= fraction && fraction <= -0.5f) {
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
