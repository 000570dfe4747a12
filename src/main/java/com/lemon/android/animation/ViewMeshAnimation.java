package com.lemon.android.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.controller.MeshInfoController;
import com.lemon.android.animation.internal.controller.ViewInfoController;
import com.lemon.android.animation.internal.data.MeshData;
import com.lemon.android.animation.internal.data.ViewInfo;
import com.lemon.android.animation.internal.meshanimation.MeshBaseAnimation;
import com.lemon.android.animation.internal.meshanimation.MeshInhaleAnimation;

import java.util.ArrayList;

/**
 * View网格动画外观类
 */
public class ViewMeshAnimation {
    private static final String TAG = "ViewMeshAnimation";
    private static boolean DEBUG = false;

    /**
     * 网格动画执行结束的回调接口
     */
    public interface MeshAnimationCallback {

        /**
         * 出现网格动画执行完毕回调
         */
        void onMeshShowAnimationEnd();

        /**
         * 消失网格动画执行完毕回调
         */
        void onMeshHideAnimationEnd();
    }

    /**
     * 网格动画的类型
     */
    public static final String MESH_INHALE = "MeshInhale";// 吸入效果

    /* 网格信息是否初始化成功 */
    private boolean mIsStartAnimationSuccessful = true;

    /* 此次执行的动画效果 */
    private MeshBaseAnimation mMeshBaseAnimation;

    /* 动画参数配置控制类 */
    private ViewInfoController mViewInfoController;

    /* 动画数据管理者 */
    private MeshInfoController mMeshInfoController;

    /* 动画执行结束的回调函数 */
    private MeshAnimationCallback mMeshAnimationCallback;

    /* 针对的View */
    private View mTargetView;

    /* 画笔 */
    private Paint mMeshPaint;

    /**
     * 对指定的View开启网格动画
     *
     * @param targetView
     */
    public ViewMeshAnimation(View targetView) {
        // The paint is created before the null check, so it exists even when no target view is
        // given.
        mMeshPaint = new Paint();
        if (targetView == null) {
            return;
        }
        mTargetView = targetView;
    }

    /**
     * 开启消失网格动画<br>
     * 使用者需传入他想要指定的网格动画类型，目前有多种网格动画类型。<br>
     * 开启动画前，使用者需传入此次动画的网格数据，另外需要传入此次动画相关配置数据。<br>
     * 开启动画后，可在回调函数得到动画执行结束的监听
     *
     * @param meshAnimationType 网格动画类型
     * @param meshData          网格数据
     * @param callback          动画执行结束的回调函数
     */
    public void startMeshHideAnimation(String meshAnimationType, MeshData meshData, MeshAnimationCallback callback,
                                       long duration, Interpolator interpolator) {
        // onAnimationEnd returns true only for the hide type, and draw passes that value on.
        startMeshAnimation(meshAnimationType, meshData, callback, duration, interpolator,
                ViewInfoController.START_ANIMATION_HIDE);
    }

    /**
     * 开启出现网格动画<br>
     * 使用者需传入他想要指定的网格动画类型，目前有多种网格动画类型。<br>
     * 开启动画前，使用者需传入此次动画的网格数据，另外需要传入此次动画相关配置数据。<br>
     * 开启动画后，可在回调函数得到动画执行结束的监听
     *
     * @param meshAnimationType 网格动画类型
     * @param meshData          网格数据
     * @param callback          动画执行结束的回调函数
     */
    public void startMeshShowAnimation(String meshAnimationType, MeshData meshData, MeshAnimationCallback callback,
                                       long duration, Interpolator interpolator) {
        // For a show the target view is added with true, and onAnimationEnd returns false when it
        // ends.
        startMeshAnimation(meshAnimationType, meshData, callback, duration, interpolator,
                ViewInfoController.START_ANIMATION_SHOW);
    }

    /**
     * 初始化网格动画的 动画配置信息 与 View 配置信息
     *
     * @param meshAnimationType 网格动画类型
     * @param meshData          网格数据
     * @param callback          动画执行结束的回调函数
     * @param startAnimationType 开启的动画类型（0：出现动画，2：消失动画）
     */
    private void startMeshAnimation(String meshAnimationType, MeshData meshData, MeshAnimationCallback callback,
                                    long duration, Interpolator interpolator, int startAnimationType) {
        // Without a target view (none given, or after clear()) nothing is started.
        if (mTargetView == null) {
            return;
        }
        /* 开启动画控制类 */
        clearPreviousAnimation();

        // 1.网格动画类型,类型不同获得的动画效果也不同
        initMeshAnimation(meshAnimationType);

        /* 控制管理类的实例化 */
        // 2.提供View动画的配置信息
        mViewInfoController = new ViewInfoController();

        // 3.配置View动画的配置信息
        initViewInfoController(mViewInfoController, duration, interpolator, startAnimationType);

        /* 保存动画管理类的参数 */
        int wid = meshData.getMeshWidth();
        // meshData is dereferenced without a check, so it must not be null. The same four values
        // size the controller and are passed again to initMeshInfoController.
        int hei = meshData.getMeshHeight();
        int endX = meshData.getEndVertexX();
        int endY = meshData.getEndVertexY();

        /* 数据加载流程，在动画开始之前调用 */

        // 4.提供网格动画所需要的网格信息
        mMeshInfoController = new MeshInfoController(wid, hei, endX, endY);

        // 5.配置网格动画所需要的网格信息
        initMeshInfoController(mMeshInfoController, mViewInfoController, wid, hei, endX, endY);

        /* 保存回调函数 */
        if (callback != null) {
            // A null callback leaves any callback stored by an earlier start in place, because
            // clearPreviousAnimation does not reset it.
            mMeshAnimationCallback = callback;
        }

        // This only requests a redraw. Frames advance only while draw(Canvas) keeps being called
        // with this view's drawing time.
        mTargetView.invalidate();
    }

    /**
     * 清理之前的动画配置信息
     */
    private void clearPreviousAnimation() {
        // Each controller is cleared before its reference is dropped, so a start during a running
        // animation begins from empty containers.
        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }
        if (mMeshInfoController != null) {
            mMeshInfoController.clear();
            mMeshInfoController = null;
        }
        // initMeshAnimation assigns this field only for MESH_INHALE. Resetting it here stops an
        // unrecognised type from reusing the previous run's effect.
        mMeshBaseAnimation = null;
    }

    /**
     * 初始化 ViewInfoController 动画配置信息
     *
     * @param viewInfoController    View动画控制管理类
     * @param duration              动画执行时长
     * @param interpolator          动画插值器
     * @param startAnimationType    开启的动画类型（0：出现动画，2：消失动画）
     */
    private void initViewInfoController(ViewInfoController viewInfoController, long duration, Interpolator interpolator,
                                        int startAnimationType) {

        // A non-positive duration or a null interpolator leaves the controller's existing setting
        // unchanged.
        if (duration > 0L) {
            viewInfoController.setDuration(duration);
        }
        if (interpolator != null) {
            viewInfoController.setInterpolator(interpolator);
        }
        viewInfoController.setStartAnimationType(startAnimationType);

        // Only show and hide add the target view. Any other type leaves the container empty, and
        // draw then returns false.
        if (startAnimationType == ViewInfoController.START_ANIMATION_SHOW) {
            viewInfoController.addMeshViewInfo(mTargetView, true);
        } else if (startAnimationType == ViewInfoController.START_ANIMATION_HIDE) {
            viewInfoController.addMeshViewInfo(mTargetView, false);
        }
    }

    /**
     * 初始化 MeshInfoController(网格动画) 配置信息
     * @param meshInfoController
     * @param viewInfoController
     * @param wid
     * @param hei
     * @param endX
     * @param endY
     */
    private void initMeshInfoController(MeshInfoController meshInfoController,ViewInfoController viewInfoController,
                                        int wid, int hei, int endX, int endY) {

        // Mesh infos are added in view-info order. doingMeshAnimation pairs the two lists by
        // index, so this order must be kept.
        ArrayList<ViewInfo> viewInfos = viewInfoController.getViewInfosContainer();
        int viewInfoCount = viewInfos.size();

        for (int i = 0; i < viewInfoCount; i++) {
            ViewInfo viewInfo = viewInfos.get(i);
            Rect viewRect = viewInfo.getShadowViewRect();
            // A missing shadow rect stops setup part way. draw returns false until a later start
            // completes this loop.
            if (viewRect == null) {
                mIsStartAnimationSuccessful = false;
                return;
            }
            meshInfoController.addMeshInfo(mMeshBaseAnimation, viewRect);
        }
        // The flag is set again on success, so one failed start does not block later ones.
        mIsStartAnimationSuccessful = true;
    }

    /**
     * 网格动画类型,类型不同获得的动画效果也不同
     *
     * @param meshAnimationType 网格动画类型
     */
    private void initMeshAnimation(String meshAnimationType) {

        // Only MESH_INHALE is recognised. Any other type leaves mMeshBaseAnimation null, and that
        // null is passed to addMeshInfo.
        if (MESH_INHALE.equals(meshAnimationType)) {
            mMeshBaseAnimation = new MeshInhaleAnimation();
        }
    }

    /**
     * 动画执行结束调用，释放相关的动画数据资源
     *
     * @param animationType
     */
    private boolean onAnimationEnd(int animationType) {
        // The return value becomes draw's result: false after a show animation, true after a hide
        // animation. In both paths the controllers are released and the callback dropped before it
        // runs, so it fires once and may start a new animation or call clear(). Afterwards draw
        // returns false until the next start.
        boolean animationEnd = false;
        MeshAnimationCallback callback = mMeshAnimationCallback;
        if (animationType == ViewInfoController.START_ANIMATION_SHOW) {
            animationEnd = false;
            // 类似于析构函数的作用，将自己申请的对象资源释放了
            mMeshInfoController.clear();
            mMeshInfoController = null;
            mViewInfoController.clear();
            mViewInfoController = null;
            mMeshAnimationCallback = null;
            if (callback != null) {
                callback.onMeshShowAnimationEnd();
            }
        } else if (animationType == ViewInfoController.START_ANIMATION_HIDE) {
            animationEnd = true;
            // 类似于析构函数的作用，将自己申请的对象资源释放了
            mMeshInfoController.clear();
            mMeshInfoController = null;
            mViewInfoController.clear();
            mViewInfoController = null;
            mMeshAnimationCallback = null;
            if (callback != null) {
                callback.onMeshHideAnimationEnd();
            } else {
                if (DEBUG) {
                    Log.e(TAG, "onAnimationEnd : mAnimationViewInfoController.mMeshHideAnimationCallback == null");
                }
            }
        }
        return animationEnd;
    }

    /**
     * 每次动画更新网格顶点信息并花出
     * @param canvas
     * @return
     */
    public boolean draw(Canvas canvas) {
        // Guards run in this order: failed setup, no controller (after an end or clear), then an
        // empty view list.
        if (!mIsStartAnimationSuccessful) {
            return false;
        }

        if (mViewInfoController == null) {
            return false;
        }

        if (mViewInfoController.getViewInfosContainer().size() == 0) {
            return false;
        }

        long drawingTime = mTargetView.getDrawingTime();
        // meshUpdate advances every view's fraction from the view's drawing time and reports
        // whether the animation is still running.
        boolean isAnimating = mViewInfoController.meshUpdate(drawingTime);

        if (isAnimating) {
            // The next frame is requested before drawing this one, so the loop keeps going for as
            // long as meshUpdate returns true.
            mTargetView.invalidate();
            doingMeshAnimation(canvas);
            return true;
        } else {
            int animationType = mViewInfoController.getStartAnimationType();
            return onAnimationEnd(animationType);
        }
    }

    /**
     * 在动画执行过程中刷新网格顶点信息,并将动画效果花出来
     * @param canvas
     */
    private void doingMeshAnimation(Canvas canvas) {
        // 1.提供View动画的配置信息
        ViewInfoController viewInfoController = mViewInfoController;
        ArrayList<ViewInfo> viewInfos = viewInfoController.getViewInfosContainer();

        // 2.提供网格动画所需要的网格信息
        MeshInfoController meshInfoController = mMeshInfoController;
        ArrayList<MeshInfoController.MeshInfo> meshInfosContainer = meshInfoController.getMeshInfosContainer();

        int viewInfoCount = viewInfos.size();

        for (int i = 0; i < viewInfoCount; i++) {
            ViewInfo viewInfo = viewInfos.get(i);

            float fraction = viewInfo.getFraction();
            MeshInfoController.MeshInfo meshInfo = meshInfosContainer.get(i);
            // update rewrites this frame's vertices. drawBitmapMesh reads
            // (meshWidth+1)*(meshHeight+1) x,y pairs from offset 0; for example, a 20x20 mesh
            // needs 441 pairs, or 882 floats.
            meshInfo.update(fraction);

            // Saving and restoring around each view keeps canvas state from one mesh out of the
            // next.
            int layer = canvas.save();
            //drawBitmapMesh函数的原理是，传入一个原始的bitmap，width，height，指定width×height个控制点，
            // 并指定这些控制点映射到画布时的目标位置verts，以及两个颜色，最后将映射后的图像画到画布上。
            // 动画就是不断调用此函数来每次刷新网格顶点信息来实现的
            canvas.drawBitmapMesh(viewInfo.getShadowView().getShadow(), meshInfoController.getMeshWidth(),
                    meshInfoController.getMeshHeight(), meshInfo.getVertexs(), 0, null, 0, mMeshPaint);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * The target view and the paint are dropped as well, so this instance is not meant to be
     * started again after clear.
     */
    public void clear() {
        if (mMeshInfoController != null) {
            mMeshInfoController.clear();
            mMeshInfoController = null;
        }
        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }
        mMeshAnimationCallback = null;
        mMeshBaseAnimation = null;
        mTargetView = null;
        mMeshPaint = null;
    }
}
