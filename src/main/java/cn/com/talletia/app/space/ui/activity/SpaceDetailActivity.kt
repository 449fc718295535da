/*
 * Shows a space's name and description and offers a menu for member and info settings. A SpaceInfo
 * passed in the intent is drawn at once; SpaceDetailViewModel then reloads the space and the
 * spaceInfo observer redraws it. Choosing member settings loads the current members through
 * SpaceMemberSettingViewModel. Their arrival opens the member picker with REQUEST_MEMBER, and the
 * picked people come back in onActivityResult and go to addMembers. Choosing info settings opens
 * SpaceInfoSettingActivity for the same space id.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupMenu

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceGosUtils
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import kotlinx.android.synthetic.main.space_activity_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 空间详情页：空间名称、描述，菜单进入空间信息设置
 */
class SpaceDetailActivity : BaseVMActivity() {

    private val mViewModel: SpaceDetailViewModel by viewModel()
    /**
     * Kept apart from mViewModel, which is the one getViewModel returns. This one only drives
     * loading and adding members.
     */
    private val mMemberViewModel: SpaceMemberSettingViewModel by viewModel()

    private lateinit var spaceId: String

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.space_activity_detail

    override fun initData() {
        spaceId = intent.getStringExtra(DataConstant.KEY_SPACE_ID) ?: ""
        (intent.getSerializableExtra(KEY_SPACE_INFO) as? SpaceInfo)?.let { showSpace(it) }
        mViewModel.loadSpace(spaceId)
    }

    override fun initListener() {
        mViewModel.spaceInfo.observe(this) { it?.let { info -> showSpace(info) } }
        spaceDetailBack.setOnClickListener { finish() }
        spaceDetailMenu.setOnClickListener { showMenu(it) }
        // 成员读到后打开选人，现有成员不可再选；读到的成员只用一次，转屏后的新页面不再打开选人
        mMemberViewModel.members.observe(this) { members ->
            members ?: return@observe
            // Setting null here runs this observer again, and the null check above ends that
            // second call at once.
            mMemberViewModel.members.value = null
            SpaceGosUtils.goSpaceMemberElection(this, REQUEST_MEMBER, ArrayList(members.map { ElectionInitParcelable(1, it.id.orEmpty(), it.name.orEmpty()) }))
        }
    }

    private fun showSpace(info: SpaceInfo) {
        spaceDetailName.text = info.chName ?: ""
        // A null or empty description shows the space_setting_describe_empty text instead of a
        // blank line.
        spaceDetailDesc.text = if (info.chDesc.isNullOrEmpty()) getString(R.string.space_setting_describe_empty) else info.chDesc
    }

    /**
     * 菜单：成员设置、空间信息设置
     */
    private fun showMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        MicroServiceUtil.createSpaceDetailData(this).forEach {
            // Item ids arrive from the menu data as strings, and a null or non-numeric id throws
            // here. An id acts on click only if it equals MENU_INFO_SETTING or
            // MENU_MEMBER_SETTING.
            popup.menu.add(0, it.id!!.toInt(), 0, it.name)
        }
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == MENU_INFO_SETTING) {
                SpaceInfoSettingActivity.actionStart(this, spaceId)
            } else if (item.itemId == MENU_MEMBER_SETTING) {
                mMemberViewModel.loadMembers(spaceId)
            }
            // Every item reports the click as handled, whether or not it matched.
            true
        }
        popup.show()
    }

    /**
     * 选中的人员加入空间
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
        // Only the request code and a non-empty result list decide; the result code plays no part.
        // A null intent or a missing extra leaves result null and adds nobody.
        if (requestCode == REQUEST_MEMBER && !result.isNullOrEmpty()) {
            mMemberViewModel.addMembers(spaceId, result)
        }
    }

    companion object {
        private const val KEY_SPACE_INFO = "spaceInfo"
        private const val KEY_SOURCE = "source"
        /** 菜单中空间信息设置的ID */
        private const val MENU_INFO_SETTING = 2001
        /** 菜单中成员设置的ID */
        private const val MENU_MEMBER_SETTING = 2000
        /**
         * Shares the value 2000 with MENU_MEMBER_SETTING, but one is a request code and the other
         * a menu item id, so the two are never compared.
         */
        private const val REQUEST_MEMBER = 2000

        /**
         * spaceInfo 不为空时先显示它，加载完成后再刷新
         */
        fun actionStart(context: Context, spaceId: String, spaceInfo: SpaceInfo?, source: String) {
            val intent = Intent(context, SpaceDetailActivity::class.java)
            intent.putExtra(DataConstant.KEY_SPACE_ID, spaceId)
            intent.putExtra(KEY_SPACE_INFO, spaceInfo)
            intent.putExtra(KEY_SOURCE, source)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
