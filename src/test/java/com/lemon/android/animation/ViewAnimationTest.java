/*
 * Runs ViewAnimation on a 100 x 80 red HostView and checks the frames it paints, the step fields
 * it computes and the callbacks it makes. Each test starts a transition, draws one frame at time 0
 * and then frames at chosen times. The frame at the full duration ends the run, and after it the
 * host draws normally. Private state is read by reflection, and the callback appends each end's
 * name, so the order of the ends can be compared as a string.
 */
package com.lemon.android.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lemon.android.Frames;
import com.lemon.android.Frames.HostView;
import com.lemon.android.animation.internal.data.TransformationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAnimationTest {
    private final StringBuilder mEnded = new StringBuilder();
    private final ViewAnimation.AnimationCallback mCallback = new ViewAnimation.AnimationCallback() {
        public void onShowAnimationEnd() { mEnded.append("show "); }
        public void onUpdateAnimationEnd() { mEnded.append("update "); }
        public void onHideAnimationEnd() { mEnded.append("hide "); }
    };
    private HostView mView;

    @Before
    public void setUp() {
        Activity activity = Frames.activity();
        mView = Frames.attach(activity, new HostView(activity, Color.RED), 100, 80);
        mView.animation = new ViewAnimation(mView);
    }

    private TransformationInfo step() {
        // The single shared step, read by reflection.
        return ReflectionHelpers.getField(mView.animation, "mTransformationInfo");
    }

    @Test
    public void showSlidesTheViewInAndEnds() {
        mView.animation.startShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                1000, null, mCallback);
        // Times below count from this first frame.
        Frames.draw(mView, 0);
        Bitmap half = Frames.draw(mView, 500);
        assertTrue(mView.helperDrew);
        // Half way, the left half is still empty and the right half red: a normal horizontal show
        // enters from the right.
        assertEquals(0, half.getPixel(25, 40));
        assertEquals(Color.RED, half.getPixel(75, 40));
        Bitmap end = Frames.draw(mView, 1000);
        // At the full duration the helper returns false, the host paints itself and the show's
        // callback fires.
        assertFalse(mView.helperDrew);
        assertEquals(Color.RED, end.getPixel(25, 40));
        assertEquals("show ", mEnded.toString());
    }

    @Test
    public void eachTypeComputesItsStep() {
        // type, orientation, reversed, time of the frame, then the step that the last piece holds
        Object[][] cases = {
                {ViewAnimation.NORMAL, ViewAnimation.VERTICAL, true, 500L, "mTranslationY", -40f},
                {ViewAnimation.BOX, ViewAnimation.HORIZONTAL, false, 250L, "mTranslationX", 75f},
                {ViewAnimation.BOX, ViewAnimation.HORIZONTAL, false, 250L, "mRotationY", 67.5f},
                {ViewAnimation.BOX, ViewAnimation.VERTICAL, true, 250L, "mRotationX", 67.5f},
                {ViewAnimation.FLIP_OVER, ViewAnimation.HORIZONTAL, false, 250L, "mRotationY", -75f},
                {ViewAnimation.FLIP_OVER, ViewAnimation.VERTICAL, true, 250L, "mScaleX", 0.7f},
                {ViewAnimation.SHUTTER, ViewAnimation.HORIZONTAL, false, 750L, "mRotationY", 45f},
                {ViewAnimation.SHUTTER, ViewAnimation.VERTICAL, true, 750L, "mRotationX", 45f},
                {ViewAnimation.PAGE, ViewAnimation.HORIZONTAL, false, 250L, "mAlpha", 0.5f},
                {ViewAnimation.PAGE, ViewAnimation.VERTICAL, true, 750L, "mRotationX", 45f},
        };
        for (Object[] c : cases) {
            mView.animation.startShowAnimation((String) c[0], (Integer) c[1], (Boolean) c[2],
                    1000, null, null);
            Frames.draw(mView, 0);
            Frames.draw(mView, (Long) c[3]);
            float value = ReflectionHelpers.getField(step(), (String) c[4]);
            // At 250 ms, a quarter of the way in, the BOX values 75 and 67.5 are three quarters of
            // the 100 px width and of 90 degrees. At half way, the reversed vertical NORMAL sits
            // 40 px, half of 80, above.
            assertEquals(c[0] + " " + c[4], (Float) c[5], value, 0.01f);
            // Drawing at the full duration ends this run before the next case starts its own.
            Frames.draw(mView, 1000);
        }
    }

    @Test
    public void stepMatrixScalesAboutThePivotThenTranslates() {
        TransformationInfo info = new TransformationInfo();
        info.mScaleX = 0.5f;
        info.mScaleY = 0.5f;
        info.mPivotX = 100f;
        info.mPivotY = 40f;
        info.mTranslationX = 10f;
        info.updateMatrix();
        float[] point = {0f, 0f};
        info.getMatrix().mapPoints(point);
        // (0, 0) lies 100 px left of the pivot and 40 px above it; halved, that is 50 and 20, so
        // the point lands at (50, 20), and the shift of 10 then gives x 60.
        assertEquals(60f, point[0], 0.01f);
        assertEquals(20f, point[1], 0.01f);
    }

    @Test
    public void updateMovesTheOldSnapshotOutAndTheLiveContentIn() {
        mView.animation.startUpdateAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                1000, null, mCallback);
        // Changed after the start, so the snapshot stays red while the live drawing is blue.
        mView.setBackgroundColor(Color.BLUE);
        Frames.draw(mView, 0);
        Bitmap half = Frames.draw(mView, 500);
        // The red snapshot leaves to the left while the blue content enters on the right.
        assertEquals(Color.RED, half.getPixel(25, 40));
        assertEquals(Color.BLUE, half.getPixel(75, 40));
        Frames.draw(mView, 1000);
        assertEquals("update ", mEnded.toString());
    }

    @Test
    public void hideEndsWithTrueAndTheCallback() {
        mView.animation.startHideAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                1000, null, mCallback);
        Frames.draw(mView, 0);
        Bitmap half = Frames.draw(mView, 500);
        // Half way, the view has moved half out to the left, leaving the right half empty, and no
        // callback has fired yet.
        assertEquals(Color.RED, half.getPixel(25, 40));
        assertEquals(0, half.getPixel(75, 40));
        assertEquals("", mEnded.toString());
        Frames.draw(mView, 1000);
        // The end frame is still drawn by the helper and fires the callback; only the next frame,
        // at 1016, falls back to plain drawing.
        assertTrue(mView.helperDrew);
        assertEquals("hide ", mEnded.toString());
        Frames.draw(mView, 1016);
        assertFalse(mView.helperDrew);
    }

    @Test
    public void startsThatChangeNothing() {
        // an invalid orientation leaves the running show, with its callback, as it is
        mView.animation.startShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                0, null, mCallback);
        Frames.draw(mView, 0);
        // This start neither replaces the show nor drops its callback, as the ends below show.
        mView.animation.startHideAnimation(ViewAnimation.NORMAL, 2, false, 100, null, null);
        // a zero duration keeps the controller's 700 ms
        Frames.draw(mView, 699);
        // One millisecond short of 700, the show is still running.
        assertTrue(mView.helperDrew);
        Frames.draw(mView, 700);
        assertFalse(mView.helperDrew);
        assertEquals("show ", mEnded.toString());
        // a view of zero size has no snapshot to move out, so an update draws nothing
        mView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        // Idling runs the relayout, so the view really is 0 x 0 before the update takes its
        // snapshot.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        mView.animation.startUpdateAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                1000, null, mCallback);
        assertFalse(mView.animation.draw(new Canvas()));
        // without a target view, or after clear(), a start does nothing and nothing is drawn
        ViewAnimation noTarget = new ViewAnimation(null);
        noTarget.startShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false, 1000, null,
                null);
        assertFalse(noTarget.draw(new Canvas()));
        // The same object that animated above draws nothing once it is cleared.
        mView.animation.clear();
        mView.animation.startHideAnimation(ViewAnimation.BOX, ViewAnimation.VERTICAL, false, 1000, null,
                null);
        assertFalse(mView.animation.draw(new Canvas()));
    }

    @Test
    public void anEndCallbackMayStartAgainOrClear() {
        final ViewAnimation animation = mView.animation;
        animation.startHideAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false, 1000, null,
                new ViewAnimation.AnimationCallback() {
            public void onShowAnimationEnd() { mEnded.append("show "); animation.clear(); }
            public void onUpdateAnimationEnd() { }
            public void onHideAnimationEnd() {
                mEnded.append("hide ");
                animation.startShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false,
                        1000, null, null);
            }
        });
        Frames.draw(mView, 0);
        // The hide ends here, and its callback starts a show at once.
        Frames.draw(mView, 1000);
        // the show started by the hide's end runs, and its end may clear the animation
        Frames.draw(mView, 1016);
        assertTrue(mView.helperDrew);
        Frames.draw(mView, 2016);
        assertFalse(mView.helperDrew);
        // The show's end clears the animation from inside its own callback, and the helper then
        // draws nothing.
        assertEquals("hide show ", mEnded.toString());
    }
}
