/*
 * Wraps the file filter dialog in a dialog fragment tied to the file search screen's view model,
 * and passes it the selections confirmed on value screens. The view model comes from the parent
 * fragment's store, so the dialog and the search screen share one instance. Value screens report
 * back through the default EventBus, which this fragment listens to from onCreate until onDestroy.
 */
package cn.com.talletia.app.ztesearch.view.filter.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.view.filter.FilterOwnerActivity
import cn.com.talletia.app.ztesearch.view.filter.dialog.DocumentFilterDialog
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel

/** Holds the file filter dialog of the file search screen it is shown from (its parent fragment). */
class DocumentDialogFragment : AppCompatDialogFragment() {
    private var mViewModel: DocumentSearchViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragment?.run {
            mViewModel = ViewModelProvider(this).get(DocumentSearchViewModel::class.java)
        }
        // Paired with the unregister in onDestroy; events that arrive before the dialog exists are
        // dropped below.
        EventBus.getDefault().register(this)
    }

    /** A value screen confirmed its choice: the dialog shows it. */
    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SearchEvent) {
        // Returns when no dialog is built yet or when it is the plain fallback dialog.
        val dialog = dialog as? DocumentFilterDialog ?: return
        val list = event.data
        // Event types other than these five are ignored.
        when (event.type) {
            FilterOwnerActivity.EVENT_OWNER -> dialog.updateSelectOwner(list)
            FilterOwnerActivity.EVENT_ICENTER -> dialog.updateSelectedIcenterLibrarys(list)
            FilterOwnerActivity.EVENT_UDM -> dialog.updateSelectedUdmLibrarys(list)
            FilterOwnerActivity.EVENT_TSM -> dialog.updateSelectedTsmLibrarys(list)
            FilterOwnerActivity.EVENT_PAL -> dialog.updateSelectedPalLibrarys(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no parent fragment the dialog gets a null view model; with no activity a plain dialog
     * is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let { DocumentFilterDialog(it, this, mViewModel) } ?: super.onCreateDialog(savedInstanceState)
}
