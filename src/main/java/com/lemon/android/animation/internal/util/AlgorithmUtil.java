/*
 * Adds the view's scroll offset to pivots and rectangles.
 */
package com.lemon.android.animation.internal.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Turns places given in a view's own size into the canvas coordinates that View.draw uses, which
 * are shifted by the view's scroll.
 */
public class AlgorithmUtil {

    public static float algorithmModifyPivotX(View view, float pivotX) {
        // With scrollX 20, a pivot of 50 becomes 70 on the canvas; at zero scroll it is unchanged.
        return pivotX + view.getScrollX();
    }

    public static float algorithmModifyPivotY(View view, float pivotY) {
        return pivotY + view.getScrollY();
    }

    public static void algorithmModifyViewRect(View view, Rect rect) {
        // The rect is overwritten, not offset: scroll (0, 30) on a 100 x 80 view gives (0, 30,
        // 100, 110).
        rect.set(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
    }
}
