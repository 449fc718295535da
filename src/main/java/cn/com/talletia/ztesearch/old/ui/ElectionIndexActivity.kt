/*
 * Hosts a selection screen where the user picks contacts and groups, shows each pick as a chip in
 * a wrapping row above a fragment stack, and returns the picks to the caller. The launch extras
 * carry a source bitmask, a quick-return type, a delete flag and an optional initial list, and
 * they seed ElectionCache. Fragments report picks through EventBus add and delete events. The
 * activity keeps the chips in RESULT_CACHE keyed by eId, passes each change to every adapter in
 * ADAPTERS, and refreshes the confirm button and the search hint. Confirming, a quick-return match
 * or a project-member result packs the picks as parcelables plus a JSON array and finishes with
 * RESULT_OK.
 */
package cn.com.talletia.ztesearch.old.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ElectionDataConstant
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.bean.ElectionInitParcelable
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexView
import cn.com.talletia.ztesearch.old.presenter.ElectionIndexPresenter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionCache.ADAPTERS
import cn.com.talletia.ztesearch.old.utils.ElectionCache.RESULT_CACHE
import cn.com.talletia.ztesearch.old.utils.ElectionLogger
import cn.com.talletia.ztesearch.ui.ContactPopMenu

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_election_index.*

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through the
 * companion start helpers. It acts as the search-bar callback and as the presenter's view.
 */
@Route(path = "/cn_com_talletia_election/ElectionIndexActivity")
class ElectionIndexActivity: PresentationActivity(), ElectionSearchView.ElectionSearchAction, IElectionIndexView {
    /**
     * The IElectionIndexView callbacks are empty here, so anything the presenter pushes through
     * them has no effect on this screen.
     */
    override fun setDisplayTitle(title: String?)= Unit
    override fun fillListData(bo: List<ElectionCommonAdapter.ElectionAdapterData>?)= Unit
    override fun fillDisplayGroup(data: List<ElectionRedirectAdapter.ElectionAdapterData>?)= Unit
    override fun fillDisplayList(bo: List<ElectionCommonAdapter.ElectionAdapterData>?)= Unit
    private val TAG = "ElectionIndexActivity"

    /**
     * Kept so that later keywords are sent to the search fragment that is already showing instead
     * of stacking a new one.
     */
    private var electionSearchFragment: ElectionSearchFragment? = null
    /**
     * Bitmask built from the FLAG_SHOW_* constants. A value of 0 counts as missing and ends the
     * screen in initData.
     */
    private var showFlag:Int = 0
    /**
     * Read by addSelection: 1, 2 and 8 make a matching pick return at once, and any other value
     * keeps the normal multi-select flow.
     */
    private var selectForReturnType = 0
    /**
     * Null when the launcher passed an empty or null list, because the start helpers only put
     * non-empty lists into the intent.
     */
    private var initData:ArrayList<ElectionInitParcelable>?=null

    private lateinit var presenter: ElectionIndexPresenter

    /**
     * When true, the initial items are shown as chips that can be removed, and the confirm button
     * stays enabled even with no picks, so an empty result can be confirmed.
     */
    private var canDelete: Boolean = false

    /**
     * Posted on EventBus to add or remove a pick. The onEvent handlers receive them on the main
     * thread. dispatchKeyEvent also posts ElectionDelEvent itself.
     */
    class  ElectionAddEvent(var obj: IElectionResult)
    class  ElectionDelEvent(var obj: IElectionResult)
    class CleanInputEvent

    /**
     * Asks the activity to open a list page. redirectType 20 goes to the project service instead
     * (see the matching onEvent).
     */
    class RedirectGroupListEvent(var redirectType: Int, var redirectTitle:String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_election_index)
        /**
         * Registers before the fragments are created so no add or delete event is missed.
         * onDestroy unregisters it.
         */
        EventBus.getDefault().register(this)
        presenter = ElectionIndexPresenter(this)
        /**
         * initData must run before initView, because initView reads showFlag, canDelete and
         * initData.
         */
        initData()
        initView()
    }

    private fun initData(){
        showFlag = intent.getIntExtra(EXTRA_DATA_INTRGER_SHOW_FLAG, 0)
        canDelete = intent.getBooleanExtra(ELECTION_BOOLEAN_DELETE,false)
        // The error toast and finish() only schedule closing the screen. The rest of initData and
        // initView still runs in this pass.
        if (showFlag == 0){
            showToast(R.string.tips_params_error)
            finish()
        }
        initData = intent.getParcelableArrayListExtra<ElectionInitParcelable>(ELECTION_INIT_LIST)
        // Seeds the shared cache before any fragment is loaded, so the fragments see the initial
        // state.
        ElectionCache.init(initData,canDelete)
        selectForReturnType = intent.getIntExtra(EXTRA_DATA_SELECT_RETURN, 0)
    }

    private fun initView(){
        // Clears the bridge keyword so a new session does not start with an old search.
        ElectionBridgeDataHelper.setKeyword("")
        updateTopbarLeftButtonCancel()
        topBar.rightText = getString(R.string.election_confirm)
        // Disabled until something is picked. updateTopbarButton enables it later.
        topBar.setRightTextViewEnable(false)
        topBar.setRightTextClickListener(View.OnClickListener {
            setResultAndFinish(Activity.RESULT_OK)
        })
        topBar.setTitleText(getString(R.string.election_select))
        updateSearchHint()

        electionSearchView.setElectionSearchAction(this)
        loadRootFragment(R.id.election_fragment_container, ElectionIndexFragment.newInstance(showFlag))
        // The initial items become removable chips only in delete mode. Otherwise they reach only
        // ElectionCache.init.
        if (canDelete){
            if (initData == null || initData!!.isEmpty()){
                return
            }
            // Each wrapper reads initData!![index] on every getter call instead of copying the
            // values, so it reflects the list as it is when the getter is called.
            for (index in 0..initData!!.size - 1) {
                // 初始数据包装成选择结果
                val item = object : IElectionResult {
                    override fun getEType(): Int = initData!![index].eType
                    override fun getEId(): String = initData!![index].eId
                    override fun getEName(): String = initData!![index].eName
                    override fun getEIcon(): String? = initData!![index].eIcon
                    override fun getEExtrasJson(): String? = initData!![index].eExtrasJson
                }
                val createSelectionView = createSelectionView(item)
                // Inserting at childCount - 1 keeps the container's last child in last place, so
                // chips always sit before it.
                searchContainer.addView(createSelectionView, searchContainer.childCount - 1)
                RESULT_CACHE[item.eId] = createSelectionView
                //有添加进去的就要检查过
                for (adapter in ADAPTERS) {
                    // Every registered adapter marks the item as checked so that its list rows
                    // match the chips.
                    adapter.checkItem(item)
                }
            }
            updateTopbarButton()
            updateSearchHint()
            // Posting delays the scroll until after the new chips are laid out. Otherwise
            // fullScroll would act on the old height.
            Handler().post(object : Runnable {
                override fun run() {
                    electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard so it does not stay open over the next screen.
        hideInput(electionSearchView.inputText)
    }

    //显示键盘
    fun showKeyboard() {
        // Runs after a 500 ms delay, then a Timer waits another 400 ms, so the keyboard request
        // comes about 900 ms after the call. The timer cancels itself after its single run.
        Handler().postDelayed(object: Runnable {
            override fun run() {
                electionSearchView.requestFocus()
                var editText = electionSearchView.inputText
                var timer = Timer()
                var task = object : TimerTask() {
                    override fun run() {
                        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.showSoftInput(editText, 0)
                        timer.cancel()
                    }
                }
                timer.schedule(task, 400)
            }
        }, 500)
    }

    /**
     * With RESULT_OK it builds the result from the chips' tags. With any other code it returns an
     * empty intent. Both paths hide the keyboard and finish.
     */
    private fun setResultAndFinish(resultCode: Int){


        hideInput(electionSearchView.inputText)

        val intent = Intent()
        val jsonArray = JSONArray()

        if (resultCode == Activity.RESULT_OK) {
            val selectionViewList = ElectionCache.RESULT_CACHE.values
            val electionResult = ArrayList<ElectionResultParcelable>(selectionViewList.size)
            // Only views whose tag is an IElectionResult are included. Each one becomes both an
            // ElectionResultParcelable and one JSON object with the same five fields.
            for (view in selectionViewList) {
                val jsonObject = JSONObject()
                if (view.tag is IElectionResult) {

                    val et = (view.tag as IElectionResult).getEType()
                    val ei = (view.tag as IElectionResult).getEId()
                    val en = (view.tag as IElectionResult).getEName()
                    val econn = (view.tag as IElectionResult).getEIcon()
                    val ex = (view.tag as IElectionResult).getEExtrasJson()

                    electionResult.add(ElectionResultParcelable(et,ei,en,econn,ex))

                    try {
                        jsonObject.put("eType", (view.tag as IElectionResult).getEType())
                        jsonObject.put("eId", (view.tag as IElectionResult).getEId())
                        jsonObject.put("eName", (view.tag as IElectionResult).getEName())
                        jsonObject.put("eIcon", (view.tag as IElectionResult).getEIcon())
                        jsonObject.put("eExtrasJson", (view.tag as IElectionResult).getEExtrasJson())
                        jsonArray.put(jsonObject)
                    } catch (e: JSONException) {

                        e.printStackTrace()
                    }

                }
            }

            intent.putParcelableArrayListExtra(ELECTION_RESULTS, electionResult)
            intent.putExtra(ELECTION_RESULTS_JSON, jsonArray.toString())
            // The confirmed picks are also handed to the presenter before the activity finishes.
            presenter.setContactsTop(electionResult)
        }

        setResult(resultCode, intent)
        finish()
    }

    /**
     * An empty keyword pops the search fragment (inclusive) and resets the bridge keyword. A
     * non-empty keyword is trimmed of spaces and control characters (anything <= ' ') before it is
     * searched.
     */
    override fun onSearchPerform(keyword: CharSequence?) {
        if (TextUtils.isEmpty(keyword)) {
            updateTopbarLeftButtonCancel()
            ElectionBridgeDataHelper.setKeyword("")
            popTo(ElectionSearchFragment::class.java, true)
            updateTopbarLeftBack()
            return
        }

        // Reuses the search fragment only while it is visible. If it was popped or hidden, a new
        // one is started below.
        if (electionSearchFragment != null && (electionSearchFragment as ISupportFragment).isSupportVisible) {
            electionSearchFragment!!.doSearch(keyword.toString().trim { it <= ' ' })
            updateTopbarLeftBack()
            return
        }
        electionSearchFragment = ElectionSearchFragment.newInstance(showFlag, keyword.toString().trim { it <= ' ' })
        start(electionSearchFragment)
        updateTopbarLeftBack()
    }

    /**
     * Quick-return path: drops every other pick so the result holds only this one item, then
     * confirms at once.
     */
    private fun cleanOtherAndReturnData(result: IElectionResult, cacheView:View){
        ElectionCache.RESULT_CACHE.clear()
        ElectionCache.RESULT_CACHE[result.getEId()] = cacheView
        setResultAndFinish(Activity.RESULT_OK)
    }

    private fun addSelection(result: IElectionResult) {
        ElectionLogger.d("Election---", "add selection + " + result.getEName())
        val createSelectionView = createSelectionView(result)
        // Duplicates by eId are ignored, so a second add event for the same item changes nothing.
        if (RESULT_CACHE.containsKey(result.getEId())) {
            return
        }else{

            // Example: with selectForReturnType 2, a space-group or public-group pick returns at
            // once. A contact pick falls through and is added as a normal chip.
            when(selectForReturnType) {
                1 -> {
                    if (result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT) {
                        cleanOtherAndReturnData(result,createSelectionView)
                        return
                    }
                }
                2 -> {
                    if (result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_SPACE_GROUP || result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_PUBLIC_GROUP) {
                        cleanOtherAndReturnData(result,createSelectionView)
                        return
                    }
                }

                8 -> {
                    if (result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_CHAT_GROUP || result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_LATEST_CHATTING) {
                        cleanOtherAndReturnData(result,createSelectionView)
                        return
                    }
                }

            }
        }
        // Normal path: cache the chip, then refresh the button text and the hint, insert the chip
        // before the container's last child, scroll to it, and check the item in every adapter.
        RESULT_CACHE.put(result.getEId(), createSelectionView!!)
        updateTopbarButton()
        updateSearchHint()
        searchContainer.addView(createSelectionView, searchContainer.childCount - 1)
        Handler().post(object : Runnable {
            override fun run() {
                electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
            }
        })
        for (adapter in ADAPTERS) {
            adapter.checkItem(result)
        }
    }

    private fun removeSelection(result: IElectionResult) {
        ElectionLogger.d("Election---", "remove selection + " + result.getEName())

        // Removal is keyed by eId only, so it works for any IElectionResult with the same id, not
        // just the object that was added.
        val remove = RESULT_CACHE.remove(result.getEId())
        updateTopbarButton()
        updateSearchHint()
        if (remove != null) {
            searchContainer.removeView(remove)
            Handler().post(object : Runnable {
                override fun run() {
                    electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                }
            })
        }

        // Adapters are unchecked even when no chip was found, so the lists always end up unchecked
        // for this id.
        for (adapter in ADAPTERS) {
            adapter.uncheckItem(result)
        }

    }

    /**
     * Example: 3 picks give the confirm text followed by "(3)" and an enabled button. 0 picks give
     * the plain text, and the button is disabled unless canDelete is set.
     */
    private fun updateTopbarButton() {
        if (!RESULT_CACHE.isEmpty()) {
            topBar.setRightTextViewEnable(true)
            topBar.rightText = getString(R.string.election_confirm).toString() + "(" + RESULT_CACHE.size + ")"
        } else {
            if (!canDelete){
                topBar.setRightTextViewEnable(false)
            }
            topBar.rightText = getString(R.string.election_confirm)
        }
    }

    /**
     * Any pick hides the icon and clears the hint. With no picks, the hint lists the searchable
     * sources taken from showFlag.
     */
    private fun updateSearchHint() {
        if (!RESULT_CACHE.isEmpty()) {
            searchIcon.visibility = View.GONE
            electionSearchView.hintText = ""
        } else {
            searchIcon.visibility = View.VISIBLE
            val prefix = StringBuilder(getString(R.string.election_common_search))
            //如果为非中文，则后面多加上空格
            if (!Languages.isChinese)
                prefix.append(" ")

            // Each section is added when its bit is set, followed by "、". Example: showFlag 0x21
            // (address book and chatting group) adds two sections, and the trailing "、" is removed
            // below.
            if (showFlag and FLAG_SHOW_ADDR_BOOK == FLAG_SHOW_ADDR_BOOK) {
                prefix.append(getString(R.string.election_search_prompt_commpy))
                prefix.append("、")
            }
            if (showFlag and FLAG_SHOW_SPACE_GROUP == FLAG_SHOW_SPACE_GROUP
                    || showFlag and FLAG_SHOW_PUBLIC_GROUP == FLAG_SHOW_PUBLIC_GROUP) {
                prefix.append(getString(R.string.election_search_hint_str_group))
                prefix.append("、")
            }
            if (showFlag and FLAG_SHOW_CHATTING_GROUP == FLAG_SHOW_CHATTING_GROUP
                    || showFlag and FLAG_SHOW_LATEST_CHATTING == FLAG_SHOW_LATEST_CHATTING) {
                prefix.append(getString(R.string.election_search_prompt_chat_group))
                prefix.append("、")
            }

            val hint = prefix.toString()
            // Also covers the case where no flag matched: the hint is then just the prefix.
            if (prefix.toString().endsWith("、"))
                electionSearchView.hintText = hint.substring(0, hint.length-1)
            else
                electionSearchView.hintText = hint
        }
    }

    /**
     * Builds a chip for the result: contacts get one background and every other type gets the
     * group background. The result is stored as the tag, which setResultAndFinish and
     * dispatchKeyEvent read back.
     */
    private fun createSelectionView(result: IElectionResult): View {
        val selection = TextView(this)
        if (result.getEType()==ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT)
            selection.setBackgroundResource(R.drawable.shape_election_search_bg)
        else
            selection.setBackgroundResource(R.drawable.shape_election_search_group_bg)
        selection.setTextColor(ContextCompat.getColor(this@ElectionIndexActivity, R.color.tab_text_gray))
        selection.gravity = Gravity.CENTER

        selection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        selection.minHeight = resources.getDimensionPixelSize(R.dimen.election_item_height)
        val padding = resources.getDimensionPixelSize(R.dimen.dp_10)
        selection.setPadding(padding, 0, padding, 0)

        val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
        selection.layoutParams = layoutParams

        selection.text = result.getEName()
        selection.tag = result
        selection.setOnClickListener(View.OnClickListener {
            // Only chips whose tag is a ContactInfo open the contact pop menu. Other chips ignore
            // the click.
            if (it.tag != null && it.tag is ContactInfo) {
                val contactInfo = result as ContactInfo
                val contactPopMenu = ContactPopMenu(this@ElectionIndexActivity, selection, contactInfo, { })
                contactPopMenu.show()
            }
        })

        return selection
    }

    /**
     * In its default state the left button cancels the screen and returns RESULT_CANCELED.
     */
    fun updateTopbarLeftButtonCancel() {
        topBar.leftTextView!!.setCompoundDrawables(null,null,null,null)
        topBar.leftText = getString(R.string.common_cancel)
        topBar.setLeftTextColor(ContextCompat.getColor(this@ElectionIndexActivity, R.color.comment_user_name))
        topBar.setLeftTextClickListener(View.OnClickListener {
            setResultAndFinish(Activity.RESULT_CANCELED)
        })
    }

    /**
     * After the fragment stack pops, the left button goes back to Cancel.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        updateTopbarLeftButtonCancel()
    }

    /**
     * Switches the left button to a Back label with an arrow. Tapping it pops one fragment and
     * restores Cancel.
     */
    private fun updateTopbarLeftBack() {
        // 获取Drawable所需图片
        val drawable = ContextCompat.getDrawable(this, R.drawable.ico_topback)
        drawable!!.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.common_dp_8), resources.getDimensionPixelSize(R.dimen.common_dp_15))
        topBar.leftTextView!!.setCompoundDrawables(drawable, null, null, null)
        topBar.leftTextView!!.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.common_dp_6)
        topBar.leftText = getString(R.string.election_str_back)
        topBar.setLeftImage(R.drawable.ico_topback)
        topBar.setLeftTextClickListener {
            pop()
            updateTopbarLeftButtonCancel()
        }
    }

    /**
     * Handles DEL before super, so the field still holds its old text: an empty field deletes the
     * last chip, and a one-character field is about to become empty, so the search is reset.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            val keyword = electionSearchView.inputText.text.toString()

            if (TextUtils.isEmpty(keyword) && !RESULT_CACHE.isEmpty()) {
                // childCount - 2 is the newest chip, because chips are always inserted before the
                // container's last child.
                val lastElection = searchContainer.getChildAt(searchContainer.childCount - 2)
                val tag = lastElection.tag
                if (tag != null && tag is IElectionResult) {
                    EventBus.getDefault().post(ElectionDelEvent(tag))
                }
            }

            if(keyword.length == 1)
                onSearchPerform("")

        }
        // Always passes the event on, so the EditText still deletes the character.
        return super.dispatchKeyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionAddEvent: ElectionIndexActivity.ElectionAddEvent) {
        ElectionLogger.i(TAG,  "ElectionAddEvent" + electionAddEvent +".obj")
        addSelection(electionAddEvent.obj)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionDelEvent: ElectionIndexActivity.ElectionDelEvent) {
        ElectionLogger.i(TAG, "ElectionDelEvent" + electionDelEvent +".obj")
        removeSelection(electionDelEvent.obj)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cleanInputEvent: ElectionIndexActivity.CleanInputEvent) {
        ElectionLogger.i(TAG,  "CleanInputEvent")
        electionSearchView.inputText.setText("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(redirectGroupListEvent: ElectionIndexActivity.RedirectGroupListEvent) {
        //先隐藏键盘
        hideInput(electionSearchView.inputText)

        // Type 20 hands off to the project service with request code 1000, and its result comes
        // back in onActivityResult.
        if (redirectGroupListEvent.redirectType == 20) {
            val projectRoute = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
            // If the route does not resolve, the log records "null", and the cast on the next line
            // fails.
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_project/projectService = " + (projectRoute?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            (projectRoute as ProjectInterface).handleProjectMenuClick(this,   1000, true, ElectionCache.INIT_CACHE)
            return
        }

        // The list fragment gets the same flags and quick-return type, so picks made there follow
        // the same rules.
        start(ElectionListFragment.newInstance(showFlag,
            redirectGroupListEvent.redirectType,
            redirectGroupListEvent.redirectTitle,
        selectForReturnType))
        updateTopbarLeftBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to match the register call in onCreate, so a finished activity gets no more
        // events.
        EventBus.getDefault().unregister(this)
        hideInput(electionSearchView.inputText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code used for the project-service handoff. Other codes are ignored.
        if (requestCode === 1000){
            when(resultCode){
                Activity.RESULT_OK -> data?.let {
                    // Expects a serializable list of ContactInfo under
                    // "projectMemberSelectedData". If the list is null, nothing is returned and
                    // the screen stays open.
                    val selectedData = data.getExtras()!!.getSerializable("projectMemberSelectedData") as ArrayList<ContactInfo>?
                    if (selectedData != null) {
                        val intent = Intent()
                        // This entry is replaced by the later put under the same key, so the
                        // caller receives ElectionResultParcelable items.
                        intent.putParcelableArrayListExtra(ELECTION_RESULTS, selectedData)
                        val jsonArray = JSONArray()
                        val electionResult = ArrayList<ElectionResultParcelable>(selectedData.size)
                        for (view in selectedData) {
                            if(view is ContactInfo){
                                val et = view.getEType()
                                // The id and the name are forced non-null here, so an item without
                                // them throws.
                                val ei = view.getEId()!!
                                val en = view.getEName()!!
                                val econn = view.getEIcon()
                                val ex = view.getEExtrasJson()

                                val jsonObject = JSONObject()

                                try {
                                    jsonObject.put("eType", et)
                                    jsonObject.put("eId", ei)
                                    jsonObject.put("eName", en)
                                    jsonObject.put("eIcon", econn)
                                    jsonObject.put("eExtrasJson", ex)
                                    jsonArray.put(jsonObject)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                electionResult.add(ElectionResultParcelable(et, ei, en, econn, ex))
                            }

                        }
                        intent.putParcelableArrayListExtra(ELECTION_RESULTS, electionResult)
                        intent.putExtra(ELECTION_RESULTS_JSON, jsonArray.toString())

                        presenter.setContactsTop(electionResult)

                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    }
                }
            }
        }
    }

    /**
     * On each ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch
     * lands outside it. The event is then passed on as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideSoftInput(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop :IntArray = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop!![0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // A null or non-EditText focus never hides the keyboard.
        return false
    }

    /**
     * The FLAG_SHOW_* bits take the values 0x1 to 0x40 and can be ORed together into the showFlag
     * extra.
     */
    companion object {
        /*** 投票配置标志位：通讯录  */
        const val FLAG_SHOW_ADDR_BOOK = 0x1
        /*** 投票配置标志位：空间群  */
        const val FLAG_SHOW_SPACE_GROUP = 0x1 shl 1
        /*** 投票配置标志位：公共群  */
        const val FLAG_SHOW_PUBLIC_GROUP = 0x1 shl 2
        /*** 投票配置标志位：常用联系人  */
        const val FLAG_SHOW_CONTINUAL_CONTACT = 0x1 shl 3
        /*** 投票配置标志位：最近聊天  */
        const val FLAG_SHOW_LATEST_CHATTING = 0x1 shl 4
        /*** 投票配置标志位：聊天群  */
        const val FLAG_SHOW_CHATTING_GROUP = 0x1 shl 5
        /*** 投票配置标志位：团队项目  */
        const val FLAG_SHOW_TEAM_PROJECT = 0x1 shl 6

        /*** 投票入参：配置标志位 ,该数据是整型  */
        const val EXTRA_DATA_INTRGER_SHOW_FLAG = "EXTRA_DATA_INTRGER_SHOW_FLAG"
        /**
         * 初始化数据自不必说
         */
        const val ELECTION_INIT_LIST = "ELECTION_INIT_LIST"
        /**选择类型
         */
        const val EXTRA_DATA_SELECT_RETURN = "EXTRA_DATA_SELECT_RETURN"

        const val ELECTION_BOOLEAN_DELETE = "ELECTION_BOOLEAN_DELETE"

        /*** 选择结果的key  */
        const val ELECTION_RESULTS = "ELECTION_RESULTS"

        /*** 选择结果的key  */
        const val ELECTION_RESULTS_JSON = "ELECTION_RESULTS_JSON"

        /**
         * These overloads pass 0 for selectForReturnType. The shorter ones also pass false for
         * canDelete.
         */
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>) {
            start(activity, requestCode, showFlag, initList, 0, false)
        }

        @JvmStatic
        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>) {
            start(fragment, requestCode, showFlag, initList, 0, false)
        }

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>?, canDelete: Boolean) {
            start(activity, requestCode, showFlag, initList, 0, canDelete)
        }

        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>, canDelete: Boolean) {
            start(fragment, requestCode, showFlag, initList, 0, canDelete)
        }

        /**
         * A null or empty initList is left out of the intent, so the activity's initData is then
         * null.
         */
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>?, selectForReturnType: Int, canDelete: Boolean) {
            val intent = Intent(activity, ElectionIndexActivity::class.java)
            intent.putExtra(EXTRA_DATA_INTRGER_SHOW_FLAG, showFlag)
            intent.putExtra(EXTRA_DATA_SELECT_RETURN, selectForReturnType)
            intent.putExtra(ELECTION_BOOLEAN_DELETE, canDelete)
            if (initList!== null && initList.size > 0){
                intent.putParcelableArrayListExtra(ELECTION_INIT_LIST, initList)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Unlike the Activity overload, this one requires a non-null initList. Only a non-empty
         * list is put into the intent, and the result goes back to the fragment.
         */
        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: java.util.ArrayList<ElectionInitParcelable>, selectForReturnType: Int, canDelete: Boolean) {
            val intent = Intent(fragment.getActivity(), ElectionIndexActivity::class.java)
            intent.putExtra(EXTRA_DATA_INTRGER_SHOW_FLAG, showFlag)
            intent.putExtra(EXTRA_DATA_SELECT_RETURN, selectForReturnType)
            intent.putExtra(ELECTION_BOOLEAN_DELETE, canDelete)
            if (initList.size > 0){
                intent.putParcelableArrayListExtra(ELECTION_INIT_LIST, initList)
            }

            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
