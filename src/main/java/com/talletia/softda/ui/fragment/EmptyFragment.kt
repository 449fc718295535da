package com.talletia.softda.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.com.talletia.framework.base.templates.HomeSortableFragment

import me.yokeyword.fragmentation.SupportFragment

/**
 * A home page with nothing on it, at [index]: stands where a tab's module gives no page (the
 * mail tab, which opens the mail app, or a module that returned none).
 */
class EmptyFragment(override var index: Int) : SupportFragment(), HomeSortableFragment {

    constructor() : this(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
