/*
 * Shows and edits the signed-in user's profile: avatar, signature, mobile and desk-phone numbers,
 * and office location. onCreate wires two PersonPhoneAdapter lists and click handlers, then asks
 * PersonalInfoPresenter for data; the presenter answers through the IPersonalInfoView callbacks,
 * which fill fields that later seed the edit screens. Avatar changes go camera or gallery, then
 * onActivityResult, handleChosePhotoResult (rotate, scale) and a presenter upload, answered in
 * setUserAvatar. Office location takes a second hop: setOfficeLocationInfo queries
 * LocationRespository with this activity as CountryView, and showSuccess turns the returned
 * divisions into names and the location label. Leaving the screen returns the new avatar URL only
 * after a successful upload.
 */
package cn.com.talletia.app.settings.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.PermissionUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.old.personinfo.adapter.PersonPhoneAdapter
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.IPersonalInfoView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.PersonalInfoPresenter
import cn.com.talletia.app.settings.utils.SettingBitmapUtils
import cn.com.talletia.app.settings.utils.SettingConstant
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ImageGridActivity
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.officelocation.OfficeLocationInfo
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog
import cn.com.talletia.zui.widgets.dialog.PermissionDialogUtil
import cn.com.talletia.zui.widgets.imagepicker.TakePhotoActivity

import com.talletia.officelocation.OfficeLocationMainActivity
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division

import kotlinx.android.synthetic.main.setting_activity_setting_personalinfo.*

import java.io.File

/**
 * 个人资料修改界面
 */

class SettingPersonalInfoActivity : PresentationActivity(), IPersonalInfoView
        , CountryContract.CountryView , View.OnClickListener{
    // Created in onCreate before initLoad runs; every data request and the avatar upload go
    // through it, and onDestroy hands it teardown.
    private lateinit var mPresenter: PersonalInfoPresenter
    // Adapter for the desk-phone list in callRecyclerView, filled by loadCalls; the next field
    // serves phoneRecyclerView and loadPhones.
    private lateinit var mCallAdapter: PersonPhoneAdapter
    private lateinit var mPhoneAdapter: PersonPhoneAdapter
    /** 选择照片结果码  */
    private val REQUEST_IMAGE_PICKER = 0x1001

    /** 拍照照片结果码 */
    private val REQUEST_IMAGE_TAKE = 0x1002

    /** 编辑位置  */
    private val REQUEST_POSITION = 0X1003

    /** 编辑座机  */
    private val RESULT_CODE = 2000

    /**签名参数**/
    private val KEY_SIGNATURE = "key_signature"

    // Log tag for avatar handling; TAG_LOG below is used for office-location lookups and their
    // errors.
    private val  TAG = "ProfileActivity"
    private val TAG_LOG = "LocationInfo"

    // Set by setOfficeLocationInfo, rewritten with resolved names and codes in showSuccess, and
    // handed to OfficeLocationMainActivity when the location row is clicked; null until the
    // presenter replies.
    private var mOfficeLocationInfo: OfficeLocationInfo? = null
    // Always this activity, set first in onCreate; showNoPermission casts it to Activity, which
    // holds for that reason.
    private lateinit var mContext: Context
    /** 用户签名  */
    private var signature = ""
    /** 是否更新头像  */
    private var isUpdateHeadIcon = false
    // City lists from the presenter, null until loadCitys and loadInternalCitys run; both go to
    // PhoneEditActivity, the internal list only when editing desk phones.
    private var mCityBeansNormal: ArrayList<CityBean>? = null
    private var mCityBeansInternal: ArrayList<CityBean>? = null

    /** 头像文件的路径 */
    private var headIconFilePath: String? = null
    // Request code for the camera permission; onRequestPermissionsResult matches it.
    private val PERMISSION_CAMERA_REQUEST_CODE = 18

    // Last non-null lists from loadPhones and loadCalls; both are handed to PhoneEditActivity
    // whichever list is edited. A null delivery keeps the previous list here.
    private var mPhoneDatas = ArrayList<PhoneCardBean>()
    private var mCallDatas = ArrayList<PhoneCardBean>()
    // URL from a successful upload; setActivityResult sends it back only while isUpdateHeadIcon is
    // true.
    private var newHeadPath:String=""

   // Scratch results of showSuccess: names and codes of the divisions matching the stored country,
   // province and city codes, reset to empty on every non-empty response.
   private var countryName:String=""
   private var provinceName:String=""
   private var cityName:String=""
   private var countryCode:String=""
   private var provinceCode:String=""
   private var cityCode:String=""

    // Builds an explicit intent with no extras, so onResume leaves the signature label to
    // setPersonalInfo. Being an instance member, it needs an existing instance to be called.
    fun actionStart(context: Context) {
        val intent = Intent(context, SettingPersonalInfoActivity::class.java)
        context.startActivity(intent)
    }

    // Puts the signature under KEY_SIGNATURE; onResume shows it on the label on every resume until
    // handleReqCode removes the extra.
    fun actionStart(context: Context,signature :String?) {
        val intent = Intent(context, SettingPersonalInfoActivity::class.java)
        intent.putExtra(KEY_SIGNATURE,signature)
        context.startActivity(intent)
    }

    // Order matters: mPresenter and both adapters must exist before initLoad, because presenter
    // callbacks write straight into the adapters and views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this@SettingPersonalInfoActivity
        setContentView(R.layout.setting_activity_setting_personalinfo)
        mPresenter = PersonalInfoPresenter(this)
        initView()
        initData()
        initListener()
        initLoad()
    }

    // Both lists use vertical LinearLayoutManagers; each adapter stays empty until its load
    // callback arrives.
    private fun initView() {
        mCallAdapter = PersonPhoneAdapter(this)
        callRecyclerView.layoutManager = LinearLayoutManager(this)
        callRecyclerView.adapter = mCallAdapter
        mPhoneAdapter = PersonPhoneAdapter(this)
        phoneRecyclerView.layoutManager = LinearLayoutManager(this)
        phoneRecyclerView.adapter = mPhoneAdapter
    }

    /** 权限申请回调接口  */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //拍照
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // Only one permission is requested under this code, so only the first result is
            // checked; an empty array counts as denied and shows the camera permission dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentTakePhoto()
            } else {
                showNoPermission(getString(R.string.permission_camera))
            }
        }

    }

    // Without a current user number no request is sent and the screen keeps its empty layout;
    // otherwise three independent requests go out and answer through the view callbacks in any
    // order.
    private fun initLoad() {
        if (TextUtils.isEmpty(AccountApiUtils.getCurrUserNo())) {
            return
        }
        mPresenter.getPersonalInfo()
        mPresenter.getPhoneAreaInfo()
        mPresenter.getOfficeLocationInfo()
    }

    private fun initData() {

    }


    private fun initListener() {
        //TopNavBar
        setting_personInfo_topbar.setLeftImageClickListener(View.OnClickListener {
            setActivityResult()
            finish()
        })
        //常用电话编辑
        llPhoneEmpty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tracking is sent only when SettingConstant.isCtyun() is false.
                if (!SettingConstant.isCtyun()) {
                    TrackAgentManager.instance?.addCustomTrackAgent("Mobile_edit",
                            getString(R.string.trace_profile_mobile_edit_tag),
                            "/Profile",
                            "",
                            null)
                }
                // The true flag opens mobile editing with the normal city list and null for the
                // internal one; onActivityResult reloads phone info when this screen returns
                // RESULT_CODE as its result code.
                PhoneEditActivity.actionStart(this@SettingPersonalInfoActivity, true, mCityBeansNormal, null, mPhoneDatas, mCallDatas, RESULT_CODE)
            }
        })
        //常用话机编辑
        llCallEmpty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!SettingConstant.isCtyun()) {
                    TrackAgentManager.instance?.addCustomTrackAgent("Phone_edit",
                            getString(R.string.trace_profile_phone_edit_tag),
                            "/Profile",
                            "",
                            null)
                }
                // The false flag opens desk-phone editing and passes both city lists; both current
                // number lists go in either case.
                PhoneEditActivity.actionStart(this@SettingPersonalInfoActivity, false, mCityBeansNormal, mCityBeansInternal, mPhoneDatas, mCallDatas, RESULT_CODE)
            }
        })
        // The head row and the avatar image open the same action sheet; the signature and location
        // rows open their edit screens, all dispatched in onClick.
        setting_personInfo_layout_head.setOnClickListener(this)
        setting_personInfo_img_head.setOnClickListener(this)
        setting_personInfo_layout_signature.setOnClickListener(this)
        setting_personInfo_layout_location.setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        val intent = intent
        if (intent != null) {
            // This local shadows the signature field, so only the label changes here; the field
            // keeps the value from setPersonalInfo or handleReqCode. An empty or absent extra
            // leaves the label alone.
            val signature = intent.getStringExtra(KEY_SIGNATURE)
            if (!TextUtils.isEmpty(signature)) {
                setting_personInfo_tv_signature.text = signature
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.setting_personInfo_layout_head) {
            showActionSheetDialog()
        } else if (id == R.id.setting_personInfo_img_head) {
            showActionSheetDialog()
        } else if (id == R.id.setting_personInfo_layout_signature) {
            // Passes the signature field, which holds an empty string when none is set.
            EditSignatureActivity.actionStart(this@SettingPersonalInfoActivity, signature)
        } else if (id == R.id.setting_personInfo_layout_location) {
            // Passes the info object that showSuccess may have rewritten with resolved names; it
            // is null if the location request has not answered yet.
            OfficeLocationMainActivity.actionStart(this@SettingPersonalInfoActivity, mOfficeLocationInfo)

        }
    }


    /**
     * 显示修改头像操作面板
     */
    private fun showActionSheetDialog() {
        // The sheet closes on back or an outside touch; each item dismisses it after starting its
        // action.
        val dialog = ActionSheetDialog(mContext)
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
        dialog.addSheetTextItem(mContext.getString(R.string.zui_setting_str_take_photo),
                R.color.group_normal_TextColor,
                object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        intentTakePhoto()
                        dialog.dismiss()
                    }

                })

        dialog.addSheetTextItem(
                mContext.getString(R.string.zui_setting_str_select_from_gallery),
                R.color.group_normal_TextColor,
                object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        intentPhotoAcitvity()
                        dialog.dismiss()
                    }
                })

        dialog.show()
    }

    /**
     * 调用拍照界面
     */
    private fun intentTakePhoto() {
        // Without camera permission the request path runs instead, and the camera opens later from
        // onRequestPermissionsResult.
        if (!PermissionUtil.hasCameraPermission(mContext)) {
            Log.e("permission", "no permission of camera")
            checkPermissionAndCamera()
            return
        }
        val intent = Intent(mContext, TakePhotoActivity::class.java)
        startActivityForResult(intent, REQUEST_IMAGE_TAKE)
    }

    /**
     * 申请相机权限
     */
    private fun checkPermissionAndCamera() {
        val permission = Manifest.permission.CAMERA;
        // Checks against the application context; if already granted it goes straight back into
        // intentTakePhoto.
        if (ContextCompat.checkSelfPermission(this@SettingPersonalInfoActivity.application, permission) == PackageManager.PERMISSION_GRANTED) {
            intentTakePhoto()
        } else {
            // The answer arrives in onRequestPermissionsResult under
            // PERMISSION_CAMERA_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, arrayOf<String>(permission), PERMISSION_CAMERA_REQUEST_CODE)
        }

    }

    /**
     * 调用相册界面
     */
    private fun intentPhotoAcitvity() {
        // Unlike the camera path, storage permission is not requested here; the user only gets the
        // dialog pointing to settings.
        if (!PermissionUtil.hasExternalPermission(mContext)) {
            Log.e("permission", "no permission of SD")
            showNoPermission(getString(R.string.permission_storage))
            return
        }
        val intent = Intent(mContext, ImageGridActivity::class.java)
        // The picker runs in single-selection mode without its camera tile, so
        // handleChosePhotoResult reads just the first returned item.
        intent.putExtra("single_model", true)
        intent.putExtra("is_show_camera", false)
        startActivityForResult(intent, REQUEST_IMAGE_PICKER)
    }

    /**
     * 未打开对应权限时，显示权限弹框
     * @param msg String
     */
    protected fun showNoPermission(msg: String) {
        // Confirming opens the system app-details settings page for this app's package so the user
        // can grant the permission by hand; cancelling does nothing.
        PermissionDialogUtil.showPermissionInfo(
                mContext as Activity,
                msg,
                object : IPermissionDialog {
                    override fun sureOnClick() {
                        val localIntent = Intent()
                        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        localIntent.data = Uri.fromParts("package",
                                BaseApp.getInstance().getPackageName(), null)
                        mContext.startActivity(localIntent)
                    }

                    override fun cancelOnClick() {
                    }

                })
    }

    /**
     * 处理选图、拍照及各编辑页面的返回结果
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image results are chosen by request code whatever the result code;
        // handleChosePhotoResult returns on null data. The other screens are told apart by the
        // result code they return, so RESULT_CODE and REQUEST_POSITION are compared with
        // resultCode, and the first matching branch wins.
        if (REQUEST_IMAGE_PICKER == requestCode) {
            handleChosePhotoResult(data, requestCode)
        } else if (REQUEST_IMAGE_TAKE == requestCode) {
            handleChosePhotoResult(data, requestCode)
        } else if (RESULT_CODE == resultCode) {
            mPresenter.getPhoneInfo()
        } else if (REQUEST_POSITION == resultCode) {
            mPresenter.getOfficeLocationInfo()
        }else if(EditSignatureActivity.RESULT_CODE == resultCode){
            if (EditSignatureActivity.RESULT_CODE == resultCode) {
                handleReqCode(data)
            }
        }
    }

    /**
     * EditSignatureActivity返回结果处理
     *
     * @param data
     * @return data 为空时返回 true
     */
    private fun handleReqCode(data: Intent?): Boolean {
        // Returns true when there is no data; onActivityResult ignores the return value.
        if (data == null) return true
        // Expects a UserSignatureInfo parcelable under key_signature_result.
        val userSignatureInfo = data
                .getParcelableExtra<Parcelable>("key_signature_result") as UserSignatureInfo
        signature = userSignatureInfo.getSignature()
        // Removing the launch extra stops onResume from putting the old signature back on the
        // label when this screen resumes after the edit.
        intent.removeExtra(KEY_SIGNATURE)
        // An empty signature shows the not-filled text while the field keeps the empty string for
        // the next edit.
        if (TextUtils.isEmpty(signature)) {
            setting_personInfo_tv_signature.setText(R.string.str_not_filled)
        } else {
            setting_personInfo_tv_signature.setText(signature)
        }
        return false
    }

    override fun setPersonalInfo(userInfo: UserInfo?) {
        // Posted to the UI thread so the view updates happen there whichever thread the presenter
        // calls from.
        runOnUiThread {

            // A null signature is stored as an empty string, and that value is later passed to
            // EditSignatureActivity. The label checks the original value, so it
            // still shows "not filled".
            signature=userInfo?.signature?.toString() ?: ""
            if (TextUtils.isEmpty(userInfo?.signature)) {
                setting_personInfo_tv_signature.setText(R.string.str_not_filled)
            } else {
                setting_personInfo_tv_signature.setText(userInfo?.signature)
            }
            // Without a head icon the image keeps its current drawable; otherwise it loads
            // circle-cropped with the default avatar as placeholder and error image.
            if (userInfo?.headIcon != null) {

                GlideUtils.loadImage(this@SettingPersonalInfoActivity, userInfo?.headIcon!!,
                 setting_personInfo_img_head,GlideOptions.Builder().placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            .errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            .circleCrop()
                            .donAnimate()
                            .build())
            }
        }
    }


        /**
         * 处理 相机拍照或图库选择 返回数据
         * @param data Intent
         * @param requestCode Int
         */
        private fun handleChosePhotoResult(data: Intent?, requestCode: Int) {
            // Null data ends here without any toast.
            if (data == null) {
                return
            }
            // Gallery results carry an ImageItem list under ImagePicker.EXTRA_RESULT_ITEMS; camera
            // results carry a path list under select_path_result, whose first entry is used. An
            // empty gallery list leaves headIconFilePath at its previous value.
            if (requestCode == REQUEST_IMAGE_PICKER) {
                val images = data
                        .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null && images.isNotEmpty()) {
                    val image = images[0]
                    headIconFilePath = image.path
                }
            } else {
                headIconFilePath = data
                        .getStringArrayListExtra("select_path_result")!![0]
            }
            try {
                // A photo with a non-zero degree is rotated in place so the upload is upright,
                // then it is scaled to the avatar view's current width and height.
                val degree = SettingBitmapUtils.getPhotoDegree(headIconFilePath)
                if (degree != 0) {
                    SettingBitmapUtils.rotaingPictureZero(degree, headIconFilePath)
                }
                val toFile = SettingBitmapUtils.scaleToFile(
                        mContext,
                        File(headIconFilePath), setting_personInfo_img_head.width,
                        setting_personInfo_img_head.height)
                if (toFile != null) {
                    Log.i(TAG, "compressed file " + toFile.absolutePath)
                    // The upload answer comes back through setUserAvatar.
                    mPresenter!!.uploadAvatar(toFile)
                } else {
                    Log.e(TAG, "compressed file is null")
                }
            } catch (e: Exception) {
                // Any exception in rotation, scaling or the upload call shows the upload-error
                // toast via setUserAvatarFailure.
                Log.e(TAG, "headIconFilePath is null,e==$e")
                setUserAvatarFailure()
            }

        }

        override fun setUserAvatar(avatarUrl: String?) {
            // An empty or null URL counts as a failed upload: the failure toast shows and nothing
            // is recorded.
            if (TextUtils.isEmpty(avatarUrl)) {
                val toast = Toast.makeText(this@SettingPersonalInfoActivity,
                        R.string.str_setting_personinfo_avatar_failure,
                        Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            // These two fields are what setActivityResult sends back when the screen is left.
            isUpdateHeadIcon = true
            newHeadPath=avatarUrl!!
            val toast = Toast.makeText(this@SettingPersonalInfoActivity
                    , R.string.str_setting_personinfo_avatar_success, Toast.LENGTH_SHORT)
            toast.show()
            GlideUtils.loadImage(this@SettingPersonalInfoActivity, avatarUrl,
                    setting_personInfo_img_head,
                    GlideOptions.Builder().placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            .errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            .circleCrop()
                            .donAnimate()
                            .build())
        }

        override fun setOfficeLocationInfo(locationInfo: OfficeLocationInfo?) {
                SettingLogger.e(TAG_LOG, "---locationInfo----"+locationInfo)
            // A new repository per call; passing this activity as the CountryView routes the
            // answer to showSuccess or showError.
            var mCountryRespository = LocationRespository()
            mOfficeLocationInfo = locationInfo
            // The lookup is keyed by cityCode with the arguments 1 and 300; when cityCode is null
            // no lookup runs and the label keeps its text, though the info object is still stored.
            locationInfo?.cityCode?.let { mCountryRespository.getCountryInfoList(it,1,300,this) }

        }

        override fun setUserAvatarFailure() {
            val toast = Toast.makeText(this@SettingPersonalInfoActivity,
                    R.string.tip_upload_error,
                    Toast.LENGTH_SHORT)
            toast.show()
        }

        override fun loadPhones(datas: ArrayList<PhoneCardBean>?) {
            if (datas != null) {
                mPhoneDatas = datas
            }
            // Null or empty shows the input placeholder; INVISIBLE keeps the list's layout space.
            // The adapter gets the delivered value even when null.
            if (datas == null || datas.isEmpty()) {
                phoneInput.visibility = View.VISIBLE
            } else {
                phoneInput.visibility = View.INVISIBLE
            }
            mPhoneAdapter.setDatas(datas)
        }

        override fun loadCalls(datas: ArrayList<PhoneCardBean>?) {
            if (datas != null) {
                mCallDatas = datas
            }
            // Same rule as loadPhones, for the desk-phone placeholder and list.
            if (datas == null || datas.isEmpty()) {
                callInput.visibility = View.VISIBLE
            } else {
                callInput.visibility = View.INVISIBLE
            }
            mCallAdapter.setDatas(datas)
        }

        override fun loadCitys(datas: ArrayList<CityBean>?) {
            // Only stored, for the PhoneEditActivity launches in initListener.
            mCityBeansNormal = datas
        }

        override fun loadInternalCitys(datas: ArrayList<CityBean>?) {
            mCityBeansInternal = datas
        }

        override fun loadInfoError() {
            // Shown for a failed profile request; this callback retries nothing.
            val msg = mContext!!.getResources().getString(R.string.setting_string_request_failure)
            val toast = Toast.makeText(this@SettingPersonalInfoActivity, msg, Toast.LENGTH_SHORT)
            toast.show()
        }

        override fun loading() {
        }

        override fun onDestroy() {
            super.onDestroy()
            // Presenter teardown runs after the activity's own.
            mPresenter.onDestroy()
        }

        fun setActivityResult() {
            // Sets RESULT_OK with the new URL under headIconFilePath only after a successful
            // upload; otherwise no result is set and the caller gets the platform default. The
            // flag is cleared, so a later call adds nothing.
            if (isUpdateHeadIcon) {
                val intent = Intent()
                intent.putExtra("headIconFilePath", newHeadPath);
                setResult(Activity.RESULT_OK, intent)
                isUpdateHeadIcon = false
            }
        }

        override fun onBackPressedSupport() {
            // Same result step as the top-bar back arrow, run before the default back handling.
            setActivityResult()
            super.onBackPressedSupport()
        }

        override fun showError(msg: String?, code: String?) {
            // Only logs; the location label keeps its previous text.
            SettingLogger.e(TAG_LOG, "---showError----" + msg)
        }

        // Joins non-empty parts with a dash, skipping the literal text null that toString() yields
        // for missing division names. Example: (Guangdong, null, Room 5) gives Guangdong-Room 5;
        // if every part is dropped, the please-fill prompt is returned.
        private fun joinLocationParts(vararg parts: String?): String {
            val joined = parts.filter { !TextUtils.isEmpty(it) && it != "null" }.joinToString("-")
            return if (TextUtils.isEmpty(joined)) getString(R.string.str_setting_personinfo_please) else joined
        }

        override fun showSuccess(list: BaseAppData<Division>?) {
            SettingLogger.e(TAG_LOG, "---showSuccess----" + list)
            val rows = list?.rows
            // Null or empty rows change nothing: the fields and the label keep their previous
            // values.
            if(rows != null && rows.isNotEmpty()){
               // Reset first, so a code that matches no row in this response ends up empty rather
               // than stale.
               countryName=""
               provinceName=""
               cityName=""
               countryCode=""
               provinceCode=""
               cityCode=""
               // Each row is tested against country, then province, then city code; the else-if
               // lets a row fill at most one slot, and a later row with the same code overwrites
               // an earlier one. Names follow the UI language, and a null name becomes the text
               // null through toString().
               for(i in rows.indices){
                  if(rows.get(i).code==mOfficeLocationInfo?.countryCode){
                      countryName= if(Languages.isChinese()){
                          rows.get(i).name.toString()
                      }else{
                          rows.get(i).nameEn.toString()
                      }
                      countryCode=rows.get(i).code.toString()
                  } else if(rows.get(i).code==mOfficeLocationInfo?.provinceCode){
                      provinceName=if(Languages.isChinese()){
                          rows.get(i).name.toString()
                      }else{
                          rows.get(i).nameEn.toString()
                      }
                      provinceCode=rows.get(i).code.toString()
                  }else if(rows.get(i).code==mOfficeLocationInfo?.cityCode){
                      cityName=if(Languages.isChinese()){
                          rows.get(i).name.toString()
                      }else{
                          rows.get(i).nameEn.toString()
                      }
                      cityCode=rows.get(i).code.toString()
                  }
               }
                when {
                        // Names containing none of the listed markers get the full
                        // country-province-city-detail label; the rest drop the country. Example:
                        // Japan, Tokyo, empty city, detail Room 5 gives Japan-Tokyo-Room 5, while
                        // China, Guangdong, Shenzhen with no detail gives Guangdong-Shenzhen. An
                        // empty countryName also takes this first branch.
                        !(countryName.contains("中国") ||
                                countryName.contains("China") ||
                        countryName.contains("Hong Kong") ||
                        countryName.contains("Macau") ||
                        countryName.contains("Taiwan")) -> {
                            // The resolved names and codes are written back so
                            // OfficeLocationMainActivity starts from them. A field whose code
                            // matched no row is written back as an empty string.
                            mOfficeLocationInfo?.countryName = countryName
                            mOfficeLocationInfo?.countryCode = countryCode
                            mOfficeLocationInfo?.provinceName = provinceName
                            mOfficeLocationInfo?.provinceCode = provinceCode
                            mOfficeLocationInfo?.cityName=cityName
                            mOfficeLocationInfo?.cityCode=cityCode

                                // 国家-省-市-详细地址，跳过空值
                                val addressBuilder = StringBuilder()
                                // Each part is appended only when non-empty and not the literal
                                // null, with a dash only between parts; the result matches
                                // joinLocationParts with the country in front.
                                if(!TextUtils.isEmpty(countryName)&&(countryName!="null")){
                                    addressBuilder.append(countryName)
                                }
                                if(!TextUtils.isEmpty(provinceName)&&(provinceName!="null")){
                                    if(!TextUtils.isEmpty(addressBuilder)){
                                        addressBuilder.append("-")
                                        addressBuilder.append(provinceName)
                                    }else{
                                        addressBuilder.append(provinceName)
                                    }
                                }

                                if(!TextUtils.isEmpty(cityName)&&(cityName!="null")){
                                    if(!TextUtils.isEmpty(addressBuilder)){
                                        addressBuilder.append("-")
                                        addressBuilder.append(cityName)
                                    }else{
                                        addressBuilder.append(cityName)
                                    }
                                }
                                if(!TextUtils.isEmpty(mOfficeLocationInfo?.detailLocation)&&(mOfficeLocationInfo?.detailLocation!="null")){
                                    if(!TextUtils.isEmpty(addressBuilder)){
                                        addressBuilder.append("-")
                                        addressBuilder.append(mOfficeLocationInfo?.detailLocation)
                                    }else{
                                        addressBuilder.append(mOfficeLocationInfo?.detailLocation)
                                    }
                                }
                                val addressStr= addressBuilder.toString()
                                // An address with no usable part shows the please-fill prompt.
                                setting_personInfo_tv_location.text=if(TextUtils.isEmpty(addressStr)){
                                    getString(R.string.str_setting_personinfo_please)
                                }else{
                                    addressStr
                                }
                        }
                        else -> {
                            // Same write-back as the other branch, so OfficeLocationMainActivity
                            // starts from the resolved values here too.
                            mOfficeLocationInfo?.countryName = countryName
                            mOfficeLocationInfo?.countryCode = countryCode
                            mOfficeLocationInfo?.provinceName = provinceName
                            mOfficeLocationInfo?.provinceCode = provinceCode
                            mOfficeLocationInfo?.cityName=cityName
                            mOfficeLocationInfo?.cityCode=cityCode
                            // Empty or "null" province or city names are skipped here too, and
                            // the prompt is shown when nothing remains.
                            if (TextUtils.isEmpty(mOfficeLocationInfo?.detailLocation) || mOfficeLocationInfo?.detailLocation == "null") {

                                // 设置无地址
                                setting_personInfo_tv_location.text = joinLocationParts(provinceName, cityName)
                            } else {
                                // 设置有地址
                                setting_personInfo_tv_location.text = joinLocationParts(provinceName, cityName, mOfficeLocationInfo?.detailLocation)
                            }
                        }
                    }

            }
        }
}
