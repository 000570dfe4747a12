/*
 * Turns clock time into per-entry animation fractions. Callers add ViewInfo entries for a show,
 * update, hide or mesh run, then call update or meshUpdate each frame with the current time. The
 * first call stores the start time, and elapsed time is mapped into 0.001..1 and passed through
 * the optional interpolator. That value becomes a signed fraction for each entry, depending on the
 * animation type and the reverse flag. Both update methods return false once the duration has
 * passed; reset prepares another run and clear releases everything.
 */
package com.lemon.android.animation.internal.controller;

import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.data.ViewInfo;

import java.util.ArrayList;

public class ViewInfoController {
    /**
     * Values for setStartAnimationType, which choose how update maps progress to fractions.
     */
    public static final int START_ANIMATION_SHOW = 0;
    public static final int START_ANIMATION_UPDATE = 1;
    public static final int START_ANIMATION_HIDE = 2;
    private static final String TAG = "ViewInfoUpdateController";
    private static final boolean DEBUG = true;
    private static final long DEFAULT_DURATION_TIME = 700L;
    /**
     * -1 means no frame yet; getNormalizedTime stores the first clock value it sees here.
     */
    private long mStartTime = -1;
    private long mDurationTime = DEFAULT_DURATION_TIME;
    private ArrayList<ViewInfo> mViewInfosContainer = new ArrayList<ViewInfo>();
    private Interpolator mInterpolator;
    private int mStartAnimationType;
    /**
     * One flag is shared by all entries, and each add call overwrites it, so the last call wins.
     */
    private boolean mIsReverse;

    public ArrayList<ViewInfo> getViewInfosContainer() {
        return mViewInfosContainer;
    }

    public void setStartAnimationType(int type) {
        mStartAnimationType = type;
    }

    public int getStartAnimationType() {
        return mStartAnimationType;
    }

    public void setDuration(long durationTime) {
        mDurationTime = durationTime;
    }

    public boolean isReverse() {
        return mIsReverse;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void addMeshViewInfo(View animView, boolean isReverse) {
        mIsReverse = isReverse;
        ViewInfo info = new ViewInfo(animView, true);
        mViewInfosContainer.add(info);
    }

    /**
     * Entries are appended in pairs, the one built with true first, and update gives even and odd
     * indices different fractions on that basis. If the first entry has no shadow view, nothing is
     * added, though the reverse flag is already stored.
     */
    public void addUpdateViewInfo(View animView, boolean isReverse) {
        mIsReverse = isReverse;
        ViewInfo infoHaveShadow = new ViewInfo(animView, true);
        if (infoHaveShadow.getShadowView() == null) {
            return;
        }
        mViewInfosContainer.add(infoHaveShadow);
        ViewInfo infoNoShadow = new ViewInfo(animView, false);
        mViewInfosContainer.add(infoNoShadow);
    }

    public void addShowOrHideViewInfo(View animView, boolean isReverse) {
        mIsReverse = isReverse;
        ViewInfo info = new ViewInfo(animView, false);
        mViewInfosContainer.add(info);
    }

    public boolean update(long currentTime) {
        float normalizedTime = getNormalizedTime(currentTime);
        // Once time is up, no fraction is set, so entries keep the fraction from the previous
        // call.
        if (normalizedTime >= 1.0f) {
            return false;
        }

        float newFraction = normalizedTime;

        // Without an interpolator, progress is linear.
        if (mInterpolator != null) {
            newFraction = mInterpolator.getInterpolation(normalizedTime);
        }

        int count = mViewInfosContainer.size();
        for (int i = 0; i < count; i++) {
            ViewInfo viewInfo = mViewInfosContainer.get(i);
            // SHOW runs from -1 up to 0 forward, or from 1 down to 0 in reverse. HIDE below runs
            // from 0 to 1 forward, or from 0 to -1 in reverse.
            if (mStartAnimationType == START_ANIMATION_SHOW) {
                if (mIsReverse) {
                    viewInfo.setFraction(1 - newFraction);
                } else {
                    viewInfo.setFraction(newFraction - 1);
                }
            } else if (mStartAnimationType == START_ANIMATION_UPDATE) {
                // For UPDATE, each pair stays exactly one apart. With progress 0.25, forward gives
                // 0.25 to the even entry and -0.75 to the odd one, while reverse gives -0.25 and
                // 0.75.
                if (mIsReverse) {
                    viewInfo.setFraction(-newFraction);
                    if (i % 2 != 0) {
                        viewInfo.setFraction(-newFraction + 1);
                    }
                } else {
                    viewInfo.setFraction(newFraction);
                    if (i % 2 != 0) {
                        viewInfo.setFraction(newFraction - 1);
                    }
                }
            } else if (mStartAnimationType == START_ANIMATION_HIDE) {
                if (mIsReverse) {
                    viewInfo.setFraction(-newFraction);
                } else {
                    viewInfo.setFraction(newFraction);
                }
            } else {
                if (DEBUG)
                    Log.e(TAG, "update : mStartAnimationType error");
            }
        }
        return true;
    }

    /**
     * Example: with start 1000 and duration 700, time 1350 gives 0.5. The first call gives 0,
     * which is raised to 0.001. With a duration of 0, the first call sees the time equal to the
     * start and returns 1, so the run ends at once.
     */
    private float getNormalizedTime(long currentTime) {
        if (mStartTime == -1) {
            mStartTime = currentTime;
        }

        float normalizedTime;
        if (mDurationTime != 0) {
            normalizedTime = ((float) (currentTime - mStartTime)) / mDurationTime;
        } else {
            normalizedTime = currentTime < mStartTime ? 0.0f : 1.0f;
        }
        normalizedTime = Math.max(Math.min(normalizedTime, 1.f), 0.001f);
        return normalizedTime;
    }

    /**
     * The timing is the same as update, but every entry gets one fraction, 0 to 1 forward or 1 to
     * 0 in reverse, whatever the animation type.
     */
    public boolean meshUpdate(long currentTime) {
        float normalizedTime = getNormalizedTime(currentTime);
        if (normalizedTime >= 1.0f) {
            return false;
        }

        float newFraction = normalizedTime;

        if (mInterpolator != null) {
            newFraction = mInterpolator.getInterpolation(normalizedTime);
        }

        int count = mViewInfosContainer.size();
        for (int i = 0; i < count; i++) {
            ViewInfo viewInfo = mViewInfosContainer.get(i);
            if (mIsReverse) {
                viewInfo.setFraction(1 - newFraction);
            } else {
                viewInfo.setFraction(newFraction);
            }
        }
        return true;
    }

    /**
     * Unlike reset, this leaves the list and the interpolator null.
     */
    public void clear() {
        if (mViewInfosContainer.size() != 0) {
            for (ViewInfo viewInfo : mViewInfosContainer) {
                viewInfo.clear();
            }
            mViewInfosContainer.clear();
        }
        mViewInfosContainer = null;
        mInterpolator = null;
    }

    /**
     * The list object, animation type and reverse flag are kept. Clearing the start time makes the
     * next update store a new start.
     */
    public void reset() {
        if (mViewInfosContainer.size() != 0) {
            for (ViewInfo viewInfo : mViewInfosContainer) {
                viewInfo.clear();
            }
            mViewInfosContainer.clear();
        }
        mInterpolator = null;
        mStartTime = -1;
        mDurationTime = DEFAULT_DURATION_TIME;
    }
}
