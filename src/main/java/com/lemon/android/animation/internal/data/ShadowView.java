/*
 * Copies a view's drawing into a bitmap once, so it can be drawn again after the view changes.
 */
package com.lemon.android.animation.internal.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A snapshot of what a view draws at the moment it is taken.
 */
public class ShadowView {
    private final Bitmap mShadow;

    public ShadowView(View view) {
        // createBitmap rejects a zero width or height, so callers check the size first, as
        // ViewInfo does.
        mShadow = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mShadow));
    }

    public Bitmap getShadow() {
        return mShadow;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(mShadow, 0, 0, null);
    }
}
