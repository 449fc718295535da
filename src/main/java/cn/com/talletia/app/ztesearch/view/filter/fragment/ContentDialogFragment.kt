package cn.com.talletia.app.ztesearch.view.filter.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.ztesearch.view.filter.dialog.ContentFilterDialog
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel

/** Holds the page filter dialog of the page search screen it is shown from (its parent fragment). */
class ContentDialogFragment : AppCompatDialogFragment() {
    private var mViewModel: ContentSearchViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragment?.run {
            mViewModel = ViewModelProvider(this).get(ContentSearchViewModel::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let { ContentFilterDialog(it, this, mViewModel) } ?: super.onCreateDialog(savedInstanceState)

    companion object {
        /** [spaceId]: the space the page search runs in ("" everywhere). */
        fun newInstace(spaceId: String?): ContentDialogFragment = ContentDialogFragment().apply {
            arguments = Bundle().apply { putString("extra_space_id", spaceId) }
        }
    }
}
