package cn.com.talletia.framework.base.templates;

import androidx.lifecycle.LiveData;

/**
 * A home page whose tab shows how many of its items are unread.
 */
public interface HomeSortableUnReadFragment extends HomeSortableFragment {
    LiveData<Integer> getUnReadCount();
}
