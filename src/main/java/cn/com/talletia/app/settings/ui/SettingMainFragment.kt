/*
 * Shows the settings home page: an account header with avatar, name, account name and signature, a
 * horizontal list of decorations, and menu items that open other screens or confirm logout.
 * Account data comes from an RxJava call on an IO thread and is applied on the main thread.
 * Decoration data comes from DecorationPresenter, which calls back through the IDecorationView
 * methods. onViewCreated must run first, because it binds the header views and creates the
 * presenter that later callbacks and onSupportVisible use. A successful logout only sets a flag;
 * the host activity is finished on the next onPause.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.ui.view.TopAlignSuperscriptSpan
import cn.com.talletia.app.settings.utils.SettingConstant
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationPresenter
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.app.zteaccount.decoration.PersonZappInfoDetail
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.favorite.FavoriteInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog
import cn.com.talletia.zui.widgets.view.AppTopBarHead

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.navigation.NavigationView
import com.talletia.ztetransiturl.bean.RNParamInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.jetbrains.anko.startActivity

/**
 * The same instance acts as the fragment, the presenter's view and the listener for both
 * NavigationViews, so menu taps and decoration results all arrive here.
 */
class SettingMainFragment : PresentationFragment ,HomeSortableFragment, NavigationView.OnNavigationItemSelectedListener,IDecorationView{
    private var avatarImage:ImageView?=null
    private var mTvName:TextView?=null
    private var mTvAccount:TextView?=null
    private var mTvSignature:TextView?=null

    //装扮列表
    private var  decorationRv:RecyclerView?=null
    /**
     * Passed to startActivityFromFragment for the personal info screen; onActivityResult handles a
     * result only when it carries this same code.
     */
    private val REQUEST_CODE_PICTURE = 0x1001
    /**
     * Holds every account-info subscription. It is cleared rather than disposed in onDestroyView,
     * so it can still take new subscriptions if the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()

    private var decorationAdapter: DecorationRvAdapter?=null
    private var headUrl:String=""
    private var empId:String?=""
    /**
     * Assigned only in onViewCreated; any access before that throws, even through the ?. calls
     * below.
     */
    private lateinit var mPresenter: DecorationPresenter
    private var decorationInfos:MutableList<DecorationInfo> =  mutableListOf()
    /**
     * Set to true by logout on success and reset in onPause after the activity is finished, so the
     * finish happens only once.
     */
    private var isLogout:Boolean = false
    //是否自动获取装扮数据
    private var isNeedAutoDecoration:Boolean = false

    /**
     * Each router service below is looked up on first access and then cached; userService and
     * accountService use the same path but are cast to different interfaces.
     */
    private val settingService: SettingInterface by lazy {
        routerService<SettingInterface>("/cn_com_talletia_settings/settingService")
    }


    private val userService: AccountInterface by lazy {
        routerService<AccountInterface>("/cn_com_talletia_app_account/accountService")
    }


    private val accountService:IAccountServer by lazy {
        routerService<IAccountServer>("/cn_com_talletia_app_account/accountService")
    }

    private val messageService: IMessageInterface by lazy {
        routerService<IMessageInterface>("/cn_com_talletia_message/messageService")
    }

    private val userHeadService: UserHeadImageInterFace by lazy {
        routerService<UserHeadImageInterFace>("/cn_com_talletia_user_head/UserHeadImageService")
    }



    /**
     * Index used by HomeSortableFragment ordering; each read is logged.
     */
    override var index: Int = 0
        get() {
            SettingLogger.d("TabHomeSortable","index=$field")
            return field
        }

    constructor() : super()

    /**
     * Sets only the field and not the arguments bundle, so a fragment recreated through the no-arg
     * constructor starts with index 0.
     */
    constructor(idx: Int) :super(){
        index = idx
    }

    companion object {
        private const val TAG = "SettingMainFragment"

        /**
         * Stores idx both under the "index" argument and in the field.
         */
        fun newInstance(idx:Int) : SettingMainFragment {
            val fragment =
                SettingMainFragment()
            fragment.arguments= bundleOf("index" to idx)
            fragment.index=idx
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_settings,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SettingLogger.i(TAG,"onViewCreated")
        // Created before the presenter requests below, which report back through this fragment.
        mPresenter = DecorationPresenter(this)

        // The header widgets live inside header view 0 of the top NavigationView, not in the
        // fragment layout, so they must be found through getHeaderView.
        view.findViewById<NavigationView>(R.id.settingNavTop).getHeaderView(0).let {
            avatarImage = it.findViewById(R.id.settingNavAvatarImg)
            mTvName =  it.findViewById(R.id.settingNavName)
            mTvAccount = it.findViewById(R.id.settingNavAccountName)
            mTvSignature = it.findViewById(R.id.settingSignature)
            decorationRv = it.findViewById(R.id.settingDecoration)
            // Called only after decorationRv is assigned, so the adapter and layout manager attach
            // to the real RecyclerView.
            initDecorationList()
        }

        settingService?.registerCache(File(BaseApp.getInstance().cacheDir, "test_delete"))
        loadAccountInfo()
        // Results come back asynchronously through the IDecorationView callbacks below.
        mPresenter?.getDecorationList(AccountApiUtils.getCurrUserNo())
        mPresenter?.getDecorationRead()
        // Runs last, after avatarImage is bound, so the avatar click listener can be attached.
        initListener()
    }


    /**
     * With no context (fragment detached), no adapter is created and the decoration list stays
     * without one.
     */
    private fun initDecorationList(){
        context?.let {
            decorationAdapter = DecorationRvAdapter(it, true)
            decorationRv?.setLayoutManager(LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false))
            decorationRv?.setAdapter(decorationAdapter )
            decorationAdapter?.setDecorationIconClickListener(decorationIconClickListener(it,this))

        }
    }

    /**
     * Opens a decoration in the route below, but only when the app id and package name are
     * non-empty and the icon, both names and the open-view params are non-null; otherwise it does
     * nothing.
     */
    fun clickDecoration(appInfo: PersonZappInfoDetail,openViewInfo: DecorationInfo.OpenViewInfo?,clickContext:Context){
        if(!TextUtils.isEmpty(appInfo.appId) && !TextUtils.isEmpty(appInfo.packageName)
            && appInfo.appIcon != null && appInfo.appName != null && appInfo.appNameEn != null
            && openViewInfo?.param != null){
            // appId and packageName are checked for emptiness. appIcon, appName, appNameEn
            // and openViewInfo.param are checked for null, so the !! calls hold.
            val paramInfo = RNParamInfo(appInfo.appId!!,appInfo.appIcon!!,appInfo.appName!!, appInfo.appNameEn!!,appInfo.packageName!!,false, "iCenterDecoration",
                JsonUtil.toJson(openViewInfo?.param!!))
            ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, " + TraceUtil.of(3))
            // The param map is serialized to JSON inside RNParamInfo and attached under
            // "rn_param".
            val postcard = ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
            postcard.withObject("rn_param", paramInfo)
            val navigationContext: Context? = null
            val callback: NavigationCallback? = null
            postcard.navigation(navigationContext, callback)
            //装扮的埋点，禾悟暂时不需要
            if("icenter" == "ctyun")
                return
            var params = openViewInfo?.param!!
            // The tracking event name ends with this level; params {"level":"3"} give
            // "Setting_medal_3", and a missing key gives "Setting_medal_null".
            var level : String? = params["level"]
            var track : TrackAgentManager? = TrackAgentManager.instance
            track?.addWithEmployTrackAgent(clickContext,"Setting_medal_"+level,level,"/iCenter/","")
        }

    }

    private fun initListener(){
        // When SettingConstant.isCtyun() is true, no menu or avatar listeners are attached, so
        // taps on them do nothing.
        if(SettingConstant.isCtyun()){
            return
        }
        // Both the top and bottom menus route through onNavigationItemSelected.
        view?.findViewById<NavigationView>(R.id.settingNavTop)?.setNavigationItemSelectedListener(this)
        view?.findViewById<NavigationView>(R.id.settingNavBottom)?.setNavigationItemSelectedListener(this)
        avatarImage?.setOnClickListener {
            if("icenter" == "ctyun"){
                userService.showPersonalInfo(requireContext())
            }else{
                // Launched only when the context is an Activity, so the result comes back to this
                // fragment's onActivityResult under REQUEST_CODE_PICTURE.
                if(context is Activity){
                    activity?.startActivityFromFragment(this,Intent(context,SettingPersonalInfoActivity::class.java),REQUEST_CODE_PICTURE)
                }
            }
        }
    }




    /**
     * Each call adds a new subscription to compositeDisposable. Repeated calls from
     * onSupportVisible therefore pile up until onDestroyView clears them.
     */
    private fun loadAccountInfo(){
        println("loadAccountInfo")

        val d = userService.getAccountDisplayDetails().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The avatar is refreshed only when a head icon is returned: it is pushed to the top
            // bar, saved for the current user and drawn into avatarImage.
            if(it.mainInfo?.headIcon!=null){
                headUrl = it.mainInfo?.headIcon!!
                context?.let{
                    AppTopBarHead.UpdateReceiver.updateAvatar(it, headUrl)
                    userHeadService.saveUserHeadUrl(AccountApiUtils.getCurrUserNo(),headUrl)
                    userHeadService.fillUserHead(it,AccountApiUtils.getCurrUserNo(),avatarImage)
                }
            }
            // Name and account are assigned even when null, which empties the text views.
            mTvName?.text = it.mainInfo?.name
            mTvAccount?.text = it.mainInfo?.accountName
            empId = it.mainInfo?.accountId
            if (it.extendInfo != null) {
                // Only entries with code "signature" are used; if several are present, the last
                // one wins.
                it.extendInfo!!.forEach { d ->
                    when (d.code) {
                        "signature" -> mTvSignature?.text = d.value
                        else -> null
                    }
                }
            }
        } ,{
            // Errors are only logged, and the header keeps its previous values.
            SettingLogger.e(TAG,"loadAccountInfo:$it")
        })

        compositeDisposable.add(d)
    }

    override fun onPause() {
        super.onPause()
        // The activity is finished here rather than in logout, so it closes once the fragment
        // pauses after a successful logout.
        if (isLogout) {
            activity?.finish()
            isLogout = false
        }
    }



    /**
     * A true result only sets the flag. A false or null result shows an error toast and leaves the
     * user signed in.
     */
    fun logout(logoutSuccess : Boolean?){
        if(logoutSuccess == true){
                isLogout = true
        }else{
            activity?.let {
                var toast = Toast.makeText(it,R.string.app_log_login_out_error,Toast.LENGTH_SHORT);
                toast.show()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SettingLogger.i(TAG, "onHiddenChanged："+hidden)
    }



    override fun onSupportVisible() {
        super.onSupportVisible()
        // Returns early when the fragment is not attached, because the reloads below need its
        // context and view.
        if (!isAdded){
            return
        }
        loadAccountInfo()
        SettingLogger.i(TAG, "onSupportVisible")
        // Hides the list while the adapter is empty; onQueryDecorationSuccess shows it again once
        // non-empty data arrives.
        if(decorationAdapter?.list?.isEmpty() == true){
            decorationRv!!.visibility=View.GONE
        }
        val activity = activity
        mPresenter?.getDecorationList(AccountApiUtils.getCurrUserNo())
        mPresenter?.getDecorationRead()
        if (activity is Activity) {
            // Applies a top margin equal to the status bar height each time the page becomes
            // visible.
            StatusBarUtils.addMarginTopEqualStatusBarHeight(view!!.findViewById<NestedScrollView>(R.id.settingScrollView))
        }

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        SettingLogger.i(TAG, "onSupportInvisible")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SettingLogger.i(TAG,"onDestroyView")
        // Stops pending account callbacks from writing into views that no longer exist.
        compositeDisposable.clear()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data is used; the "headIconFilePath" extra then becomes
        // the new head URL for the top bar, storage and avatar view.
        if(requestCode == REQUEST_CODE_PICTURE && resultCode == Activity.RESULT_OK && data != null){
            var path = data.getStringExtra("headIconFilePath")
            context?.let {
                AppTopBarHead.UpdateReceiver.updateAvatar(it, path)
                userHeadService.saveUserHeadUrl(AccountApiUtils.getCurrUserNo(),path)
                userHeadService.fillUserHead(it,AccountApiUtils.getCurrUserNo(),avatarImage)
            }
            SettingLogger.i(TAG,"path:"+path)
        }
    }

    /**
     * Maps a menu item id to its action. Favorite, general, upload log and about open screens;
     * message opens message settings; exit asks for confirmation first.
     */
    private fun dealItemSelectEvent(itemId: Int){
        when{
            //收藏
            (itemId == R.id.settingNavItemFavorite) -> {
                // The favorite service is looked up each time rather than cached like the others.
                routerService<FavoriteInterface>("/com_example_ztefavorite/favoriteservice").startFavoriteActivity()
                return
            }
            //消息推送
            (itemId == R.id.settingNavItemMsg) -> {
                messageService?.gotoMessageSetting(this.requireActivity())
            }
            //通用设置
            (itemId == R.id.settingNavItemGeneral) -> {
                context?.startActivity<SettingGeneralActivity>()
                return
            }

            //上传日志
            (itemId == R.id.settingNavItemUploadLog) -> {
                context?.startActivity<SettingBugReportActivity>()
                return
            }
            //关于
            (itemId == R.id.settingNavItemAbout) -> {
                context?.startActivity<SettingAboutActivity>()
                return
            }
            //退出账号
            (itemId == R.id.settingNavItemExit) -> {
                showLogoutTip()
            }
            else -> {
                SettingLogger.i(TAG, "Unknown navigation item")
            }

        }
    }

    /**
     * The confirm button starts logout, observes the returned LiveData with this fragment as
     * lifecycle owner, and closes the dialog at once without waiting for the result.
     */
    private fun showLogoutTip(){
        context?.let { ctx->
            ConfirmDialog(ctx).config {
                setLeftText(ctx.getString(R.string.ui_confirm_dialog_cancel))
                setRightText(ctx.getString(R.string.ui_confirm_dialog_confirm))
                setRightClick {v->
                    AccountApiUtils.getServer().logout(v.context)?.observe(this@SettingMainFragment, Observer<Boolean> { logoutSuccess -> logout(logoutSuccess) })
                    this@config.dialog.dismiss()
                }
                setLeftClick {
                    this@config.dialog.dismiss()
                }
            }.show(title = ctx.getString(R.string.setting_exit_confirm))
        }

    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        dealItemSelectEvent(menuItem.itemId)
        // Always reports the item as handled, including ids that match no case.
        return true
    }

    override fun onQueryDecorationSuccess(infos: MutableList<DecorationInfo>?) {
            // A null or empty list hides the RecyclerView. Two items, for example, show it and
            // replace the adapter contents with both.
            if ((infos != null) && (infos.size > 0)) {
                decorationRv!!.visibility = View.VISIBLE
                decorationInfos = infos
                decorationAdapter?.updateAll(decorationInfos)
            } else {
                decorationRv!!.visibility = View.GONE

            }

    }

    override fun onQueryDecorationFailure() {
        SettingLogger.w(TAG,"onQueryDecorationFailure")
    }

    override fun onGetDecorationPointSuccess(show: Boolean) {
        // Forwards the red-point flag to the top bar's broadcast-based updater.
        context?.let {
            AppTopBarHead.UpdateReceiver.updatePoint(it,show)
        }
    }

    override fun onGetDecorationPointFailure() {
        SettingLogger.w(TAG,"onGetDecorationPointFailure")
    }

    /**
     * The argument is ignored; the list and read state are requested again only when
     * isNeedAutoDecoration is true.
     */
    override fun onSetDecorationRead(aBoolean: Boolean?) {
        //只有当返回的查询状态为需要自动装扮的时候，才去调
        if (isNeedAutoDecoration) {
            mPresenter?.getDecorationList(AccountApiUtils.getCurrUserNo())
            mPresenter?.getDecorationRead()
        }
    }
    /**
     * 通用设置红点提示
     */
    fun setGeneralSettingTip(){
        // Returns when the view or context is gone, since the title lookup and color resolution
        // below need both.
        if (view?.findViewById<NavigationView>(R.id.settingNavTop) ==null || context ==null){
            return
        }
        view?.findViewById<NavigationView>(R.id.settingNavTop)?.run {
            menu?.run {
                findItem(R.id.settingNavItemGeneral)?.run {
                    var messageInterface = routerService<IMessageInterface>("/cn_com_talletia_message/messageService")
                    // With both checks true, " ●" is appended and only that last character is
                    // colored and raised. For example, "General" becomes "General ●" (9 chars),
                    // and the spans cover index 8 to 9.
                    if (messageInterface.translateEnable && messageInterface.isFirstEnterTranslateSetting()) {
                        var msgHintText = ("${resources.getString(R.string.setting_nav_general_setting)} ●").toString()
                        var msgHint = SpannableString(msgHintText)
                        this@SettingMainFragment.context!!.run {
                            var  hintTextColor = ContextCompat.getColor(this, R.color.setting_nav_item_tip_color)
                            msgHint.setSpan(ForegroundColorSpan(hintTextColor),msgHintText.length - 1, msgHintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            msgHint.setSpan(TopAlignSuperscriptSpan(-0.3f),msgHintText.length - 1, msgHintText.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE )
                            title = msgHint
                        }
                    } else {
                        // Resetting to the plain string removes a dot shown earlier.
                        setTitle(R.string.setting_nav_general_setting)
                    }
                }
            }
        }
    }
    override fun onPageSelected() {

    }



}

// Looks up an ARouter service by its path and logs the lookup
private inline fun <reified T> routerService(path: String): T {
    val service = ARouter.getInstance().build(path).navigation()
    // Logs the service's simple class name, or "null" when the path resolves to nothing, before
    // the cast.
    ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, " + TraceUtil.of(3))
    return service as T
}
