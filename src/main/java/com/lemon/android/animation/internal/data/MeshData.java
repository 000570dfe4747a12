/*
 * Carries a mesh effect's fixed 20 x 20 size and its end cell, which MeshInhaleAnimation turns
 * into pixels by the cell size.
 */
package com.lemon.android.animation.internal.data;

/**
 * The mesh of a mesh animation: 20 x 20 cells, and the end point given in cells of that mesh,
 * so (16, 2) is column 16, row 2.
 */
public class MeshData {
    private static final int MESH_WIDTH = 20;
    private static final int MESH_HEIGHT = 20;

    /**
     * Taken as given: the tests use inner cells such as (16, 2) and also 0 and 20, the mesh's
     * outer edges.
     */
    private int mEndVertexX;
    private int mEndVertexY;

    public MeshData(int endVertexX, int endVertexY) {
        mEndVertexX = endVertexX;
        mEndVertexY = endVertexY;
    }

    public int getMeshWidth() {
        return MESH_WIDTH;
    }

    public int getMeshHeight() {
        return MESH_HEIGHT;
    }

    public int getEndVertexX() {
        return mEndVertexX;
    }

    public int getEndVertexY() {
        return mEndVertexY;
    }
}
