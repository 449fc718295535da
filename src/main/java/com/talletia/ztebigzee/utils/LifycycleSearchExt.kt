/*
 * Extension helpers that fetch a ViewModel by reified type, so callers write
 * getBigZeeViewModel<SomeModel>() without passing a class.
 */
package com.talletia.ztebigzee.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talletia.ztebigzee.base.BaseRecommandViewModel

/**
 * The ViewModel is scoped to the fragment itself, not its activity. The default factory calls
 * requireActivity, which throws if the fragment is not attached.
 */
inline fun <reified T : BaseRecommandViewModel<*>> Fragment.getBigZeeFragmentViewModel(factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.requireActivity().application)) =
    ViewModelProvider(this, factory).get(T::class.java)

/**
 * 范型不能获取class
 * 就用inline 内联函数
 **/
inline fun <reified T : ViewModel> FragmentActivity.getBigZeeViewModel(factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)) =
    ViewModelProvider(this, factory).get(T::class.java)
