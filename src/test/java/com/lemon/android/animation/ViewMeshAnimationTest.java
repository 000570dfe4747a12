/*
 * Runs ViewMeshAnimation's inhale effect on a 100 x 100 red HostView. Rather than exact pixels, it
 * checks how far the painted pixels reach from the end point over time. Reach is bounded by the
 * stated fraction of the farthest corner distance, plus 2 px of slack. The callbacks append their
 * names, so the order of the ends can be compared.
 */
package com.lemon.android.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lemon.android.Frames;
import com.lemon.android.Frames.HostView;
import com.lemon.android.animation.internal.data.MeshData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewMeshAnimationTest {
    // a 100 x 100 view: cells of 5 px, so column 16, row 2 is the point (80, 10); the farthest
    // corner, (0, 100), lies 120.4 px from it
    private static final float END_X = 80f;
    private static final float END_Y = 10f;
    private static final double FARTHEST = 120.4;

    private final StringBuilder mEnded = new StringBuilder();
    private final ViewMeshAnimation.MeshAnimationCallback mCallback =
            new ViewMeshAnimation.MeshAnimationCallback() {
        public void onMeshShowAnimationEnd() { mEnded.append("show "); }
        public void onMeshHideAnimationEnd() { mEnded.append("hide "); }
    };
    private HostView mView;

    @Before
    public void setUp() {
        Activity activity = Frames.activity();
        mView = Frames.attach(activity, new HostView(activity, Color.RED), 100, 100);
        mView.meshAnimation = new ViewMeshAnimation(mView);
    }

    @Test
    public void showGrowsOutOfTheEndPoint() {
        mView.meshAnimation.startMeshShowAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2),
                mCallback, 1000, null);
        Frames.draw(mView, 0);
        Bitmap early = Frames.draw(mView, 250);
        assertTrue(mView.helperDrew);
        double reach = Frames.farthestDrawn(early, END_X, END_Y);
        // A quarter of the way in, the shape lies within 32.1 px, a quarter of 120.4 plus 2 px,
        // yet it is not empty.
        assertTrue("reach " + reach, reach > 0 && reach < FARTHEST * 0.25 + 2);
        Bitmap late = Frames.draw(mView, 750);
        // Three quarters of the way in, some pixel reaches past 88.3 px, so the view really
        // spreads out of the point.
        assertTrue(Frames.farthestDrawn(late, END_X, END_Y) > FARTHEST * 0.75 - 2);
        Bitmap end = Frames.draw(mView, 1000);
        assertFalse(mView.helperDrew);
        // Pixel (2, 98) sits by the far corner, so red there means the whole view is drawn again.
        assertEquals(Color.RED, end.getPixel(2, 98));
        assertEquals("show ", mEnded.toString());
    }

    @Test
    public void hideDrawsTheViewIntoTheEndPoint() {
        mView.meshAnimation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2),
                mCallback, 1000, null);
        Frames.draw(mView, 0);
        Bitmap half = Frames.draw(mView, 500);
        double reach = Frames.farthestDrawn(half, END_X, END_Y);
        // Half way in, all drawing lies within 62.2 px of the point.
        assertTrue("reach " + reach, reach > 0 && reach < FARTHEST * 0.5 + 2);
        assertEquals("", mEnded.toString());
        Frames.draw(mView, 1000);
        // As with ViewAnimation, the end frame is still drawn by the helper and fires the
        // callback.
        assertTrue(mView.helperDrew);
        assertEquals("hide ", mEnded.toString());
    }

    @Test
    public void startsThatDrawNoMesh() {
        Activity activity = Frames.activity();
        // A 0 x 0 view can take no snapshot, so the hide has no mesh to draw.
        HostView empty = Frames.attach(activity, new HostView(activity, Color.RED), 0, 0);
        ViewMeshAnimation animation = new ViewMeshAnimation(empty);
        animation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2), mCallback,
                1000, null);
        assertFalse(animation.draw(new Canvas()));
        // without a target view, or after clear(), a start does nothing
        ViewMeshAnimation noTarget = new ViewMeshAnimation(null);
        noTarget.startMeshShowAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2), mCallback,
                1000, null);
        assertFalse(noTarget.draw(new Canvas()));
        mView.meshAnimation.clear();
        mView.meshAnimation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2),
                mCallback, 1000, null);
        // The animation that set up mView draws nothing once it is cleared.
        assertFalse(mView.meshAnimation.draw(new Canvas()));
    }

    @Test
    public void anEndCallbackMayStartAgainOrClear() {
        final ViewMeshAnimation animation = mView.meshAnimation;
        animation.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2),
                new ViewMeshAnimation.MeshAnimationCallback() {
            public void onMeshShowAnimationEnd() { mEnded.append("show "); animation.clear(); }
            public void onMeshHideAnimationEnd() {
                mEnded.append("hide ");
                // Passing this makes the same callback receive the show's end, which then clears
                // the animation.
                animation.startMeshShowAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2), this,
                        1000, null);
            }
        }, 1000, null);
        Frames.draw(mView, 0);
        Frames.draw(mView, 1000);
        // the show started by the hide's end runs, and its end may clear the animation
        Frames.draw(mView, 1016);
        assertTrue(mView.helperDrew);
        Frames.draw(mView, 2016);
        assertFalse(mView.helperDrew);
        assertEquals("hide show ", mEnded.toString());
    }
}
