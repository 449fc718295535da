package com.talletia.softda.viewmodel

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

/**
 * The home screen's ViewModel: the home screen keeps its state in its tabs, so it holds no data
 * of its own.
 */
class HomeViewModel : BaseViewModel<Unit>(Unit)
