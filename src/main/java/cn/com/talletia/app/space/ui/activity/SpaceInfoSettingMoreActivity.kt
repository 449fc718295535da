/*
 * Lets an administrator dissolve a space. The SpaceInfo from the intent fills the name, the
 * dissolve button asks for confirmation in a ConfirmDialog, and only the confirm action calls
 * SpaceInfoSettingViewModel.dissolveSpace. A true spaceDissolveSuccess then posts a SPACE_DISSOLVE
 * SpaceEvent with the same SpaceInfo, shows a success toast and closes the page.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.space_activity_info_setting_more.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 空间更多设置（管理员）：解散空间
 */
class SpaceInfoSettingMoreActivity : BaseVMActivity() {

    private val mViewModel: SpaceInfoSettingViewModel by viewModel()

    private lateinit var spaceInfo: SpaceInfo

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.space_activity_info_setting_more

    override fun initData() {
        // The hard cast requires the SpaceInfo extra that actionStart puts; a missing or
        // differently typed extra throws here.
        spaceInfo = intent.getSerializableExtra(KEY_SPACE_INFO) as SpaceInfo
        spaceMoreName.text = spaceInfo.chName ?: ""
    }

    override fun initListener() {
        spaceMoreBack.setOnClickListener { finish() }
        spaceMoreDissolve.setOnClickListener {
            ConfirmDialog(this)
                .config {
                    // A space without an id is sent as an empty string.
                    onConfirm { mViewModel.dissolveSpace(spaceInfo.id ?: "") }
                }
                .show(msg = getString(R.string.space_setting_dissolve_tips))
        }
        mViewModel.spaceDissolveSuccess.observe(this) {
            // Compared with true, so a null or false value does nothing.
            if (it == true) {
                // Every open space page closes on this event.
                LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.SPACE_DISSOLVE, mapOf("spaceInfo" to spaceInfo)))
                Toast.makeText(this, R.string.operate_success, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    companion object {
        private const val KEY_SPACE_INFO = "spaceInfo"

        fun actionStart(context: Context, spaceInfo: SpaceInfo) {
            val intent = Intent(context, SpaceInfoSettingMoreActivity::class.java)
            // Put as a Serializable extra and read back by the cast in initData.
            intent.putExtra(KEY_SPACE_INFO, spaceInfo)
            context.startActivity(intent)
        }
    }
}
