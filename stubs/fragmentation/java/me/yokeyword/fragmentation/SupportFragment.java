/*
 * Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation, not on
 * Maven Central): an AndroidX fragment that tracks whether it is the shown one.
 */
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fires onSupportVisible and onSupportInvisible only from resume, pause and hide changes; the
 * library also weighs the parent fragment and the user-visible hint and adds onLazyInitView,
 * absent here.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !mSupportVisible) {
            mSupportVisible = true;
            onSupportVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            mSupportVisible = false;
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) return;
        if (hidden && mSupportVisible) {
            mSupportVisible = false;
            onSupportInvisible();
        } else if (!hidden && !mSupportVisible) {
            mSupportVisible = true;
            onSupportVisible();
        }
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
