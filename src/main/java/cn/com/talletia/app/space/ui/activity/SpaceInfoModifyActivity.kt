/*
 * One screen serves three modes chosen by the intent: editing the space name, editing its
 * description, or read-only display of a title and text. initData lays out the views for the mode.
 * The save button sends the edited field, together with the unchanged other field, to
 * SpaceInfoSettingViewModel.updateSpaceInfo. When the updated SpaceInfo comes back, the page posts
 * a SPACE_UPDATE SpaceEvent carrying it under the key "spaceInfo" and closes. actionStart opens
 * the edit modes and actionStartForTip opens the tip mode.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel

import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.space_activity_info_modify.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 修改空间名称（模式0）或描述（模式1）；提示模式只显示全文
 */
class SpaceInfoModifyActivity : BaseVMActivity() {

    private val mViewModel: SpaceInfoSettingViewModel by viewModel()

    /**
     * Defaults to MODE_TIP, which is also the fallback when the intent has no mode extra.
     */
    private var mode = MODE_TIP
    /**
     * Null in tip mode, because actionStartForTip puts no SpaceInfo; in that case save does
     * nothing.
     */
    private var spaceInfo: SpaceInfo? = null

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.space_activity_info_modify

    override fun initData() {
        mode = intent.getIntExtra(KEY_MODE, MODE_TIP)
        spaceInfo = intent.getSerializableExtra(KEY_SPACE_INFO) as? SpaceInfo
        if (mode == MODE_TIP) {
            spaceModifyTitle.text = intent.getStringExtra(KEY_TITLE) ?: ""
            spaceModifyTip.text = intent.getStringExtra(KEY_CONTENT) ?: ""
            spaceModifyTip.visibility = View.VISIBLE
            spaceModifyInput.visibility = View.GONE
            spaceModifySave.visibility = View.GONE
        } else {
            // Only MODE_NAME selects the name; any other edit mode shows the description title and
            // text.
            spaceModifyTitle.setText(if (mode == MODE_NAME) R.string.space_name else R.string.space_description)
            spaceModifyInput.setText(if (mode == MODE_NAME) spaceInfo?.chName else spaceInfo?.chDesc)
            spaceModifyTip.visibility = View.GONE
        }
    }

    override fun initListener() {
        spaceModifyBack.setOnClickListener { finish() }
        spaceModifySave.setOnClickListener {
            val info = spaceInfo ?: return@setOnClickListener
            // Trimmed, so input made only of spaces counts as empty.
            val text = spaceModifyInput.text.toString().trim()
            // A space always needs a name; the description may be emptied.
            if (mode == MODE_NAME && text.isEmpty()) {
                Toast.makeText(this, R.string.space_name_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The request always sends both fields: the edited one, and the other copied from the
            // passed SpaceInfo. For example, in MODE_DESC with input "  ", the name stays
            // info.chName and the description is sent as an empty string.
            val name = if (mode == MODE_NAME) text else info.chName
            val desc = if (mode == MODE_DESC) text else info.chDesc
            // A SpaceInfo without an id is sent with an empty id.
            mViewModel.updateSpaceInfo(info.id ?: "", name, desc)
        }
        // Only a successful update posts here. A failure goes to errorMsg and leaves the page open
        // for another try.
        mViewModel.spaceInfo.observe(this) { updated ->
            updated?.let {
                LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.SPACE_UPDATE, mapOf("spaceInfo" to it)))
                finish()
            }
        }
    }

    companion object {
        const val MODE_NAME = 0
        const val MODE_DESC = 1
        const val MODE_TIP = -1
        private const val KEY_MODE = "mode"
        private const val KEY_SPACE_INFO = "spaceInfo"
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"

        fun actionStart(context: Context, mode: Int, spaceInfo: SpaceInfo) {
            val intent = Intent(context, SpaceInfoModifyActivity::class.java)
            intent.putExtra(KEY_MODE, mode)
            intent.putExtra(KEY_SPACE_INFO, spaceInfo)
            context.startActivity(intent)
        }

        fun actionStartForTip(context: Context, title: String, content: String) {
            val intent = Intent(context, SpaceInfoModifyActivity::class.java)
            intent.putExtra(KEY_MODE, MODE_TIP)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_CONTENT, content)
            context.startActivity(intent)
        }
    }
}
