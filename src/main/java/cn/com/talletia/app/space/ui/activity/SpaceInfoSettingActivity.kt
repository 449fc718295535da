/*
 * Shows one space's settings page: the space id comes from the launching intent, the view model
 * loads the space, and every view is filled once its spaceInfo LiveData emits. Admins get tappable
 * name, description and logo plus a more-settings entry; other members get a read-only view with
 * an exit button. Changes reach this page through LiveEventBus SpaceEvent posts, including the
 * SPACE_UPDATE this page posts after its own logo upload, so the header is redrawn by one path. A
 * new logo goes from the image picker through orientation correction and scaling to the view
 * model's upload, whose returned URL comes back through spaceLogo.
 */
package cn.com.talletia.app.space.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.com.talletia.android.util.BitmapUtils
import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType.SPACE_DISSOLVE
import cn.com.talletia.app.space.entity.enum_.EnumEventType.SPACE_EXIT
import cn.com.talletia.app.space.entity.enum_.EnumEventType.SPACE_FOLLOW
import cn.com.talletia.app.space.entity.enum_.EnumEventType.SPACE_UPDATE
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ContentImageGridActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File

import kotlinx.android.synthetic.main.activity_space_info_setting.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import permissions.dispatcher.NeedsPermission

/**
 * Space详细设置页
 */
class SpaceInfoSettingActivity: BaseVMActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, IWatermark {

    /**
     * Koin resolves the view model lazily; getViewModel hands this same instance to the base
     * activity.
     */
    private val mViewModel: SpaceInfoSettingViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.activity_space_info_setting

    /**
     * Set in initData from the intent extra and used for every view model request.
     */
    private lateinit var spaceId:String
    /**
     * Stays uninitialized until the first load result or a matching SPACE_UPDATE arrives; reading
     * it earlier throws UninitializedPropertyAccessException, which is why onClick checks
     * isInitialized first.
     */
    private lateinit var spaceInfo: SpaceInfo
    /**
     * Hold the result of the last truncation check for the name and description; onClick reads
     * them to decide whether a non-admin tap opens the full text.
     */
    private var spaceNameMore: Boolean = false
    private var spaceDesMore: Boolean = false

    override fun initData() {
        // The extra is expected to be present, because spaceId is a non-null String.
        spaceId = intent.getStringExtra(DataConstant.KEY_SPACE_ID)
        mViewModel.loadSpaceBySpaceId(this, spaceId)
    }

    override fun initListener() {
        // Each observer drops null emissions and passes non-null values to its handler.
        mViewModel.spaceInfo.observe(this, {
            it?.also {
                handleSpaceInfoResult(it)
            }
        })

        mViewModel.spaceLogo.observe(this, {
            it?.also {
                handleSpaceLogoResult(it)
            }
        })

        mViewModel.spaceExitSuccess.observe(this, {
            it?.also {
                handleSpaceExitResult(it)
            }
        })

        mViewModel.spaceFollowFailResult.observe(this, {
           it?.also {
               handleFollowFailResult(it)
           }
        })

        // The left text of the top bar closes the page.
        mTopBar.setLeftTextClickListener {
            finish()
        }

        // All of these views share onClick, which dispatches on the view id.
        mSpaceIconLayout.setOnClickListener(this)
        mSpaceNameText.setOnClickListener(this)
        mSpaceTypeText.setOnClickListener(this)
        mSpaceDescText.setOnClickListener(this)
        mOwnerLayout.setOnClickListener(this)
        mExitBtn.setOnClickListener(this)
        mMoreSettingLayout.setOnClickListener(this)

        //接收其他页面发送过来的更新
        LiveEventBus.get(SpaceEvent::class.java).observe(this, object : Observer<SpaceEvent> {
            override fun onChanged(event: SpaceEvent) {
                SpaceLogger.i(TAG, "receive event, type = ${event?.type}")
                when (event?.type) {
                    SPACE_UPDATE -> {
                        // The payload is cast straight to SpaceInfo under the "spaceInfo" key, and
                        // the id check drops updates for other spaces.
                        val update = event.data["spaceInfo"] as SpaceInfo
                        if (update.id.equals(spaceId)) {
                            // Replacing the held object means later clicks pass the updated data
                            // to the screens they open.
                            spaceInfo = update
                            GlideUtil.loadCommonImage(
                                this@SpaceInfoSettingActivity,
                                update.logoIcon,
                                mSpaceIconImage,
                                R.drawable.space_icon_share,
                                R.drawable.space_icon_share
                            )
                            setTextContent(mSpaceNameText, update.chName, VIEW_CODE_NAME)
                            setTextContent(mSpaceDescText, update.chDesc, VIEW_CODE_DES)
                        }
                    }
                    // Any SPACE_DISSOLVE closes the page; its payload is not read.
                    SPACE_DISSOLVE -> {
                        finish()
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * First point where spaceInfo becomes initialized; the whole screen is then rendered from it.
     */
    private fun handleSpaceInfoResult(spaceInfo: SpaceInfo){
        this.spaceInfo= spaceInfo
        setData()
    }

    /**
     * 处理space的logo更新
     */
    private fun handleSpaceLogoResult(logoUrl: String){
        // Mutates the held object and broadcasts it, so the event observer above reloads the logo
        // here as well as on other pages.
        spaceInfo.logoIcon = logoUrl
        LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(SPACE_UPDATE, mapOf("spaceInfo" to spaceInfo)))
    }


    /**
     * 处理退出space的结果
     */
    private fun handleSpaceExitResult(it: Boolean){
        SpaceLogger.i(TAG, "handleSpaceExitResult->$it")
        // Two posts in order: SPACE_FOLLOW with follow=false keyed by space id, then SPACE_EXIT
        // with the whole object. The !! throws if the loaded space has no id.
        LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(SPACE_FOLLOW, mapOf(Pair(DataConstant.KEY_SPACE_ID, spaceInfo.id!!),
            Pair("follow", false)
        )))
        LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(SPACE_EXIT, mapOf("spaceInfo" to spaceInfo)))
        Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * follow is the value whose request failed, so the state is reverted to its opposite; for
     * example, switching on fails, the attention_fail toast shows, and isFollow and the switch
     * both go back to false.
     */
    private fun handleFollowFailResult(follow: Boolean){
        if(follow){
            Toast.makeText(this, getString(R.string.attention_fail), Toast.LENGTH_SHORT).show()
        }else {
            Toast.makeText(this, getString(R.string.attention_cancle_fail), Toast.LENGTH_SHORT).show()
        }
        spaceInfo.isFollow = !follow
        // The listener is detached while isChecked is set, so this programmatic change does not
        // reach onCheckedChanged and send another follow request.
        mSpaceFollowSwitch.setOnCheckedChangeListener(null)
        mSpaceFollowSwitch.isChecked = spaceInfo.isFollow
        mSpaceFollowSwitch.setOnCheckedChangeListener(this)
    }

    private fun setData(){
        GlideUtil.loadCommonImage(
            this@SpaceInfoSettingActivity,
            spaceInfo.logoIcon,
            mSpaceIconImage,
            R.drawable.space_icon_share,
            R.drawable.space_icon_share
        )
        setTextContent(mSpaceNameText, spaceInfo.chName, VIEW_CODE_NAME)
        setTextContent(mSpaceDescText, spaceInfo.chDesc, VIEW_CODE_DES)
        // The certification block is only ever made visible here, never hidden.
        if(spaceInfo.isCertified){
            mSpaceAuthLayout.visibility = View.VISIBLE
            mSpaceAuthInfo.text = spaceInfo.authenticationInfo
            // The owner name and the owner value are joined with no separator.
            mOwnerName.text = "${spaceInfo.ownerName}${spaceInfo.owner}"
            GlideUtil.loadCircleImage(this, spaceInfo.ownerHeadIcon?:"", mOwnerHeadIcon)
        }
        // The linked-project row is shown for every category code other than "30101".
        if (spaceInfo.scCode != "30101"){
           mLinkProject.visibility = View.VISIBLE
           mLinkProjectText.visibility = View.VISIBLE
           mLinkProjectText.text = spaceInfo.linkProjects
        }
        // This build flavor hides the type label and value; other builds show the category name.
        if(DataConstant.IS_FLAVOR_CTYUN){
            mSpaceTypeLabel.visibility = View.GONE
            mSpaceTypeText.visibility = View.GONE
        }else {
            mSpaceTypeText.text = spaceInfo.scName
        }
        setAdminUI(spaceInfo.isAdmin)

        // Same detach and reattach as in handleFollowFailResult, so rendering the loaded state
        // sends no follow request.
        mSpaceFollowSwitch.setOnCheckedChangeListener(null)
        mSpaceFollowSwitch.isChecked = spaceInfo.isFollow
        mSpaceFollowSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Null or empty content shows the placeholder string for the description and an empty string
     * for the name; the arrow is then recomputed for the new text.
     */
    private fun setTextContent(textView: TextView, content: String?, viewCode: Int) {
        val finalString: String = if (!content.isNullOrEmpty()) {
            content
        } else {
            if (VIEW_CODE_DES == viewCode) {
                getString(R.string.space_setting_describe_empty)
            } else {
                ""
            }

        }
        textView.text = finalString
        handleViewContentArrow(textView, viewCode)
    }

    /**
     * 处理name和des文本的箭头显示问题
     */
    private fun handleViewContentArrow(textView: TextView, viewCode: Int) {
        // Truncation is read from the last laid-out line: a layout with 3 lines whose third line
        // has 12 ellipsized characters gives 12, so showMore is true; 0 means the text fits.
        val lineCount = textView.lineCount
        // 尚未布局时按有更多内容处理
        val eclipseCount = textView.layout?.getEllipsisCount(lineCount - 1) ?: 1
        val showMore = eclipseCount > 0
        // Admins always get the arrow, since tapping opens the editor; non-admins get it only when
        // text is cut off.
        if (showMore || spaceInfo.isAdmin) {
            val rightDrawable = ContextCompat.getDrawable(this, R.drawable.space_icon_arrow)!!
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size.
            rightDrawable.setBounds(
                0, 0, rightDrawable.minimumWidth,
                rightDrawable.minimumHeight
            )

            textView.setCompoundDrawables(null, null, rightDrawable, null)
        } else {
            textView.setCompoundDrawables(null, null, null, null)
        }
        // Records the flag only for the two known view codes; other codes leave both flags
        // unchanged.
        if (VIEW_CODE_NAME == viewCode) {
            spaceNameMore = showMore
        } else if (VIEW_CODE_DES == viewCode) {
            spaceDesMore = showMore
        }
    }

    /**
     * setData calls this after setTextContent, so for non-admins the name arrow set there is
     * removed again while the description arrow is kept.
     */
    private fun setAdminUI(isAdmin: Boolean) {
        if (isAdmin) {
            mSpaceIconArrow.visibility = View.VISIBLE
            mSpaceNameText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mSpaceTypeText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mSpaceDescText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mMoreSettingLayout.visibility = View.VISIBLE
            mExitBtn.visibility = View.GONE
        } else {
            mSpaceIconArrow.visibility = View.GONE
            mSpaceNameText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceTypeText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceDescText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceNameText.setCompoundDrawables(null, null, null, null)
            mMoreSettingLayout.visibility = View.GONE
            mExitBtn.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Taps that isFastClick reports within its 1000 ms window are dropped, which keeps double
        // taps from opening screens twice.
        if (ClickUtils.isFastClick(1000L)) {
            return
        }
        if (!this::spaceInfo.isInitialized) {
            return
        }
        when (v.id) {
            R.id.mSpaceNameText -> {
                if (spaceInfo.isAdmin) {
                    // Admins open the editor with 0 for the name and 1 for the description below;
                    // non-admins open a read-only view only when the text was truncated.
                    SpaceInfoModifyActivity.actionStart(this, 0, spaceInfo)
                } else if (spaceNameMore) {
                    // The !! throws if the name is null.
                    SpaceInfoModifyActivity.actionStartForTip(this, getString(R.string.space_name), spaceInfo.chName!!)
                }
            }

            R.id.mSpaceDescText -> {
                if (spaceInfo.isAdmin) {
                    SpaceInfoModifyActivity.actionStart(this, 1, spaceInfo)
                } else if (spaceDesMore) {
                    SpaceInfoModifyActivity.actionStartForTip(this, getString(R.string.space_description), spaceInfo.chDesc ?: getString(R.string.space_setting_describe_empty))
                }
            }

            R.id.mSpaceIconLayout -> {
                if (spaceInfo.isAdmin) {
                    showActionSheetDialog()
                }
            }

            R.id.mOwnerLayout -> {
                // The account service is looked up by route path; the cast below throws if
                // navigation returns null or a different type.
                val service = ARouter.getInstance()
                    .build("/cn_com_talletia_app_account/accountService")
                    .navigation()
                ZLogger.w(
                    "Router",
                    "[getRouterService]: /cn_com_talletia_app_account/accountService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                )
                var account = service as AccountInterface

                account.showPersonalInfo(this, spaceInfo.owner)
            }
            R.id.mExitBtn -> {
                showExitDialog()
            }
            R.id.mMoreSettingLayout -> {
                SpaceInfoSettingMoreActivity.actionStart(this, spaceInfo)
            }
        }
    }



    /**
     * The local state changes before the request is sent; if the view model reports a failure,
     * handleFollowFailResult reverts both the state and the switch. A tracking event records the
     * space id and the new value.
     */
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        when(view.id){
            R.id.mSpaceFollowSwitch -> {
                spaceInfo.isFollow = isChecked
                mViewModel.followSpace(spaceId, isChecked)
                TrackAgentManager.instance?.addWithCustomDataTrackAgent(
                    "Space_single_setFollow",
                    getString(R.string.track_space_single_setting_follow),
                    "/iCenter/Space/",
                    JsonObject().apply {
                        addProperty("space_id", spaceInfo.id)
                        addProperty("follow", isChecked)
                    }
                )
            }
        }
    }

    private fun showExitDialog(){
        // exitSpace runs only after the dialog is confirmed; its result comes back through
        // spaceExitSuccess.
        ConfirmDialog(this)
            .config {
                onConfirm { mViewModel.exitSpace(spaceId) }
            }
            .show(msg = getString(R.string.space_setting_exit_tips))
    }

    /**
     * Opened only for admins: the first item calls startAlbum, the second startCamera.
     */
    private fun showActionSheetDialog(){
        ActionSheetDialog(this)
            .builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setCancelVisible(true)
            .addSheetTextItem(
                getString(R.string.str_select_from_gallery),
                R.color.item_normal_color, object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        startAlbum()
                    }
                })
            .addSheetTextItem(
                getString(R.string.str_take_photo),
                R.color.item_normal_color, object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        startCamera()
                    }

                }).show()
    }

    /**
     * Same picker as startAlbum with the TAKE extra added; both use REQUEST_CODE_PICTURE, so
     * onActivityResult handles either source.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    private fun startCamera() {
        val intent = Intent(this, ContentImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        intent.putExtra("SINGLE_MODE", true)
        intent.putExtra("CROP", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    private fun startAlbum() {
        val intent = Intent(this, ContentImageGridActivity::class.java)
        intent.putExtra("SINGLE_MODE", true)
        intent.putExtra("CROP", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }



    /**
     * Only the picker's own result code is handled; other results and a missing Intent are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SpaceLogger.i(TAG, "requestCode:$requestCode resultCode:$resultCode")
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data == null) {
                return
            }

            // The cast assumes a serialized ArrayList, and images[0] throws if the list is empty.
            val images =
                (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) as java.util.ArrayList<ImageItem>
            //修复部分情况裁剪完成之后，图片的方向发生了错误
            object : Runnable {
                override fun run() {
                    val path = images[0].path ?: ""
                    SpaceLogger.i(TAG, "path:$path")
                    // A nonzero orientation makes rotateZero rewrite the file first, so scaling
                    // starts from an upright image.
                    val rotate = BitmapUtils.getOrientation(path)
                    SpaceLogger.i(TAG, "rotate:$rotate")
                    when(rotate){
                        0 -> {}
                        else -> {
                            BitmapUtils.rotateZero(rotate, path)
                        }
                    }
                    // The image is scaled to the icon view's current pixel size; a null result
                    // means no upload happens.
                    val result = BitmapUtils.scaleToFile(this@SpaceInfoSettingActivity, File(path), mSpaceIconImage.width, mSpaceIconImage.height)
                    result?.also {
                        SpaceLogger.i(TAG, "scale file path:${it.absolutePath}")
                        mViewModel.uploadImage(this@SpaceInfoSettingActivity, spaceId, it)
                    }
                }
            }.run()

        }
    }





    /**
     * The two view codes only tell setTextContent and handleViewContentArrow which field they
     * handle; the request code is matched in onActivityResult.
     */
    companion object {

        const val VIEW_CODE_NAME = 100
        const val VIEW_CODE_DES = 101
        const val REQUEST_CODE_PICTURE = 10011

        /**
         * Entry point for other pages; the space id is the only extra, and initData reads it back.
         */
        fun actionStart(context: Context, spaceId: String){
            var intent = Intent(context, SpaceInfoSettingActivity::class.java)
            intent.putExtra(DataConstant.KEY_SPACE_ID, spaceId)
            context.startActivity(intent)
        }
    }

}
