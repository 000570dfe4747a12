/*
 * Defines how a mesh effect places each vertex at the start and at the stop of its move, with one
 * call per vertex.
 */
package com.lemon.android.animation.internal.meshanimation;

import com.lemon.android.animation.internal.controller.MeshInfoController.Vertex;

/**
 * A mesh effect: where each vertex of a w x h mesh starts and stops. dx and dy are one cell's
 * size in pixels.
 */
public abstract class MeshBaseAnimation {

    public abstract void setVertexStartLocation(Vertex vertex, int x, int y, int w, int h,
                                                float dx, float dy);

    /**
     * endX and endY are the end cell in mesh units, as MeshData gives them.
     */
    public abstract void setVertexStopLocation(Vertex vertex, int x, int y, int w, int h,
                                               float dx, float dy, int endX, int endY);
}
