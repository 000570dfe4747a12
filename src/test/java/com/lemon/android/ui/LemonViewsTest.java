/*
 * Exercises the library's views through their public start methods on 100 x 100 red views. It
 * checks pixels at half way, how far a mesh reaches, and the visibility each view ends with. Each
 * test sets setLemonAnimation to false before plain transitions and to true before mesh ones.
 * Every transition is timed from the first frame drawn after it starts.
 */
package com.lemon.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.lemon.android.Frames;
import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.internal.data.MeshData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LemonViewsTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Frames.activity();
    }

    @Test
    public void imageViewShowsUpdatesAndHides() {
        LemonImageView view = Frames.attach(mActivity, new LemonImageView(mActivity), 100, 100);
        view.setBackgroundColor(Color.RED);
        view.setLemonAnimation(false);
        view.startViewShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false, 1000, null, null);
        Frames.draw(view, 0);
        Bitmap half = Frames.draw(view, 500);
        assertEquals(0, half.getPixel(25, 50));
        // Half way, the show fills only the right half, entering from the right.
        assertEquals(Color.RED, half.getPixel(75, 50));
        Frames.draw(view, 1000);

        view.startViewUpdateAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, false, 1000, null, null);
        // Set after the update starts, so the snapshot taken at the start stays red.
        view.setBackgroundColor(Color.BLUE);
        // The update was started after the 1000 frame, so its clock starts here, at 2000.
        Frames.draw(view, 2000);
        half = Frames.draw(view, 2500);
        assertEquals(Color.RED, half.getPixel(25, 50));
        assertEquals(Color.BLUE, half.getPixel(75, 50));
        Frames.draw(view, 3000);

        // the hide runs for the controller's own 700 ms
        view.startViewHideAnimation();
        Frames.draw(view, 4000);
        Frames.draw(view, 4680);
        // At 680 of 700 ms the view still shows.
        assertEquals(View.VISIBLE, view.getVisibility());
        Frames.draw(view, 4700);
        // At 700 the hide is done and leaves the view invisible, not gone.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void imageViewMeshHideLeavesItInvisible() {
        LemonImageView view = Frames.attach(mActivity, new LemonImageView(mActivity), 100, 100);
        view.setBackgroundColor(Color.RED);
        view.setLemonAnimation(true);
        view.startViewMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(16, 2), 500, null);
        Frames.draw(view, 0);
        // The run lasts 500 ms, so 250 is half way: the drawing lies within 62 px of (80, 10),
        // about half of 120.4 plus slack.
        assertTrue(Frames.farthestDrawn(Frames.draw(view, 250), 80, 10) < 62);
        assertEquals(View.VISIBLE, view.getVisibility());
        Frames.draw(view, 500);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void relativeLayoutShowsHidesAndMeshShows() {
        LemonRelativeLayout layout = Frames.attach(mActivity, new LemonRelativeLayout(mActivity), 100, 100);
        layout.setBackgroundColor(Color.RED);
        layout.setLemonAnimation(false);
        // the layout's show is reversed: it comes in from the left
        layout.startShowAnimation(ViewAnimation.NORMAL, ViewAnimation.HORIZONTAL, 1000, null);
        Frames.draw(layout, 0);
        Bitmap half = Frames.draw(layout, 500);
        assertEquals(Color.RED, half.getPixel(25, 50));
        assertEquals(0, half.getPixel(75, 50));
        Frames.draw(layout, 1000);

        layout.startHideAnimation(ViewAnimation.BOX, ViewAnimation.VERTICAL, 1000, null);
        Frames.draw(layout, 2000);
        Frames.draw(layout, 2990);
        // 10 ms before its end, the box hide has not yet changed visibility.
        assertEquals(View.VISIBLE, layout.getVisibility());
        Frames.draw(layout, 3000);
        assertEquals(View.INVISIBLE, layout.getVisibility());

        // Made visible by hand, because the hide left it invisible.
        layout.setVisibility(View.VISIBLE);
        layout.setLemonAnimation(true);
        // End cell (0, 20) is the bottom-left corner, (0, 100) here; the farthest pixel from it
        // lies across the diagonal, about 141.5 px away.
        layout.startViewMeshShowAnimation(ViewMeshAnimation.MESH_INHALE, new MeshData(0, 20), 1000, null);
        Frames.draw(layout, 4000);
        double reach = Frames.farthestDrawn(Frames.draw(layout, 4250), 0, 100);
        assertTrue("reach " + reach, reach > 0 && reach < 0.25 * 141.5 + 2);
        Bitmap end = Frames.draw(layout, 5000);
        // Pixel (98, 2), by the top-right corner, is red once the show is over.
        assertEquals(Color.RED, end.getPixel(98, 2));
        // A mesh show leaves the view visible.
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void linearLayoutMeshHideTakesTheDefaultMeshWhenGivenNone() {
        LemonLinearLayout layout = Frames.attach(mActivity, new LemonLinearLayout(mActivity), 100, 100);
        layout.setBackgroundColor(Color.RED);
        layout.setLemonAnimation(true);
        final int[] ends = new int[1];
        // No MeshData is given: the default must still end near (80, 10), the point that cell (16,
        // 2) gives in this view.
        layout.startMeshHideAnimation(ViewMeshAnimation.MESH_INHALE, null,
                new ViewMeshAnimation.MeshAnimationCallback() {
                    public void onMeshShowAnimationEnd() { }
                    public void onMeshHideAnimationEnd() { ends[0]++; }
                }, 1000, null);
        Frames.draw(layout, 0);
        double reach = Frames.farthestDrawn(Frames.draw(layout, 500), 80, 10);
        // Half way, the reach stays under 62 px, about half of the 120.4 px to the far corner.
        assertTrue("reach " + reach, reach > 0 && reach < 62);
        Frames.draw(layout, 1000);
        // The callback still fires exactly once at the end.
        assertEquals(1, ends[0]);
    }
}
