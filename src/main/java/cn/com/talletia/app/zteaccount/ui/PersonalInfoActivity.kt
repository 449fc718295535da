/*
 * Shows a person's profile screen: it resolves which account to show, fetches that account's
 * display details off the main thread, and fills the name, account name, head image and a list of
 * extended info rows. The details callback stores accountInfo, headUrl and locationInfoList, which
 * the click handlers and the later division lookup read. When the details carry a city code, a
 * second lookup returns division names to showSuccess, which rewrites the office location row in
 * place. Decoration medals load separately through DecorationPresenter; clicking a medal opens a
 * route with an RNParamInfo and records a tracking event.
 */
package cn.com.talletia.app.zteaccount.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.ztepermission.annotation.RequestFunctionParam
import cn.com.talletia.android.ztepermission.annotation.RequestPermission
import cn.com.talletia.android.ztepermission.annotation.RequestPermissionContext
import cn.com.talletia.app.zteaccount.AccountService
import cn.com.talletia.app.zteaccount.PersonInfoLogger
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationPresenter
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.officelocation.OfficeLocationInfo
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.ztetransiturl.bean.RNParamInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_personal_info.*

/**
 *@description: 个人信息activity
 */
class PersonalInfoActivity : PresentationActivity(), IDecorationView, CountryContract.CountryView{
    /**账号ID**/
    private lateinit var accountId: String
    /**账号信息**/
    private var accountInfo: AccountDisplayDetails? = null
    /**装饰数据**/
    private var decorationInfos: MutableList<DecorationInfo>? = null
    /**装饰适配**/
    private lateinit var decorationRvAdapter: DecorationRvAdapter
    // Created in onCreate after the account id is known; its query result arrives in
    // onQueryDecorationSuccess.
    private lateinit var mPresenter: DecorationPresenter
    // Holds the account details subscription so onDestroy can dispose it.
    private var observer: Disposable? = null
    /**办公地址信息**/
    private var locationInfoList: OfficeLocationInfo? = null
    // Name and code fields start empty and are filled by showSuccess only from rows whose code
    // matches the stored location codes.
    private var countryName: String? = "";
    private var provinceName: String? = "";
    private var cityName: String? = "";
    private var countryCode="";
    private var provinceCode="";
    private var cityCode="";

    companion object {
        private const val functionName = "拨打电话"
        private const val functionNameEn = "MakePhoneCall"
        /**
         * Request code passed to the CALL_PHONE permission request on checkAppPermissions.
         */
        private const val phoneCallRequest = 153
        /**
         * 获取我的基本信息后显示的activity传递accountId时的key值
         */
        const val EXTRA_KEY_ACCOUNT_ID = "accountId"
    }
    // The denial callback is named by the string "onDenied", so renaming that method breaks the
    // link; the body runs only once CALL_PHONE is granted.
    @RequestPermission(permission = [Manifest.permission.CALL_PHONE],requestCode = phoneCallRequest, onDeniedCallBack = "onDenied")
    fun checkAppPermissions(@RequestPermissionContext context:Context,@RequestFunctionParam functionName: String, number: String) {
        callPhone(number)
    }

    // Built during construction with this activity; initView attaches it to extinfoList and the
    // details callback fills it.
    private val infoAdapter = ExtInfoAdapter(this)
    /**账号服务**/
    private val accountService by lazy {
        // Resolved on first use; the plain cast throws if the route yields null or another type,
        // so the first access to accountService fails in that case.
        val routerService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = " +
                (if (routerService != null) routerService.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        routerService as AccountInterface
    }

    /**头像服务**/
    private val userHeadService by lazy {
        val routerService = ARouter.getInstance().build("/cn_com_talletia_user_head/UserHeadImageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = " +
                (if (routerService != null) routerService.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        routerService as UserHeadImageInterFace
    }
    // Empty until the details callback sets it from mainInfo.headIcon; the head image click passes
    // whatever value it holds at that moment.
    private var headUrl: String = ""
    override fun onGetDecorationPointSuccess(show: Boolean) {
    }
    // Order matters: initData must set the lateinit accountId before initView, loadAccountInfo or
    // the presenter read it, and initView must attach the adapter before the details callback
    // fills it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)

        initData()
        initView()
        loadAccountInfo()
        if ("icenter" == "ctyun") {
            return
        }
        mPresenter = DecorationPresenter(this)
        mPresenter.getDecorationList(accountId)
    }
    /**
     * view中的控件初始化
     */
    private fun initView(){
        mineInfoBackButton.setOnClickListener {
            finishActivity()
        }
        extinfoList.layoutManager = LinearLayoutManager(this)
        extinfoList.adapter = infoAdapter
        infoAdapter.setOnClickListener(View.OnClickListener {
            // Rows without a tag are ignored; a tagged row must hold an ExtendInfo, and only
            // mobile or outline-phone rows start a call.
            if(it.tag == null) return@OnClickListener
            val extendInfo = it.tag as AccountDisplayDetails.ExtendInfo

            if(extendInfo.isMobile || extendInfo.isOutlinePhone){
                checkAppPermissions(this,functionName,extendInfo.callInfo)
            }
        })

        mineInfoHeadImg.setOnClickListener {
            // Opens the large picture viewer with the current headUrl; before the details load,
            // this passes an empty string.
            headUrl?.let { head ->
                (ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation() as SettingInterface)
                        ?.openViewBigPicActivity(this,head,accountId)
            }

        }

        val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (if (messageService != null) messageService.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        // The safe cast yields null when the message route is missing or of another type, which
        // hides the send button below.
        val imService = messageService as? IMessageInterface
        if(imService!=null && imService.messageIsReady){
            sendmsg.visibility = View.VISIBLE
        }else{
            sendmsg.visibility = View.GONE
        }
        sendmsg.setOnClickListener {
            // Clicks do nothing until the details have loaded; afterwards the screen always closes
            // with RESULT_OK, whether or not a chat was opened.
            if(accountInfo!=null){
                if(imService!=null && imService.messageIsReady){
                    imService.chatTo(this,accountInfo?.mainInfo?.accountId ?: "",accountInfo?.mainInfo?.name ?: "")
                }
                finishActivity()
            }
        }

    }
    /**
     * 关闭当前界面
     */
    private fun finishActivity() {
        // Every close through this method reports RESULT_OK, including the back button.
        setResult(Activity.RESULT_OK)
        finish()
    }
    /**
     * activity销毁
     */
    override fun onDestroy() {
        // Disposing stops the details callbacks from touching views or showing dialogs after the
        // activity is gone.
        observer?.dispose()
        super.onDestroy()
    }
    /**
     * 加载用户的信息
     */
    @SuppressLint("MissingPermission")
    private fun loadAccountInfo(){
        //验证当前的网络
        val connected = ((this.getSystemService(Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager)?.activeNetworkInfo?.isConnected) ?: false;
        // Without a connected network only a toast is shown; no progress appears, no request is
        // made, and the screen stays unfilled.
        if (!connected) {
            Toast.makeText(this, R.string.account_network_is_unavailable, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Hidden again in both the item and error callbacks.
        showProgress()
        observer = accountService.getAccountDisplayDetails(accountId)//获取用户基本信息数据
                .subscribeOn(Schedulers.io())//网络请求作为io线程
                .observeOn(AndroidSchedulers.mainThread())//展示数据为主线程
                .subscribe({//onNext
                    hideProgress()
                    accountInfo = it
                    it.setupForUiDisplay()
                    // Only when a head icon exists is the URL saved under accountId and loaded
                    // into mineInfoHeadImg; otherwise headUrl stays as it was.
                    if(it.mainInfo?.headIcon != null) {
                        headUrl = it.mainInfo?.headIcon!!
                        PersonInfoLogger.i("PersonalInfoActivity", "loadAccountInfo headUrl--->$headUrl")
                        userHeadService.saveUserHeadUrl(accountId, headUrl)
                        userHeadService.fillUserHead(this, accountId, mineInfoHeadImg)
                    }
                    mineInfoNameTv.text = it.mainInfo?.name
                    mineInfoAccountTv.text = it.mainInfo?.accountName
                    val extendInfo: List<AccountDisplayDetails.ExtendInfo>? = it.extendInfo
                    // Kept for showSuccess, which matches division codes against it; the division
                    // lookup starts only when cityCode is non-null, and it reports back through
                    // this activity as CountryView.
                    locationInfoList = it.locationInfo;
                    locationInfoList?.let { locationinfolists->
                        locationinfolists.cityCode?.let { citycodes->
                            LocationRespository().getCountryInfoList(citycodes,1, 300,this)
                        }
                    }
                    // A null extendInfo leaves the list unchanged and shows a data error toast.
                    if (extendInfo != null) {
                        infoAdapter.updateAll(extendInfo)
                    }else{
                        Toast.makeText(this, R.string.error_data_trans, Toast.LENGTH_SHORT).show()
                    }
                },//onError
                {throwable->
                    hideProgress()
                    // ServiceApiFailureError and its subclasses show and log the server message;
                    // any other error shows the network-unavailable text.
                    if(ServiceApiFailureError::class.java.isAssignableFrom(throwable.javaClass)) {
                        val asError =  throwable as ServiceApiFailureError
                        Toast.makeText(this,  asError.message, Toast.LENGTH_SHORT
                        ).show()
                        AccountService.logger.e("PersonalInfoActivity",asError.message)
                    }else{
                        Toast.makeText(this, R.string.account_network_is_unavailable, Toast.LENGTH_SHORT
                        ).show()
                    }
                },
            { //onComplete
                // Runs when the details stream completes; the dialog it opens can only be closed
                // by confirming, which also closes the screen.
                showNoPermissionAlert()
            }
        )
    }

    /**
     * 获取权限失败
     */
    fun onDenied(permission:String){
        // A denied CALL_PHONE permission is only logged; no call is made.
        Log.i("PersonalInfoActivity","permission---false")
    }
    /**
     * 拨打电话
     * @param number 电话号码
     */
    private fun callPhone(number: String) {
        // An empty number does nothing; spaces are removed before building the URI, for example
        // "123 456" becomes "tel:123456".
        if (!TextUtils.isEmpty(number)) {
            //移除空格符
            val num = number.replace(" ", "")
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            val data: Uri = Uri.parse("tel:" + num)
            intent.data = data
            // ACTION_CALL dials directly rather than opening the dialer, which is why callers go
            // through the CALL_PHONE permission wrapper.
            startActivity(intent)
        }
    }

    /***
     * 初始化数据
     * */

    fun initData() {
        // An explicit extra wins; otherwise the current user's number is used, and with no
        // logged-in user LogicError is thrown out of onCreate.
        this.accountId = if (this.intent.hasExtra(EXTRA_KEY_ACCOUNT_ID)) {
            this.intent.getStringExtra(EXTRA_KEY_ACCOUNT_ID)
        } else AccountApiUtils.getCurrUserNo() ?: throw LogicError("user not logged in")
    }


    /**
     * 无权限提示
     */
    private fun showNoPermissionAlert(){
        val commonDialog =  CommonDialog(this, true, false)
        commonDialog.setContentText(getString(R.string.account_no_permisson))// 内容信息
        commonDialog.setCanceledOnTouchOutside(false)//点击空白处不可取消
        commonDialog.contentGravity = Gravity.CENTER//内容位置
        commonDialog.setCancelable(false)
        // Cancel and outside touches are disabled, so this button is the only way to dismiss the
        // dialog.
        commonDialog.setSureBtnClicklistener { //点击确定关闭弹窗并退出
            commonDialog.dismiss()
            finishActivity()
        }
        commonDialog.show()
    }

    /**
     * 装饰信息
     * */
    override fun onQueryDecorationSuccess(infos: MutableList<DecorationInfo>?) {
        // Null or empty results leave decorationRv untouched.
        if (infos==null||infos.isEmpty()) return
        decorationRv.visibility = View.VISIBLE
        // Stored so the click listener can check the item at the clicked position.
        decorationInfos = infos
        //初始化查询装饰列表的布局管理器
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        decorationRv.layoutManager = mLayoutManager
        // A new adapter and listener are installed on every successful query.
        decorationRvAdapter= DecorationRvAdapter(this, false)
        decorationRv.adapter = decorationRvAdapter
        decorationRvAdapter.updateAll(infos)
        //点击跳转到勋章页面
        decorationRvAdapter.setDecorationIconClickListener(object : DecorationRvAdapter.OnDecorationLayoutClickListener {
            override fun onDecorationLayoutClick(position: Int, decorationOpenViewInfo: DecorationInfo.OpenViewInfo?, id: String?) {
                if (decorationInfos?.get(position) == null) {
                    Toast.makeText(this@PersonalInfoActivity,R.string.app_open_fail,Toast.LENGTH_SHORT).show()
                    return
                }
                if (decorationOpenViewInfo == null) {
                    Toast.makeText(this@PersonalInfoActivity,R.string.app_open_fail,Toast.LENGTH_SHORT).show()
                    ZLogger.w("PersonalInfoActivity","openViewInfo is null")
                    return
                }
                var appInfo = decorationOpenViewInfo.appInfo
                // A missing appId or packageName returns silently, unlike the other checks, which
                // show a toast.
                if (appInfo == null|| TextUtils.isEmpty(appInfo.appId)||TextUtils.isEmpty(appInfo.packageName)){
                    return
                }
                if (appInfo.appIcon == null || appInfo.appName == null || appInfo.appNameEn == null || decorationOpenViewInfo.param == null) {
                    Toast.makeText(this@PersonalInfoActivity,R.string.app_open_fail,Toast.LENGTH_SHORT).show()
                    return
                }
                // The non-null assertions rely on the checks just above; param is serialized to
                // JSON for the route.
                val rnParamInfo = RNParamInfo(appInfo.appId!!, appInfo.appIcon!!,
                        appInfo.appName!!, appInfo.appNameEn!!, appInfo.packageName!!, false,"iCenterDecoration",
                        JsonUtil.toJson(decorationOpenViewInfo.param!!))
                ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, " + TraceUtil.of(3))
                // Navigates with no context and no callback, so failures of this route are not
                // reported here.
                ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
                        .withObject("rn_param", rnParamInfo)
                        .navigation(null as Context?, null as NavigationCallback?)
                //如果是ctyun,屏蔽勋章上报
                if ("icenter" == "ctyun") {
                    return
                }
                // The same level feeds both the event name and its value, for example level "3"
                // gives "Setting_medal_3".
                val level = decorationOpenViewInfo.param!!.get("level")
                TrackAgentManager.instance?.addWithEmployTrackAgent(this@PersonalInfoActivity, "Setting_medal_${level}", level, "/iCenter/","")
            }
        })
    }

    // Loading and failure callbacks of the decoration queries are left empty, so those states show
    // nothing.
    override fun loading() {
    }

    override fun onGetDecorationPointFailure() {
    }

    override fun onQueryDecorationFailure() {
    }

    override fun onSetDecorationRead(aBoolean: Boolean?) {
    }

    // Null rows change nothing; otherwise names are collected first and then written into the
    // office location row.
    override fun showSuccess(list: BaseAppData<Division>?) {
        val rows: MutableList<Division>? = list?.rows
        if (rows != null) {
            // The else-if chain checks country, then province, then city, so a row whose code
            // matches the country code never fills the province or city slot.
            for ((index) in rows.withIndex()) {
                if (rows[index].code == locationInfoList?.countryCode)
                {
                    countryName = rows[index].displayName
                    countryCode = rows[index].code.toString()
                } else if (rows[index].code == locationInfoList?.provinceCode) {
                    provinceName = rows[index].displayName
                    provinceCode = rows[index].code.toString()
                }else if(rows[index].code == locationInfoList?.cityCode){
                    cityName = rows[index].displayName
                    cityCode = rows[index].code.toString()
                }
            }
            // Only rows whose code is "officeLocation" are rewritten, in place, and each one is
            // refreshed by its index.
            for ((index,item) in infoAdapter.getList().withIndex()) {
                val extendInfo:AccountDisplayDetails.ExtendInfo = item
                if (extendInfo.code=="officeLocation"){
                    when {
                        //中国
                        countryName?.contains("中国")!! || countryName?.contains("China")!! ||
                                countryName?.contains("Hong Kong")!! || countryName?.contains("Macau")!! ||
                                countryName?.contains("Taiwan")!! ->
                        {
                            if (!TextUtils.isEmpty(locationInfoList?.detailLocation)&&locationInfoList?.detailLocation != "null"){
                                extendInfo.value = provinceName+"-"+cityName+"-"+locationInfoList?.detailLocation
                            }else{
                                extendInfo.value = provinceName+"-"+cityName
                            }
                        }
                        //其它国家
                        else -> {
                            //拼接字符串，类似北京-北京市
                            var addressStr = StringBuilder()
                            // Each part is appended only if non-empty and not the text "null",
                            // with "-" placed only between parts: country "France", empty
                            // province, city "Paris" and detail "null" give "France-Paris".
                            if (!TextUtils.isEmpty(countryName) && countryName != "null") {
                                addressStr.append(countryName)
                            }
                            if (!TextUtils.isEmpty(provinceName) && provinceName != "null") {
                                if (!TextUtils.isEmpty(addressStr.toString())) {
                                    addressStr.append("-").append(provinceName)
                                } else {
                                    addressStr.append(provinceName)
                                }
                            }

                            if (!TextUtils.isEmpty(cityName) && cityName != "null") {
                                if (!TextUtils.isEmpty(addressStr.toString())) {
                                    addressStr.append("-").append(cityName)
                                } else {
                                    addressStr.append(cityName)
                                }
                            }
                            if (!TextUtils.isEmpty(locationInfoList?.detailLocation) && locationInfoList?.detailLocation != "null") {
                                if (!TextUtils.isEmpty(addressStr.toString())) {
                                    addressStr.append("-").append(locationInfoList?.detailLocation)
                                } else {
                                    addressStr.append(locationInfoList?.detailLocation)
                                }
                            }
                                extendInfo.value = addressStr.toString()
                            }
                        }
                    infoAdapter.notifyItemChanged(index)
                    }

            }


        }
    }

    // Division lookup errors are ignored, so the office location row keeps the value it had from
    // the details load.
    override fun showError(msg: String?, code: String?) {
    }


}
