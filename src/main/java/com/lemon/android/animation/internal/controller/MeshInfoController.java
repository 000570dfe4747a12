/*
 * Builds vertex grids over rectangles and moves them from start to stop points. Each MeshInfo lays
 * (width+1) by (height+1) vertices over its bounds and asks a MeshBaseAnimation for every vertex's
 * start and stop point, using the end point held by the controller. It then gives all vertices one
 * shared speed. Each MeshInfo.update(fraction) moves the vertices and writes their positions into
 * a flat x,y float array. clear releases every MeshInfo and the list that holds them.
 */
package com.lemon.android.animation.internal.controller;

import android.graphics.Rect;
import android.util.FloatMath;

import com.lemon.android.animation.internal.meshanimation.MeshBaseAnimation;

import java.util.ArrayList;

public class MeshInfoController {
	private ArrayList<MeshInfo> mMeshInfosContainer = new ArrayList<MeshInfo>();
	/**
	 * Width and height count grid cells, not pixels; the vertex grid is one larger in each
	 * direction.
	 */
	private int mMeshWidth;
	private int mMeshHeight;
	/**
	 * This end point is handed to setVertexStopLocation for every vertex of every MeshInfo.
	 */
	private int mVertexEndX;
	private int mVertexEndY;

	public MeshInfoController(int width,int height,int vertexsEndPointLocationX,int vertexsEndPointLocationY) {
		mMeshWidth = width;
		mMeshHeight = height;
		mVertexEndX = vertexsEndPointLocationX;
		mVertexEndY = vertexsEndPointLocationY;
	}

	public void addMeshInfo(MeshBaseAnimation animation, Rect bounds) {
		MeshInfo meshInfo = new MeshInfo(animation,bounds);
		mMeshInfosContainer.add(meshInfo);
	}

	public ArrayList<MeshInfo> getMeshInfosContainer() {
		return mMeshInfosContainer;
	}

	public int getMeshWidth() {
		return mMeshWidth;
	}

	public int getMeshHeight() {
		return mMeshHeight;
	}

	/**
	 * Each MeshInfo drops its arrays and the list becomes null. An empty list is left as it is, so
	 * the container is null afterwards only if it held entries.
	 */
	public void clear() {
		if (mMeshInfosContainer.size() != 0) {
			for (MeshInfo meshInfo : mMeshInfosContainer) {
				meshInfo.clear();
			}
			mMeshInfosContainer.clear();
			mMeshInfosContainer = null;
		}
	}

	/**
	 * Non-static inner class, so every MeshInfo reads the controller's cell counts and end point.
	 */
	public class MeshInfo {
		private float mMeshDx;
		private float mMeshDy;
		private Vertex[] mVertexsContainer;
		private float[] mVerts;
		private int mMeshVertexCount;

		public MeshInfo(MeshBaseAnimation animation,Rect bounds) {
			int w = mMeshWidth;
			int h = mMeshHeight;
			// Example: 2 by 1 cells give 3 * 2 = 6 vertices, and mVerts holds 12 floats, two per
			// vertex.
			mMeshVertexCount = (w + 1) * (h + 1);
			mVertexsContainer = new Vertex[mMeshVertexCount];
			mVerts = new float[mMeshVertexCount * 2];

			// The order matters: the cell size must exist before the animation places vertices
			// with it, and velocities need every start and stop point.
			initMeshDxy(bounds,w, h);
			initVertexs(animation, w, h);
			initAllVertexVelocity(w,h);
		}

		private void initVertexs(MeshBaseAnimation animation, int w, int h) {
			for (int y = 0; y < h + 1; y++) {
				for (int x = 0; x < w + 1; x++) {
					Vertex vertex = new Vertex();
					// Vertices are stored row by row at y*(w+1)+x; e.g. x=1, y=1 in a row of 3
					// vertices is index 4.
					mVertexsContainer[y * (w + 1) + x] = vertex;
					animation.setVertexStartLocation(vertex,x, y, w, h, mMeshDx, mMeshDy);
					animation.setVertexStopLocation(vertex, x, y, w, h, mMeshDx, mMeshDy, mVertexEndX, mVertexEndY);
				}
			}
		}

		/**
		 * Moves every vertex and copies its position to mVerts[2*index] and mVerts[2*index+1].
		 * getVertexs returns this same array, which each call overwrites.
		 */
		public void update(float fraction) {
			for (int y = 0; y < mMeshHeight + 1; y++) {
				for (int x = 0; x < mMeshWidth + 1; x++) {
					mVertexsContainer[y * (mMeshWidth + 1) + x].update(fraction);
					int index = y * (mMeshWidth + 1) + x;
					mVerts[index * 2 + 0] = mVertexsContainer[index].getCurrentLocationX();
					mVerts[index * 2 + 1] = mVertexsContainer[index].getCurrentLocationY();
				}
			}
		}
		
		public float[] getVertexs() {
			return mVerts;
		}
		
		/**
		 * Every vertex gets the same speed, equal to the largest corner distance. The corner with
		 * that distance arrives at fraction 1, and vertices with shorter paths reach their stop
		 * sooner and hold there.
		 */
		private void initAllVertexVelocity(int w, int h) {
			float maximumDistance = getMaxDistance(w,h);
			for (int y = 0; y < h + 1; y++) {
				for (int x = 0; x < w + 1; x++) {
					mVertexsContainer[y*(w+1)+x].setVelocityXY(maximumDistance);
				}
			}
		}
		
		/**
		 * Only the four corner vertices are compared.
		 */
		private float getMaxDistance(int w, int h) {
			float a = getDistanceBasedOnEndPoint(0, 0, w, h);
			float b = getDistanceBasedOnEndPoint(w, 0, w, h);
			float max = b>a?b:a;
			
			b = getDistanceBasedOnEndPoint(0, h, w, h);
			max = (b > max ? b : max);
			
			b = getDistanceBasedOnEndPoint(w, h, w, h);
			return (b > max ? b : max);
		}
		
		private float getDistanceBasedOnEndPoint(int x, int y, int w,int h) {
			Vertex v = mVertexsContainer[y * (w + 1) + x];
			float a = v.getStartLocationX()-v.getStopLocationX();
			float b = v.getStartLocationY()-v.getStopLocationY();
			return FloatMath.sqrt(a*a+b*b);
		}
		
		/**
		 * A w or h of zero makes these float divisions give infinity or NaN, so both cell counts
		 * must be at least one.
		 */
		private void initMeshDxy(Rect bounds,int w, int h) {
			mMeshDx = (float) bounds.width() / w;
			mMeshDy = (float) bounds.height() / h;
		}
		
		public void clear() {
			mVertexsContainer = null;
			mVerts = null;
		}
	}

	public static class Vertex {
		// Moves toward the stop location and holds there once it has been passed.
		public void update(float fraction) {
			// A negative product means the position has crossed the stop point on that axis. For
			// example, start 0, stop 10, velocity 20 and fraction 0.6 give 12, and (12-10)*(0-10)
			// = -20, so the vertex snaps to 10. Overshoot on either axis snaps both coordinates.
			float locationX = mStartLocationX + mVelocityX * fraction;
			float locationY = mStartLocationY + mVelocityY * fraction;
			if ((locationX - mStopLocationX) * (mStartLocationX - mStopLocationX) < 0 ||
					(locationY - mStopLocationY) * (mStartLocationY - mStopLocationY) < 0) {
				mCurrentLocationX = mStopLocationX;
				mCurrentLocationY = mStopLocationY;
			} else {
				mCurrentLocationX = locationX;
				mCurrentLocationY = locationY;
			}
		}
		
		public float getCurrentLocationX() {
			return mCurrentLocationX;
		}
		
		public float getCurrentLocationY() {
			return mCurrentLocationY;
		}
		
		/**
		 * The current location is reset too, so a vertex reports its start point until the first
		 * update.
		 */
		public void setStartLocation(float x, float y) {
			mStartLocationX = x;
			mStartLocationY = y;
			mCurrentLocationX = mStartLocationX;
			mCurrentLocationY = mStartLocationY;
		}
		
		public float getStartLocationX() {
			return mStartLocationX;
		}
		
		public float getStartLocationY() {
			return mStartLocationY;
		}
		
		public void setStopLocation(float x, float y) {
			mStopLocationX = x;
			mStopLocationY = y;
		}
		
		public float getStopLocationX() {
			return mStopLocationX;
		}
		
		public float getStopLocationY() {
			return mStopLocationY;
		}
		
		/**
		 * The velocity is the unit direction times maximumDistance; e.g. an offset of (3,4) with
		 * maximumDistance 10 gives (6,8). A zero-length path gets zero velocity instead of
		 * dividing by zero.
		 */
		public void setVelocityXY(float maximumDistance) {
			float distanceX = mStopLocationX - mStartLocationX;
			float distanceY = mStopLocationY - mStartLocationY;
			float distance = FloatMath.sqrt(distanceX*distanceX+distanceY*distanceY);
			if (distance == 0) {
				mVelocityX = 0;
				mVelocityY = 0;
			} else {
				mVelocityX = maximumDistance*distanceX/distance;
				mVelocityY = maximumDistance*distanceY/distance;
			}
		}
		
		private float mVelocityX;
		private float mVelocityY;
		private float mStartLocationX; 
		private float mStartLocationY;
		private float mStopLocationX;
		private float mStopLocationY;
		private float mCurrentLocationX;
		private float mCurrentLocationY;
	}
}
