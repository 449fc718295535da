/*
 * Shows the support-search filter dialog and shares the parent fragment's SupportSearchViewModel
 * with it. It also passes SearchEvent posts of type 8 from EventBus to that dialog. onCreate gets
 * the view model before onCreateDialog builds the dialog. The EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package cn.com.talletia.app.ztesearch.view.filter.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.view.filter.dialog.SupportFilterDialog
import cn.com.talletia.app.ztesearch.viewmodel.SupportSearchViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SupportFilterDialogFragment :AppCompatDialogFragment(){
    private var mViewModel:SupportSearchViewModel?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("SupportFilterDialogFragment  onCreate")
        // With no parent fragment, mViewModel stays null and the dialog is built with a null view
        // model.
        parentFragment?.run {
             mViewModel = ViewModelProvider(this).get(SupportSearchViewModel::class.java)
        }

        EventBus.getDefault().register(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        println("SupportFilterDialogFragment  onCreateDialog")
        // When the fragment has no activity, the default dialog from the superclass is returned
        // instead.
        return activity?.let { SupportFilterDialog(it,this, mViewModel) }?:super.onCreateDialog(savedInstanceState)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SearchEvent) {
        (dialog as SupportFilterDialog?)?.let {
            if (event.type == 8)
                it.updateSubmitorSelect(event.data)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        println("SupportFilterDialogFragment  onDestroy")
    }
}
