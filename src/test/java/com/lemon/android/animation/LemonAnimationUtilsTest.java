/*
 * Checks the utility animations by two routes. Layout animations are sampled directly with
 * Animation.getTransformation at chosen times. The click, show and hide animations run on an
 * attached 100 x 300 view with the choreographer paused, so the main looper advances them one 16
 * ms frame at a time. A shared counter records how often the end listener fires, and each test
 * reads it once enough frames have passed.
 */
package com.lemon.android.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;

import com.lemon.android.Frames;
import com.lemon.android.animation.LemonAnimationUtils.ViewOrder;
import com.lemon.android.animation.LemonAnimationUtils.ViewOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LemonAnimationUtilsTest {
    private final int[] mEnds = new int[1];
    private final LemonAnimationUtils.DoingAnimationListener mListener =
            new LemonAnimationUtils.DoingAnimationListener() {
        public void onDoingAnimationEnd() { mEnds[0]++; }
    };
    private View mView;

    @Before
    public void setUp() {
        Activity activity = Frames.activity();
        mView = Frames.attach(activity, new View(activity), 100, 300);
        // frames then come 16 ms apart as the looper idles, not all at once
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Idles the main looper a frame at a time. */
    private static void run(long millis) {
        // Runs whole frames only, rounding up: run(250) idles 16 times for 256 ms, and run(100)
        // idles 7 times for 112 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The alpha and the translation that the animation gives at the time, from its start. */
    private static float[] at(Animation animation, long time) {
        Transformation transformation = new Transformation();
        // The time is on the same clock as the animation's start time, so callers either set the
        // start to 0 or add getStartTime().
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // The fourth entry, the x scale, is the one the click test reads.
        return new float[] {transformation.getAlpha(), values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y],
                values[Matrix.MSCALE_X]};
    }

    @Test
    public void layoutAnimationFadesChildrenInFromTheGivenSideInOrder() {
        LayoutAnimationController controller = LemonAnimationUtils.getAnimationController(
                ViewOrder.ORDER_REVERSE, ViewOrientation.RIGHT, 400);
        assertEquals(LayoutAnimationController.ORDER_REVERSE, controller.getOrder());
        Animation animation = controller.getAnimation();
        // A 100 x 40 view in a 300 x 300 parent: the RIGHT side starts it one width, 100 px, to
        // the right and at alpha 0.
        animation.initialize(100, 40, 300, 300);
        animation.setStartTime(0);
        float[] start = at(animation, 0);
        assertEquals(0f, start[0], 0.01f);
        assertEquals(100f, start[1], 0.01f);
        // Half of the 400 ms gives half the alpha and half the offset, within the tolerances.
        float[] half = at(animation, 200);
        assertEquals(0.5f, half[0], 0.05f);
        assertEquals(50f, half[1], 5f);
    }

    @Test
    public void clickShrinksTo90PercentAndBackThenCallsTheListener() {
        LemonAnimationUtils.doingClickAnimation(mView, mListener);
        Animation shrink = mView.getAnimation();
        // At 256 ms the view already holds a different animation, the return to full size, and the
        // listener has not fired yet.
        run(250);
        Animation back = mView.getAnimation();
        assertTrue(back != shrink);
        assertEquals(0, mEnds[0]);
        // At 512 ms in all, both halves are done and the listener has fired once.
        run(250);
        assertEquals(1, mEnds[0]);
        back.initialize(100, 300, 100, 300);
        shrink.initialize(100, 300, 100, 300);
        // Sampled 200 ms into each, the shrink holds 0.9 and the return holds 1.
        assertEquals(0.9f, at(shrink, shrink.getStartTime() + 200)[3], 0.001f);
        assertEquals(1f, at(back, back.getStartTime() + 200)[3], 0.001f);
    }

    @Test
    public void showMakesTheViewVisibleAndGrowsItToItsHeight() {
        mView.setVisibility(View.GONE);
        LemonAnimationUtils.doingShowAnimation(mView, 500, 300, mListener);
        // At 256 of 500 ms the view is visible again and only part of the way to the 300 px
        // target.
        run(250);
        assertEquals(View.VISIBLE, mView.getVisibility());
        int height = mView.getLayoutParams().height;
        assertTrue("height " + height, height > 0 && height < 300);
        // At 608 ms in all, past the end, the full height is set and the listener has fired once.
        run(350);
        assertEquals(300, mView.getLayoutParams().height);
        assertEquals(1, mEnds[0]);
    }

    @Test
    public void hideShrinksTheViewThenLeavesItGone() {
        LemonAnimationUtils.doingHideAnimation(mView, 500, mListener);
        run(250);
        int height = mView.getLayoutParams().height;
        // Part of the way down from 300 px after 256 of 500 ms.
        assertTrue("height " + height, height > 0 && height < 300);
        run(350);
        // At 608 ms in all, the view is gone, not just zero high.
        assertEquals(View.GONE, mView.getVisibility());
        assertEquals(1, mEnds[0]);
    }

    @Test
    public void fallbacks() {
        // a zero duration is 200 ms, a null order normal and a null side the top
        LayoutAnimationController controller = LemonAnimationUtils.getAnimationController(null, null, 0);
        assertEquals(LayoutAnimationController.ORDER_NORMAL, controller.getOrder());
        Animation animation = controller.getAnimation();
        assertEquals(200, animation.getDuration());
        animation.initialize(100, 40, 300, 300);
        animation.setStartTime(0);
        // The top side starts the view one height, 40 px, above its place.
        assertEquals(-40f, at(animation, 0)[2], 0.01f);
        LemonAnimationUtils.doingHideAnimation(mView, -1, mListener);
        // A negative duration falls back to 200 ms, just as zero does.
        assertEquals(200, mView.getAnimation().getDuration());
        // a null view is left alone, and its listener is not called
        LemonAnimationUtils.doingClickAnimation(null, mListener);
        LemonAnimationUtils.doingShowAnimation(null, 100, 300, mListener);
        run(100);
        assertEquals(0, mEnds[0]);
    }
}
