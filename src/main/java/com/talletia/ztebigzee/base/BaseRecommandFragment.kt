/*
 * Base fragment that ties a view model and setup hooks to the lifecycle. onAttach casts the host
 * to AppCompatActivity and creates the view model. onViewCreated then runs the view, listener and
 * observer hooks in that order, and onResume triggers initData only the first time.
 */
package com.talletia.ztebigzee.base

import android.content.Context
import android.os.Bundle
import android.view.View

import cn.com.talletia.framework.base.templates.BaseFragment

abstract class BaseRecommandFragment<VM : BaseRecommandViewModel<*>> : BaseFragment() {

    protected lateinit var mViewModel: VM
    lateinit var mActivity: androidx.appcompat.app.AppCompatActivity
    var mIsHasData = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = context as androidx.appcompat.app.AppCompatActivity
        mViewModel = createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initListener()
        initViewObservable()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadData()
    }

    // 首次 onResume 时才加载数据
    private fun lazyLoadData() {
        // The flag is set before initData runs and this class never resets it, so later resumes
        // skip loading.
        if (!mIsHasData) {
            mIsHasData = true
            initData()
        }
    }

    open fun initView() {}
    open fun initListener() {}

    abstract fun createViewModel(): VM
    open fun initViewObservable() {}
    open fun initData() {}
}
