package com.lemon.android.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.algorithm.BaseTransition;
import com.lemon.android.animation.internal.algorithm.BoxTransition;
import com.lemon.android.animation.internal.algorithm.FlipOverTransition;
import com.lemon.android.animation.internal.algorithm.NormalTransition;
import com.lemon.android.animation.internal.algorithm.PageTransition;
import com.lemon.android.animation.internal.algorithm.ShutterTransition;
import com.lemon.android.animation.internal.controller.ViewInfoController;
import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.data.ViewInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

import java.util.ArrayList;

/**
 * Draws show, update and hide transitions for one target view. A false result from draw() means no
 * animation frame was drawn in that pass.
 */
public class ViewAnimation {
	/**
	 * the Normal TypeParam
	 */
	public static final String NORMAL = "Normal";
	/**
	 * the Box TypeParam
	 */
	public static final String BOX = "Box";
	/**
	 * the Shutter TypeParam
	 */
	public static final String SHUTTER = "Shutter";
	/**
	 * the FlipOver TypeParam
	 */
	public static final String FLIP_OVER = "FlipOver";
	/**
	 * the Page TypeParam
	 */
	public static final String PAGE = "Page";
	
	/**
	 * horizontal show animation
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * vertical show animation
	 */
	public static final int VERTICAL = 1;
	
	/**
	 *  if targetView is null nothing is set up;
	 *  if the SDK version is below SDK_EFFECT, draw() will not show ViewAnimation.
	 * @param targetView
	 */
	public ViewAnimation(View targetView) {
		// With a null view no field is set. draw() then always returns false, because no
		// controller exists.
		if(targetView == null) {
			return;
		}
		this.mTargetView = targetView;
		mAlphaPaint = new Paint();
		// DST_IN keeps what is already drawn and scales its alpha by the paint's alpha. draw()
		// uses it to fade a piece after drawing it.
		mAlphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		int sdkVersion = Build.VERSION.SDK_INT;
		// Below API 12, draw() always returns false and nothing is animated.
		if(sdkVersion < SDK_EFFECT) {
			mIsSDKEffect = false;
		}
	}
	
	/**
	 * start view show animation
	 * @see startAnimation(String, int, boolean, long, Interpolator, AnimationCallback, int)
	 */
	public void startShowAnimation(String animatType, int animOrientation,
			boolean isReverse, long duration,
			Interpolator interpolator, AnimationCallback callback) {
		startAnimation(animatType, animOrientation, isReverse,
				duration, interpolator, callback, ViewInfoController.START_ANIMATION_SHOW);
	}
	
	/**
	 * start view update animation
	 * @see startAnimation(String, int, boolean, long, Interpolator, AnimationCallback, int)
	 */
	public void startUpdateAnimation(String animatType, int animOrientation,
			boolean isReverse, long duration,
			Interpolator interpolator, AnimationCallback callback) {
		startAnimation(animatType, animOrientation, isReverse,
				duration, interpolator, callback, ViewInfoController.START_ANIMATION_UPDATE);
	}
	
	/**
	 * start view hide animation
	 * @see startAnimation(String, int, boolean, long, Interpolator, AnimationCallback, int)
	 */
	public void startHideAnimation(String animatType, int animOrientation,
			boolean isReverse, long duration,
			Interpolator interpolator, AnimationCallback callback) {
		startAnimation(animatType, animOrientation, isReverse,
				duration, interpolator, callback, ViewInfoController.START_ANIMATION_HIDE);
	}
	
	/**
	 * This is an implementation interface for animated callback functions supplied to
	 * our parent control, in this case we use a callback to determine the 
	 * animation was completed, animation since non-synchronous, so we have to use the callback.
     * These callback Function  is the notification of the parent node animation complete.
	 *  
	 * @param animatType		the type of his script
	 * @param animOrientation	animation direction, HORIZONTAL or VERTICAL; other values are ignored
	 * @param isReverse 		animation is reversed
	 * @param duration 			animation execution time, ignored if not positive
	 * @param interpolator		script run interpolation, ignored if null
	 * @param callback			parent node update method
	 * @param startType			animation start type
	 */
	private void startAnimation(String animatType, int animOrientation,
			boolean isReverse, long duration, Interpolator interpolator, AnimationCallback callback,
			int startType) {
		// An invalid orientation returns before anything is cleared, so a running animation keeps
		// going. Without a target view (none given, or after clear()) nothing is started.
		if(mTargetView == null || (animOrientation != HORIZONTAL && animOrientation != VERTICAL)) {
			return;
		}
		// A replaced animation never reaches onAnimationEnd, so its end callback is not called.
		clearPreviousAnimation();
		initViewUpdateAnimation(animatType, animOrientation);
		mViewInfoController = new ViewInfoController();
		initViewInfoController(mViewInfoController, isReverse, duration, interpolator, startType);
		// A null callback keeps the one passed to an earlier start.
		if(callback != null) {
			mAnimationCallback = callback;
		}
		// The invalidate triggers the first draw() call that runs the animation.
		mTargetView.invalidate();
	}

	/**
	 * clear privious animation
	 */
	private void clearPreviousAnimation() {
		if(mViewInfoController != null) {
			mViewInfoController.clear();
			mViewInfoController = null;
		}
		if(mBaseTransition != null) {
			mBaseTransition = null;
		}
	}
	
	/**
	 * Here to create a view animation script, the default is normal script
	 * @param animatType
	 * @param animOrientation
	 * @see startAnimation(String, int, boolean, long, Interpolator, AnimationCallback, int)
	 */
	private void initViewUpdateAnimation(String animatType, int animOrientation) {
		// NORMAL.equals is null-safe, so a null type also falls to the default branch.
		if (NORMAL.equals(animatType)) {
			mBaseTransition = new NormalTransition();
		} else if (BOX.equals(animatType)) {
			mBaseTransition = new BoxTransition();
		} else if (SHUTTER.equals(animatType)) {
			mBaseTransition = new ShutterTransition();
		} else if (FLIP_OVER.equals(animatType)) {
			mBaseTransition = new FlipOverTransition();
		} else if (PAGE.equals(animatType)) {
			mBaseTransition = new PageTransition();
		} else {
			mBaseTransition = new NormalTransition();
			if(DEBUG) {
				Log.e(TAG, "initViewUpdateAnimation : initTransition type error, use default anim");
			}
		}
		mBaseTransition.setOrientation(animOrientation);
	}
	
	/**
	 * function ViewInfoController is our animation took place throughout the node controller
     * the controller must first Rect and Matrix this 2 parameters determined conversion
     * what means eg: translation, rotation, scaling, these actions are affected Rect and Matrix 
     * After Rect and Matrix determination conversion effect will be known.
	 * @param viewInfoController 
	 * @param isReverse
	 * @param duration
	 * @param interpolator
	 * @param startType
	 * @see startAnimation(String, int, boolean, long, Interpolator, AnimationCallback, int)
	 */
	private void initViewInfoController(ViewInfoController viewInfoController, boolean isReverse,
			long duration, Interpolator interpolator, int startType) {
		// A zero or negative duration and a null interpolator keep the controller's own defaults.
		if(duration > 0) {
			viewInfoController.setDuration(duration);
		}
		if(interpolator != null) {
			viewInfoController.setInterpolator(interpolator);
		}
		viewInfoController.setStartAnimationType(startType);
		if(startType == ViewInfoController.START_ANIMATION_UPDATE) {
			viewInfoController.addUpdateViewInfo(mTargetView, isReverse);
		} else if(startType == ViewInfoController.START_ANIMATION_SHOW ||
				startType == ViewInfoController.START_ANIMATION_HIDE){
			viewInfoController.addShowOrHideViewInfo(mTargetView, isReverse);
		}
	}

	/**
	 * draw view animation, return true if an animation frame was drawn
	 * or a hide animation has ended
	 * @param canvas
	 * @return
	 */
	public boolean draw(Canvas canvas) {
		// These checks run before update(), so the animation does not advance while any of them
		// returns false.
		if(!mIsSDKEffect) {
			return false;
		}
		if(mViewInfoController == null) {
			return false;
		}
		ArrayList<ViewInfo> viewInfosContainer = mViewInfoController.getViewInfosContainer();
		if(viewInfosContainer.size() == 0) {
			return false;
		}
		// Set when doingAnimation draws the view itself. If that drawing re-enters draw(), this
		// pass returns false once instead of nesting another animated pass.
		if(mIsForceDraw) {
			mIsForceDraw = false;
			return false;
		}
		long drawingTime = mTargetView.getDrawingTime();
		// True while the animation is still running at this drawing time.
		boolean isDoingAnimation = mViewInfoController.update(drawingTime);
		if(isDoingAnimation) {
			// Requests the next frame before drawing this one, so frames keep coming until
			// update() reports the end.
			mTargetView.invalidate();
			doingAnimation(canvas, mViewInfoController);
		} else {
			int startType = mViewInfoController.getStartAnimationType();
			// The finished frame is not drawn. Only a hide end returns true.
			return onAnimationEnd(startType);
		}
		return true;
	}

	/**
	 * core view animation method
	 * @param canvas
	 * @param viewInfoController
	 */
	private void doingAnimation(Canvas canvas, ViewInfoController viewInfoController) {
		ArrayList<ViewInfo> viewInfosContainer = viewInfoController.getViewInfosContainer();
		int viewCounts = viewInfosContainer.size();
		boolean isReverse = viewInfoController.isReverse();
		BaseTransition baseTransition = mBaseTransition;
		// Each view is drawn as viewBreaks pieces. The transition picks both the view and the
		// piece for each (i, j) step, so drawing order can differ from list order.
		int viewBreaks = baseTransition.getViewBreaks();
		// One TransformationInfo is reused for every piece of every view.
		TransformationInfo transformationInfo = mTransformationInfo;
		for(int i = 0 ; i < viewCounts ; i++) {		
			for(int j = 0 ; j < viewBreaks ; j++) {
				ViewInfo viewInfo = viewInfosContainer.get(i);
				//maybe index is not i
				int index = baseTransition.getViewDrawingOrder(viewCounts, i, j,
						viewInfo.getFraction(), isReverse);
				viewInfo = viewInfosContainer.get(index);
				int viewBreaksIndex = baseTransition.getViewBreakOrder(j, viewInfo.getFraction());
				boolean toDraw = baseTransition.updateTransformationInfo(viewInfo, viewBreaksIndex,
						transformationInfo);
				if(!toDraw) {
					continue;
				}
				// Pieces with alpha below 0.001 are skipped entirely.
				if(transformationInfo.getAlphaDirty() &&
						transformationInfo.getAlpha() < ALPHA_TRANSPARENT) {
					continue;
				}
				View targetView = viewInfo.getView();
				// restoreToCount(saveCount) below pops this save and any layer pushed after it, so
				// each piece starts from the same canvas state.
				int saveCount = canvas.save();
				if(!transformationInfo.getBoundsDirty()) {
					AlgorithmUtil.algorithmModifyViewRect(targetView, transformationInfo.getBoundsRect());
				}
				if (transformationInfo.getMatrixDirty()) {
					canvas.concat(transformationInfo.getMatrix());
				}
				if (transformationInfo.getBoundsDirty()){
					// Clipping keeps the drawing inside this piece's rect.
					canvas.clipRect(transformationInfo.getBoundsRect());
				}
				if(transformationInfo.getAlphaDirty() &&
						transformationInfo.getAlpha() < ALPHA_OPAQUE && !mIsLayerTransparent) {
					// Layer alpha runs from 0 to 255. For example, alpha 0.5 gives (int) 127.5 =
					// 127.
					canvas.saveLayerAlpha(transformationInfo.getBoundsRect().left,
							transformationInfo.getBoundsRect().top,
							transformationInfo.getBoundsRect().right,
							transformationInfo.getBoundsRect().bottom, 
							(int) (255 * transformationInfo.getAlpha()),
							Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
				}
				// A shadow view, when present, is drawn in place of the real view.
				if(viewInfo.getShadowView() != null) {
					viewInfo.getShadowView().draw(canvas);
				} else {
					mIsForceDraw = true;
					viewInfo.getView().draw(canvas);
				}
				if(transformationInfo.getAlphaDirty() &&
						transformationInfo.getAlpha() < ALPHA_OPAQUE) {
					// Alpha 0.5 sets the paint to 127, so DST_IN halves the alpha of what was
					// drawn inside the rect.
					if(mIsLayerTransparent) {
						mAlphaPaint.setAlpha((int)(transformationInfo.getAlpha() * 255f));
						canvas.drawRect(transformationInfo.getBoundsRect(), mAlphaPaint);
					} else {
						// Pops the alpha layer, compositing the piece at the layer's alpha.
						canvas.restore();
					}
				}
				canvas.restoreToCount(saveCount);
			}
		}
	}
	
	/**
	 * @param startType
	 * @return return true if itself has been hiden.
	 */
	private boolean onAnimationEnd(int startType) {
		// State is cleared after every end, so the next draw() returns false. Only hide returns
		// true, telling the caller the view has hidden itself. The callback runs after the
		// clearing, so it may start a new animation or call clear().
		if(startType == ViewInfoController.START_ANIMATION_SHOW) {
			mViewInfoController.clear();
			mViewInfoController = null;
			mBaseTransition = null;
			if(mAnimationCallback != null) {
				mAnimationCallback.onShowAnimationEnd();
			}
			return false;
		} else if(startType == ViewInfoController.START_ANIMATION_UPDATE) {
			mViewInfoController.clear();
			mViewInfoController = null;
			mBaseTransition = null;
			if(mAnimationCallback != null) {
				mAnimationCallback.onUpdateAnimationEnd();
			}
			return false;
		} else if(startType == ViewInfoController.START_ANIMATION_HIDE) {
			mViewInfoController.clear();
			mViewInfoController = null;
			mBaseTransition = null;
			if(mAnimationCallback != null) {
				mAnimationCallback.onHideAnimationEnd();
			} else if(DEBUG) {
				Log.e(TAG, "onAnimationEnd : ITSELF-HIDE mAnimationCallback == null");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * clear view animation
	 */
	public void clear() {
		// Drops all references. draw() returns false afterwards.
		mTargetView = null;
		mAlphaPaint = null;
		mBaseTransition = null;
		if(mViewInfoController != null) {
			mViewInfoController.clear();
			mViewInfoController = null;
		}
		mTransformationInfo = null;
		mAnimationCallback = null;
	}
	
	/** 
	 * this callback to our framework and we aim to inform the parent node if we call the method 
	 */
	public static interface AnimationCallback {
		/**
		 * view show animation end callback
		 */
		public void onShowAnimationEnd();
		/**
		 * view update animation end callback
		 */
		public void onUpdateAnimationEnd();
		/**
		 * view hide animation end callback
		 */
		public void onHideAnimationEnd();
	}

	private static final String TAG = "ViewAnimation";
	private static boolean DEBUG = false;
	/**
	 * Alpha below 0.001 is treated as invisible and the piece is skipped. Alpha at or above 0.999
	 * is treated as opaque, and no layer or mask is applied.
	 */
	private static final float ALPHA_TRANSPARENT = 0.001f;
	private static final float ALPHA_OPAQUE = 0.999f;
	
	private Paint mAlphaPaint = new Paint();
	private View mTargetView;
	private boolean mIsForceDraw = false;
	/**
	 * if true, calculate ViewAnimation effect about the layer of transparency.
	 */
	private boolean mIsLayerTransparent = true;
	
	/**
	 * animation type default is NormalTransition
	 */
	private BaseTransition mBaseTransition;
	private ViewInfoController mViewInfoController;
	
	/**
	 * the animation controller of the node, mainly to record the animation of the State information
	 */
	private TransformationInfo mTransformationInfo = new TransformationInfo();
	private AnimationCallback mAnimationCallback;
	
	private boolean mIsSDKEffect = true;
	
	/**
	 * support the minimum sdk version
	 */
	private static final int SDK_EFFECT = 12; // >= 3.1
}
