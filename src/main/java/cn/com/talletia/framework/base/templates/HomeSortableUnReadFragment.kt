package cn.com.talletia.framework.base.templates

import androidx.lifecycle.LiveData

/**
 * A home page whose tab shows how many of its items are unread.
 */
interface HomeSortableUnReadFragment : HomeSortableFragment {
    fun getUnReadCount(): LiveData<Int>
}
