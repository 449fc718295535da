/*
 * Shows a separate empty-state view whenever the attached adapter has no items. setAdapter moves
 * one shared data observer from the old adapter to the new one, and both that observer and
 * setmEmptyView re-run checkIfEmpty. The check does nothing until both an empty view and an
 * adapter are set.
 */
package cn.com.talletia.android.document.filepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyRecyclerView : RecyclerView {
    // Shows the empty view only while the adapter has no items
    private fun checkIfEmpty() {
        if (mEmptyView != null && adapter != null) {
            mEmptyView!!.visibility = if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context!!, attrs, defStyle) {}

    /**
     * Only whole-set changes, insertions and removals re-run the check, because these are the
     * notifications that can change the item count.
     */
    var observer: AdapterDataObserver = object: AdapterDataObserver() {
        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }
    }

    private var mEmptyView: View? = null

    fun setmEmptyView(mEmptyView: View?) {
        this.mEmptyView = mEmptyView
        checkIfEmpty()
    }

        override fun setAdapter(adapter: Adapter<*>?) {
            val oldAdapter = getAdapter()
            // Unregistering first stops the replaced adapter from toggling the empty view later.
            oldAdapter?.unregisterAdapterDataObserver(observer)
            super.setAdapter(adapter)
            if (adapter !=null){
                adapter.registerAdapterDataObserver(observer)
            }
            checkIfEmpty()
        }

}
