/*
 * Gives the tests an attached, laid-out view and a way to render it into an inspectable bitmap at
 * a chosen time. attach() has to come before draw(), because draw() writes the time into the
 * attach info, which only an attached view has. HostView routes each draw to whichever helper a
 * test has set, and farthestDrawn() measures how far the painted pixels spread.
 */
package com.lemon.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewMeshAnimation;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the renderer's part under Robolectric: lays a view out in an activity and draws it frame by
 * frame at a given drawing time.
 */
public final class Frames {

    /** A view that draws through its helper as the library's own views do. */
    public static class HostView extends View {
        public ViewAnimation animation;
        public ViewMeshAnimation meshAnimation;
        public boolean helperDrew;

        public HostView(Activity activity, int color) {
            super(activity);
            setBackgroundColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            // The ViewAnimation takes precedence; the mesh helper is asked only when no
            // ViewAnimation is set, and with neither the flag is false.
            helperDrew = animation != null ? animation.draw(canvas)
                    : meshAnimation != null && meshAnimation.draw(canvas);
            if (!helperDrew) {
                super.draw(canvas);
            }
        }
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static <T extends View> T attach(Activity activity, T view, int width, int height) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        // Idling runs the pending layout pass, so the view has its width and height when attach()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    public static Bitmap draw(View view, long drawingTime) {
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        // View.getDrawingTime() reads this field, so every draw lets the helper see exactly the
        // given time.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", drawingTime);
        // A fresh transparent bitmap on every call, so any pixel still at 0 was not painted in
        // this frame.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The farthest distance of a drawn pixel from (x, y), or -1 when nothing is drawn. */
    public static double farthestDrawn(Bitmap bitmap, float x, float y) {
        double farthest = -1;
        for (int py = 0; py < bitmap.getHeight(); py++) {
            for (int px = 0; px < bitmap.getWidth(); px++) {
                if (bitmap.getPixel(px, py) != 0) {
                    // Distances use pixel centres: pixel (0, 99) measured from (80, 10) is
                    // hypot(79.5, 89.5), about 119.7.
                    farthest = Math.max(farthest, Math.hypot(px + 0.5 - x, py + 0.5 - y));
                }
            }
        }
        return farthest;
    }
}
