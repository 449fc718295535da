/*
 * Collects the picker's settings through chained with-calls, then starts LFilePickerActivity for a
 * result. The title, the maximum and the empty-selection message travel as intent extras. The
 * request code stays with the caller's activity or fragment, so its onActivityResult receives the
 * picked paths.
 */
package cn.com.talletia.android.document.filepicker

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * Opens the file picker (LFilePickerActivity) for an activity's or a fragment's result: the picked
 * files' paths come back under Constant.RESULT_INFO with the given request code.
 */
class LFilePicker {
    /**
     * When both an activity and a fragment are set, start uses the activity, so the fragment never
     * receives the result.
     */
    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    private var mRequestCode = 0
    private var mTitle: String? = null
    /**
     * Int.MAX_VALUE sets no practical limit on how many files may be marked. LFilePickerActivity
     * falls back to the same value when the extra is absent.
     */
    private var mMaxNum = Int.MAX_VALUE
    private var mNotFoundFiles: String? = null

    fun withActivity(activity: Activity?): LFilePicker {
        mActivity = activity
        return this
    }

    fun withFragment(fragment: Fragment): LFilePicker {
        mFragment = fragment
        return this
    }

    fun withRequestCode(requestCode: Int): LFilePicker {
        mRequestCode = requestCode
        return this
    }

    fun withTitle(title: String?): LFilePicker {
        mTitle = title
        return this
    }

    fun withMaxNum(maxNum: Int): LFilePicker {
        mMaxNum = maxNum
        return this
    }

    /** The message shown when the user confirms with no file picked. */
    fun withNotFoundFiles(notFoundFiles: String?): LFilePicker {
        mNotFoundFiles = notFoundFiles
        return this
    }

    fun start() {
        val activity = mActivity
        val fragment = mFragment
        if (activity != null) {
            activity.startActivityForResult(intent(activity), mRequestCode)
        } else if (fragment != null) {
            // Starting through the fragment sends the result to the fragment's own
            // onActivityResult. requireActivity throws if the fragment is not attached.
            fragment.startActivityForResult(intent(fragment.requireActivity()), mRequestCode)
        } else {
            // Calling start with neither an activity nor a fragment set throws instead of silently
            // doing nothing.
            throw IllegalStateException("LFilePicker needs an activity or a fragment")
        }
    }

    /**
     * No start-path extra is added, so the picker opens at the external storage directory.
     */
    private fun intent(activity: Activity) = Intent(activity, LFilePickerActivity::class.java)
        .putExtra(LFilePickerActivity.EXTRA_TITLE, mTitle)
        .putExtra(LFilePickerActivity.EXTRA_MAX_NUM, mMaxNum)
        .putExtra(LFilePickerActivity.EXTRA_NOT_FOUND_FILES, mNotFoundFiles)
}
