/*
 * Builds ready-made view animations. One method makes a fade-plus-slide LayoutAnimationController
 * for a ViewGroup's children. The others make a press-style shrink-and-return for clicks and
 * height-driven show and hide animations. Methods with a duration parameter replace a non-positive
 * duration with 200 ms. The show and hide animations resize the view through its layout params on
 * every frame, so the view must already have layout params. Completion is reported through the
 * nested DoingAnimationListener, and only when a non-null listener is passed.
 */
package com.lemon.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public abstract class LemonAnimationUtils {
	/**
	 * viewGroup layout animation controller
	 * @see getAnimationController(ViewOrder, ViewOrientation, long)
	 * @return
	 */
	public static LayoutAnimationController getAnimationController() {
		// Defaults to normal child order, sliding in from the top, and a 200 ms duration.
		return getAnimationController(ViewOrder.ORDER_NORMAL, ViewOrientation.TOP, LAYOUT_ANIMATION_DURATION);
	}
	
	/**
	 * viewGroup layout animation controller<br>
	 * @param order Viewgroup child view show order
	 * @param orientation 
	 * @param duration 
	 * <li>ViewOrientation.LEFT : child view from left to right</li>
	 * <li>ViewOrientation.RIGHT : child view from right to left</li>
	 * <li>ViewOrientation.TOP : child view from top to bottom</li>
	 * <li>ViewOrientation.BOTTOM : child view from bottom to top</li>
	 * @return
	 */
	public static LayoutAnimationController getAnimationController(
			ViewOrder order, ViewOrientation orientation, long duration) {
		if(duration <= 0) {
			duration = LAYOUT_ANIMATION_DURATION;
		}
		// Passing true makes the fade and the slide share the set's interpolator, so they move in
		// step.
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
        animationSet.addAnimation(animation);
        TranslateAnimation  translateAnimation;
        // RELATIVE_TO_SELF 1f starts the child one full own height below its slot and ends at 0,
        // so it lands in place.
        if(orientation == ViewOrientation.BOTTOM) {
        	translateAnimation = new TranslateAnimation(
    				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
    				TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else if(orientation == ViewOrientation.LEFT) {
        	// A value of -1f starts the child one own width to the left of its slot.
        	translateAnimation = new TranslateAnimation(
    				TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else if(orientation == ViewOrientation.RIGHT) {
        	translateAnimation = new TranslateAnimation(
    				TranslateAnimation.RELATIVE_TO_SELF,1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else {
        	// TOP and any other value, null included, start the child one own height above its
        	// slot.
        	translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
					0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
        }
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(translateAnimation);
        // The delay is a fraction of the animation duration, so with 200 ms child n starts at n ×
        // 100 ms.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animationSet, 0.5f);
        // A null order falls through to ORDER_NORMAL.
        if(order == ViewOrder.ORDER_REVERSE) {
        	layoutAnimationController.setOrder(LayoutAnimationController.ORDER_REVERSE);
        } else if(order == ViewOrder.ORDER_RANDOM) {
        	layoutAnimationController.setOrder(LayoutAnimationController.ORDER_RANDOM);
        } else {
        	layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        }
        return layoutAnimationController;
	}

	/**
	 * view click animation
	 * @param view
	 * @param listener
	 */
	public static void doingClickAnimation(final View view, 
			final DoingAnimationListener listener) {
		// For a null view the method returns without calling the listener.
		if(view == null) {
			return;
		}
		// Shrinks to 90% about the view's centre. fillAfter holds the shrunken size until the
		// return animation replaces it.
		Animation scaleAnimation = new ScaleAnimation(
				1, 0.9f, 1, 0.9f, 
				Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(CLICK_ANIMATION_DURATION);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The return animation is started from the first one's end, so the press takes
				// about 400 ms in total.
				Animation animationBack = new ScaleAnimation(
						0.9f, 1, 0.9f, 1, 
						Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		        animationBack.setDuration(CLICK_ANIMATION_DURATION);
		        animationBack.setFillAfter(true);
		        animationBack.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The listener fires only after the view is back at full size.
						if(listener != null) {
							listener.onDoingAnimationEnd();
						}
					}
				});
		        view.startAnimation(animationBack);
			}
		});
        view.startAnimation(scaleAnimation);
	}
	
	/**
	 * view show change animation,add to parsent view or set visibility to VISIABLE.<br>
	 * must measure view before use.
	 * @param view
	 * @param viewHeight
	 * @param duration
	 * @param listener
	 */
	public static void doingShowAnimation(View view, long duration, int viewHeight,
			final DoingAnimationListener listener) {
		// For a null view the method returns and the listener is never called.
		if(view == null) {
			return;
		}
		if(duration <= 0) {
			duration = CLICK_ANIMATION_DURATION;
		}
		final AnimationListener animationListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view is made visible when the growth begins, so it may be GONE or INVISIBLE
				// before the call.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(listener != null) {
					listener.onDoingAnimationEnd();
				}
			}
		};
		// The target height comes from the caller, and nothing is measured here. Passing 0 keeps
		// the view collapsed for the whole animation.
		final int initialHeight = viewHeight;
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Height grows from 0 to viewHeight, which the last frame (interpolatedTime 1)
				// sets. For example, 300 px at interpolatedTime 0.5 gives 150. The view must have
				// layout params.
				view.getLayoutParams().height = (int)(initialHeight
						* interpolatedTime);
				view.requestLayout();
			}

			// Reporting changed bounds tells the framework that this animation alters the view's
			// size, not only how it is drawn.
			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setAnimationListener(animationListener);
		anim.setDuration(duration);
		view.startAnimation(anim);
	}
	
	/**
	 * view hide change animation,view gone or set visibility to GONE.
	 * @param view
	 * @param duration
	 * @param listener
	 */
	public static void doingHideAnimation(View view, long duration,
			final DoingAnimationListener listener) {
		if(view == null) {
			return;
		}
		if(duration <= 0) {
			duration = CLICK_ANIMATION_DURATION;
		}
		final AnimationListener animationListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(listener != null) {
					listener.onDoingAnimationEnd();
				}
			}
		};
		// The height is read once, before the animation starts. For example, 300 px at
		// interpolatedTime 0.25 gives 300 − 75 = 225 px.
		final int initialHeight = view.getMeasuredHeight();
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame hides the view with GONE instead of writing a zero height. The
				// height left in the layout params is the value from the previous frame.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setAnimationListener(animationListener);
		anim.setDuration(duration);
		view.startAnimation(anim);
	}
	
	/**
	 * Called once the animation of a doingClickAnimation, doingShowAnimation or doingHideAnimation
	 * call has finished.
	 */
	public interface DoingAnimationListener {
		public void onDoingAnimationEnd();
	}
	
	/**
	 * Chooses the side that children slide in from in getAnimationController. TOP is also the
	 * fallback for any other value.
	 */
	public enum ViewOrientation {
		LEFT,RIGHT,TOP,BOTTOM
	}
	
	public enum ViewOrder {
		ORDER_NORMAL,ORDER_REVERSE,ORDER_RANDOM
	}

	/**
	 * Used when getAnimationController gets a non-positive duration, and by the no-argument
	 * overload.
	 */
	private static final long LAYOUT_ANIMATION_DURATION = 200L;
	/**
	 * Used for each half of the click animation, and as the fallback duration for show and hide.
	 */
	private static final long CLICK_ANIMATION_DURATION = 200L;
	@SuppressWarnings("unused")
	private static final long DELETE_ANIMATION_DURATION = 200L;
}
