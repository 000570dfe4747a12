/*
 * Maps vertex indices to pixels by multiplying them by the cell size, so each vertex starts at its
 * own grid point.
 */
package com.lemon.android.animation.internal.meshanimation;

import com.lemon.android.animation.internal.controller.MeshInfoController.Vertex;

/**
 * 吸入效果: every vertex starts at its place on the grid and stops at the end point.
 */
public class MeshInhaleAnimation extends MeshBaseAnimation {

    @Override
    public void setVertexStartLocation(Vertex vertex, int x, int y, int w, int h,
                                       float dx, float dy) {
        vertex.setStartLocation(x * dx, y * dy);
    }

    @Override
    public void setVertexStopLocation(Vertex vertex, int x, int y, int w, int h,
                                      float dx, float dy, int endX, int endY) {
        // All vertices share one stop point: with 5 px cells, end cell (16, 2) becomes (80, 10).
        vertex.setStopLocation(endX * dx, endY * dy);
    }
}
