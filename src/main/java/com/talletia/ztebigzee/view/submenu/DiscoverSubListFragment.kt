/*
 * Carries one sub-category's id, name, menu and type from a Bundle into the list screen's view
 * model. newInstance writes the four arguments under fixed keys, and initView reads them back
 * under the same keys. The id and name are copied into mViewModel before super.initView() runs.
 * Paging asks the view model for more items, offset by the current adapter size.
 */
package com.talletia.ztebigzee.view.submenu

import android.os.Bundle
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.view.main.MicroserviceFragment

class DiscoverSubListFragment : MicroserviceFragment() {

    private var mSecondId: String? = null
    private var mSecondName: String? = null
    private var mType: String? = null
    private var mMenu: DiscoverMenu? = null

    override fun initView() {
        arguments?.let {
            mSecondId = it.getString("DISCOVER_SECOND_ID")
            mSecondName = it.getString("DISCOVER_SECOND_NAME")
            mMenu = it.getParcelable("DISCOVER_MENU")
            mType = it.getString("DISCOVER_TYPE")
        }

        mViewModel.mSubId = mSecondId
        mViewModel.mSecondName = mSecondName
        super.initView()
    }

    override fun onLoadMore() {
        // Passes the number of items already shown as the offset. With no adapter or no data, 0 is
        // passed.
        mViewModel.loadMore(mAdapter?.data?.size ?: 0)
    }

    override fun createSubListItem(count: Int) {

    }
    companion object {

        @JvmStatic
        fun newInstance(secondId: String?, secondName: String?, mMenuList: DiscoverMenu?, type: String?): DiscoverSubListFragment {
            val fragment = DiscoverSubListFragment()
            val args = Bundle()
            args.putString("DISCOVER_SECOND_ID", secondId)
            args.putString("DISCOVER_SECOND_NAME", secondName)
            args.putParcelable("DISCOVER_MENU", mMenuList)
            args.putString("DISCOVER_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
