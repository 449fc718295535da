package com.talletia.softda.moa.main;

import android.content.Context;
import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages (and of the conference pages): mContext is the screen the page
 * is attached to, set before the page's own onAttach(Activity) runs.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
