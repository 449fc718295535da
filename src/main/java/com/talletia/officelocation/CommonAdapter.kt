/*
 * Adapts Division items for BaseQuickAdapter, passing 0 as its layout argument; convert binds
 * nothing from each item.
 */
package com.talletia.officelocation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.officelocation.model.Division

class CommonAdapter: BaseQuickAdapter<Division, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder, item: Division) {

    }
}
