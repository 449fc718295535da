package cn.com.talletia.app.ztesearch.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.com.talletia.framework.base.templates.BaseFragment

/**
 * Base of the search fragments: creates the view model when the fragment is created, then, once its
 * view exists, runs [initView], [initListener] and [initViewObservable] in that order.
 */
abstract class BaseSearchFragment<VM : BaseSearchViewModel<*>> : BaseFragment() {
    val TAG: String = javaClass.simpleName

    lateinit var mViewModel: VM

    protected lateinit var mActivity: FragmentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initViewObservable()
    }

    abstract fun createViewModel(): VM

    open fun initView() {
    }

    open fun initListener() {
    }

    open fun initViewObservable() {
    }
}
