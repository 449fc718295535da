/*
 * Shows an approval screen with two ViewPager pages, "my to-do" and "my initiated", whose tab
 * titles show counts, plus a filter dialog for whichever page is visible. initData asks the view
 * model for platforms and both counts, and initViewObservable sends each LiveData value to a
 * handler that stores platforms, rewrites a tab title or logs an error. The two fragments can also
 * push new counts back through refreshTodoCount and refreshApplyCount. Page selection sets
 * curFragment, eventId and eventTag, which showPopupWindow then reads to build the dialog and to
 * route its result to the matching fragment.
 */
package cn.com.talletia.approval.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.entity.ApproveFilterSelected
import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.approval.manager.IRefreshCounInterface
import cn.com.talletia.approval.ui.adapter.ApprovePagerAdapter
import cn.com.talletia.approval.ui.dialog.ApproveFilterDialog
import cn.com.talletia.approval.ui.fragment.ApproveIApplyFragment
import cn.com.talletia.approval.ui.fragment.ApproveTodoFragment
import cn.com.talletia.approval.ui.viewmodel.ApproveMainVMPFactory
import cn.com.talletia.approval.ui.viewmodel.ApproveMainViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_approval_main.*
import org.jetbrains.anko.AnkoLogger

/**
 * 审批主页面
 * 包括我的Todo和我的发起
 */
@Route(path = "/cn_com_talletia_approval/approvalMainActivity")
class ApprovalMainActivity : BaseViewModelActivity<ApproveMainViewModel>(), AnkoLogger,
        IRefreshCounInterface {

    private val tag = "ApprovalMainActivity"   //日志

    /**
     * Passing this activity as the ViewModelProvider owner scopes the view model to the activity,
     * so the same instance survives configuration changes; the factory supplies its construction.
     */
    override fun createViewModel(): ApproveMainViewModel = ViewModelProvider(this, ApproveMainVMPFactory()).get(ApproveMainViewModel::class.java)

    /**
     * These three requests return nothing here; their results and errors arrive later through the
     * LiveData fields observed in initViewObservable.
     */
    override fun initData() {
        viewModel.getDataPlatform()
        viewModel.getApproveTodoCount()
        viewModel.getApproveIApplyCount()
    }

    override fun initViewObservable() {
        // Each observer is bound to this activity's lifecycle and uses it?.run so null values are
        // skipped rather than passed to the handlers.
        viewModel.responseInfoBo.observe(this, Observer {
            it?.run {
                handleGetDataResult(it)
            }
        })

        viewModel.responseError.observe(this, Observer {
            it?.run {
                handleGetDataError(it)
            }
        })

        viewModel.todoCount.observe(this, Observer {
            it?.run {
                handleGetTodoCountResult(it)
            }
        })

        viewModel.todoCountError.observe(this, Observer {
            it?.run {
                handleGetTodoCountError(it)
            }
        })

        viewModel.applyCount.observe(this, Observer {
            it?.run {
                handleGetApplyCountResult(it)
            }
        })

        viewModel.applyCountError.observe(this, Observer {
            it?.run {
                handleGetApplyCountError(it)
            }
        })
    }

    /**
     * @desp 获取平台失败
     */
    private fun handleGetDataError(errorDes: String) {
        //拉取审批平台失败
        Log.i(tag, "handleGetDataError -> $errorDes")
    }

    /**
     * @desp 获取待办数失败
     */
    private fun handleGetTodoCountError(errorDes: String) {
        //拉取待办数失败
        Log.i(tag, "handleGetTodoCountError -> $errorDes")
    }

    /**
     * @desp 获取申请数失败
     */
    private fun handleGetApplyCountError(errorDes: String) {
        //拉取申请数失败
        Log.i(tag, "handleGetApplyCountError -> $errorDes")
    }

    /**
     * Both fragments are created once as fields, and these same instances go to the pager adapter,
     * the count callbacks, the filter results and refreshList.
     */
    private var todoFragment: ApproveTodoFragment = ApproveTodoFragment()                   //我的待办
    private var iapplyFragment: ApproveIApplyFragment = ApproveIApplyFragment()            //我的发起

    private lateinit var mFilterSelected: ApproveFilterSelected

    /**
     * Stays null until the platform request succeeds, so a dialog opened before then is built with
     * null platforms.
     */
    private var mPlatforms: List<ApprovePlatform>? = null

    /**
     * Kept after show so a late platform result can be pushed into it and onDestroy can dismiss
     * it.
     */
    private var filterDialog: ApproveFilterDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approval_main)
        //设置监听
        initViews()

        initListener()
    }

    private fun initViews() {
        // Registers this activity as the count callback, so either fragment can update its tab
        // title through refreshTodoCount or refreshApplyCount.
        todoFragment.setCountInterface(this)
        iapplyFragment.setCountInterface(this)

        // List order defines page indexes: to-do at 0 and initiated at 1, matching FLAG_TODO,
        // FLAG_IAPPLY and the title click handlers.
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(todoFragment)
        fragments.add(iapplyFragment)

        viewPager.adapter = ApprovePagerAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Example: swiping to page 1 sets curFragment to 1, switches eventId and eventTag to
            // the application values, bolds and colors the application title and shows only its
            // indicator.
            override fun onPageSelected(position: Int) {
                curFragment = position
                if (position == FLAG_TODO) {
                    //我的待办
                    eventId = "Approval_My_filter_operation_"
                    eventTag = getString(R.string.str_trackagent_approve_filter_operation)

                    tvTodoTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.approve_tab_title_selected_color))
                    tvApplicationTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.approve_tab_title_default_color))
                    tvTodoTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvApplicationTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    viewTodoIndicator.visibility = View.VISIBLE
                    viewApplicationIndicator.visibility = View.GONE
                } else if (position == FLAG_IAPPLY) {
                    //我的发起
                    eventId = "Approval_Application_filter_operation_"
                    eventTag = getString(R.string.str_trackagent_approve_application_filter_operation)

                    tvApplicationTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.approve_tab_title_selected_color))
                    tvTodoTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.approve_tab_title_default_color))
                    tvApplicationTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvTodoTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    viewTodoIndicator.visibility = View.GONE
                    viewApplicationIndicator.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initListener() {
        tvRight.setOnClickListener {
            // 筛选弹窗
            showPopupWindow()
        }
        // Setting currentItem also fires onPageSelected when the page changes, so tab styling and
        // tracking values follow taps as well as swipes.
        tvTodoTitle.setOnClickListener {
            viewPager.currentItem = 0
        }
        tvApplicationTitle.setOnClickListener {
            viewPager.currentItem = 1
        }
        ivBack.setOnClickListener {
            finish()
        }
    }

    // 0代表 我的待办 1代表 我的发起
    private var curFragment = FLAG_TODO
    /**
     * Defaults match page 0, while eventTag stays empty until onPageSelected first runs, so a
     * dialog opened before any page change gets an empty tag.
     */
    private var eventId = "Approval_My_filter_operation_"
    private var eventTag: String = ""

    private fun showPopupWindow() {
        // The dialog starts from the filter state held by the visible fragment, so each page keeps
        // its own selection.
        mFilterSelected = when {
            curFragment == FLAG_TODO -> todoFragment.getApproveFilterSelected()
            curFragment == FLAG_IAPPLY -> iapplyFragment.getApproveFilterSelected()
            else -> mFilterSelected

        }

        if (mFilterSelected.selectedPlatforms == null && mPlatforms != null) {
            val platforms = HashMap<String, String>()
            mPlatforms!!.forEach {
                platforms[it.platformCode!!] = it.platformCode!!
            }
        }

        // A new dialog is built on every open; its callback dismisses it and hands the request
        // bean and selection to a fragment.
        filterDialog = ApproveFilterDialog(
                this,
                viewModel,
                mPlatforms,
                mFilterSelected,
                eventId,
                eventTag
        ) { requestBean, selected ->
            filterDialog?.dismiss()
            // curFragment is read when the callback fires, not when the dialog was built, so
            // results go to whichever page is current at that moment.
            if (curFragment == FLAG_TODO) {
                todoFragment.filterData(requestBean, selected)
            } else if (curFragment == FLAG_IAPPLY) {
                iapplyFragment.filterData(requestBean, selected)
            }
        }
        filterDialog!!.show()
    }

    /**
     * A null result is ignored and keeps any earlier platform list; a non-null list replaces it
     * and is pushed into the existing dialog, even one not showing.
     */
    private fun handleGetDataResult(result: List<ApprovePlatform>?) {
        if (result != null) {
            //记录平台结果
            mPlatforms = result

            //同步筛选弹窗
            if (filterDialog != null) {
                filterDialog!!.resetPlatforms(mPlatforms!!)
            }
        }
    }

    /**
     * @desp 加载待办数
     */
    private fun handleGetTodoCountResult(todoCount: String) {
        // The title is the base tab string followed by the count template filled with the value,
        // for example count "5" formatted into the count template.
        tvTodoTitle.text = getString(R.string.approve_my_todo_tab_title) +
                String.format(getString(R.string.approve_my_todo_tab_title_count), todoCount)
    }

    /**
     * @desp 加载申请数
     */
    private fun handleGetApplyCountResult(applyCount: String) {
        // Same layout as the to-do title, using the launch tab strings and the apply count.
        tvApplicationTitle.text = getString(R.string.approve_my_launch_tab_title) +
                String.format(getString(R.string.approve_my_launch_tab_title_count), applyCount.toString())
    }

    /**
     * Fragment counts take the same path as the server count, so whichever update arrives last is
     * what the title shows.
     */
    override fun refreshTodoCount(todoCount: Int) {
        Log.d(tag, "refreshTodoCount-->$todoCount")
        handleGetTodoCountResult(todoCount.toString())
    }

    override fun refreshApplyCount(applyCount: Int) {
        Log.d(tag, "refreshApplyCount-->$applyCount")
        handleGetApplyCountResult(applyCount.toString())
    }


    /**
     * Only a RESULT_OK result with non-null data and request code RESULT_CODE_TODO_DETAIL reloads
     * the to-do list; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                ApproveConstant.RESULT_CODE_TODO_DETAIL -> {
                    todoFragment.refreshList()
                }

                else -> {

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog still showing so its window is not left attached after the activity
        // is destroyed.
        if (filterDialog != null && filterDialog!!.isShowing) {
            filterDialog?.dismiss()
        }
    }
}
