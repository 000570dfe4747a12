package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.data.ViewInfo;

/**
 * Subclasses only fill in the transformation for one view piece. This class resets it first, drops
 * alpha changes, and rebuilds the matrix.
 */
public abstract class BaseTransition {
    protected static final int HORIZONTAL = 0;

    protected static final int VERTICAL = 1;

    /**
     * HORIZONTAL (0) and VERTICAL (1) are the only values the subclasses handle. NormalTransition
     * and PageTransition reject any other value.
     */
    protected int mOrientation = HORIZONTAL;

    /**
     * This is the number of pieces each view is split into. NormalTransition sets 1 and
     * PageTransition sets 2 in their constructors.
     */
    protected int mViewBreaks = 1;

    /**
     * The field is private and never assigned in this class, so it stays false and mAlphaDirty is
     * always cleared after a transition.
     */
    private boolean mIsAlphaEffect = false;

    /**
     * 设置动画切换方向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * 获取当前过渡效果分割数组大小。<br>
     * 如果大于1，可以自行设置顺序，比如2，0表示第二部分在前 ;1，0每个部分应该是先0在1处理。
     * 返回1的话，按默认顺序来就可以了。
     *
     * @return
     */
    public int getViewBreaks() {
        return mViewBreaks;
    }

    /**
     * 获取当前未处理的View序列<br>
     * 如返回顺序1，1，0，则会出现主视图消失，被第二视图覆盖的情况<br>
     *
     * @param viewInfosCount
     *            正在处理的View序列长度 <br>
     * @param viewInfosIndex
     *            正在处理的View 序列索引 <br>
     * @param viewBreaksIndex
     *            正在处理的View分割屏幕索引
     * @param fraction
     *            过渡效果
     * @param isReverse
     *            是否反向
     * @return
     */
    public int getViewDrawingOrder(int viewInfosCount, int viewInfosIndex,
                                   int viewBreaksIndex, float fraction, boolean isReverse) {
        // By default each view keeps its own slot in the drawing order.
        return viewInfosIndex;
    }

    /**
     * 获取当前未处理的分割屏幕索引
     *
     * @param viewBreaksIndex
     * @param fraction
     * @return
     */
    public int getViewBreakOrder(int viewBreaksIndex, float fraction) {
        return viewBreaksIndex;
    }

    /**
     * 更新TransformationInfo变换矩阵
     *
     * @param viewInfo
     *            动画View对象信息载体容器
     * @param viewBreaksIndex
     *            屏幕分割索引
     * @param transformationInfo
     *            View动画内容
     */
    public boolean updateTransformationInfo(ViewInfo viewInfo,
                                            int viewBreaksIndex, TransformationInfo transformationInfo) {
        // The reset must come first. BoxTransition adds to mTranslationX with +=, so values from
        // the previous frame or piece would otherwise accumulate.
        transformationInfo.reset();

        boolean isTransition = modifyTransformationInfo(viewInfo,
                viewBreaksIndex, transformationInfo);

        // A false result means the subclass set nothing for this piece, so the matrix is not
        // rebuilt.
        if (!isTransition) {
            return false;
        }

        if (!mIsAlphaEffect) {
            transformationInfo.mAlphaDirty = false;
        }

        transformationInfo.updateMatrix();

        return true;
    }

    /**
     * 根据 TransitionInfo 样式进行设置变换
     *
     * @param viewInfo
     *            动画View信息载体容器
     * @param viewBreaksIndex
     *            屏幕分割索引
     * @param transformationInfo
     *            View动画内容
     * @return
     */
    private boolean modifyTransformationInfo(ViewInfo viewInfo,
                                             int viewBreaksIndex, TransformationInfo transformationInfo) {
        View view = viewInfo.getView();
        float fraction = viewInfo.getFraction();

        return setTransformationInfo(view, viewBreaksIndex,
                fraction, transformationInfo);
    }

    /**
     * 子类可以实现此函数，有自己的效果
     *
     * @param view
     * @param viewBreaksIndex
     * @param fraction
     * @param transformationInfo
     */
    protected abstract boolean setTransformationInfo(View view,
                                                     int viewBreaksIndex, float fraction,
                                                     TransformationInfo transformationInfo);
}
