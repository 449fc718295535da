/*
 * Measures how long a user stays on either of two listed detail screens when they are opened from
 * the home entry screen or the news search screen, and reports that time through TrackManager. The
 * callbacks must be registered with the Application. onActivityPaused records the outgoing screen,
 * onActivityCreated starts the timer, and onActivityDestroyed stops it and sends the result. Timer
 * state lives in fields, so only one visit is timed at a time.
 */
package com.talletia.ztetoutiao.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.lang.ref.WeakReference

import com.talletia.ztetoutiao.track.TrackManager

class ActivityLifecycle : Application.ActivityLifecycleCallbacks {
    private val TAG: String = "ZTE" + this.javaClass.simpleName
    /**
     * Read in onActivityCreated: Android pauses the outgoing activity before creating the incoming
     * one, so this holds the screen the user came from.
     */
    private var mLastPauseActivityName: String? = ""
    private val mMainEntryActivityName = "com.talletia.softda.ui.HomeActivity"
    private val mZteNewsSearchName = "com.talletia.ztetoutiao.view.search.TopNewsSearchActivity"
    private val mShouldInterceptActivityList = arrayListOf(
            "cn.com.talletia.app.space.ui.activity.ContentDetailActivity",
            "cn.com.talletia.html.WorkbenchWebViewActivity"
    )
    private var mStartTime: Long = 0
    private var mIsSearch = false
    private var mHasTimer = false
    /**
     * Weak so the timer never keeps a finished activity alive; the destroy check compares by
     * identity, so only the instance that started the timer can stop it.
     */
    private var mTimedActivity: WeakReference<Activity>? = null
    override fun onActivityPaused(activity: Activity?) {
        val name = activity?.javaClass?.name
        Log.d(TAG, "onActivityPaused --->$name")
        mLastPauseActivityName = name
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        val name = activity?.javaClass?.name
        Log.d(TAG, "onActivityDestroyed --->$name")
        if (mShouldInterceptActivityList.contains(name)) {
            if (mHasTimer && TrackManager.mStayerRequest != null && mStartTime != 0L
                    && mTimedActivity?.get() === activity) {
                // Example: a timer set at 10000 ms and destroyed at 25500 ms gives cost 15500,
                // sent as the string "15500".
                val cost = System.currentTimeMillis() - mStartTime
                Log.d(TAG, "结束计时--->耗时 cost=$cost")
                mHasTimer = false
                TrackManager.mStayerRequest?.stayerTime = cost.toString()
                TrackManager.trackStayerTime(mIsSearch)
                mStartTime = 0L
            }
        }
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        val name = activity?.javaClass?.name
        Log.d(TAG, "onActivityCreated --->$name mHasTimer=$mHasTimer")
        if (mShouldInterceptActivityList.contains(name)) {
            if ((mLastPauseActivityName == mMainEntryActivityName
                    || mLastPauseActivityName == mZteNewsSearchName) && !mHasTimer && TrackManager.mStayerRequest != null
            ) {
                mIsSearch = mLastPauseActivityName == mZteNewsSearchName
                mStartTime = System.currentTimeMillis()
                mTimedActivity = WeakReference(activity!!)
                mHasTimer = true
            }
        }
    }

    override fun onActivityResumed(activity: Activity?) {
    }

}
