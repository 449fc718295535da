/*
 * Loads and shows the detail of one approval application. The "id" extra is sent to the view
 * model, and the observed LiveData results fill the submitter header, the content list, the
 * opinion list and the attachment list. Both the data result and the data error hide the loading
 * overlay. The detail that loaded last is kept in a field, and the button listener reads its id to
 * send a reminder request back through the view model. The reminder result is only logged, and a
 * toast appears only when it is true.
 */
package cn.com.talletia.approval.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.entity.ApproveOpinion
import cn.com.talletia.approval.entity.KeyValue
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilApproveRecorsdAdapter
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilAttachsAdapter
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilContentRecycleAdapter
import cn.com.talletia.approval.ui.viewmodel.ApplyDetailVMPFactory
import cn.com.talletia.approval.ui.viewmodel.ApplyDetailViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_approve_iapply_detail.*

private const val TAG = "ApproveApplyDetailAct"
class ApproveApplyDetailActivity : BaseViewModelActivity<ApplyDetailViewModel>() {

    /**
     * Assigned only when a non-null detail arrives. Until then, the press button listener finds
     * null and sends nothing.
     */
    private var iapplyDetatilInfo: ApproveIApplyDetailInfo? = null

    override fun createViewModel(): ApplyDetailViewModel {
        // The factory builds the view model, and the provider scopes it to this activity.
        return ViewModelProvider(this, ApplyDetailVMPFactory()).get(ApplyDetailViewModel::class.java)
    }

    override fun initData() {
        // The launching intent must carry a string "id" extra. A null value fails the cast to
        // String.
        val id = intent.getStringExtra("id") as String
        viewModel.getApproveIApplyDetail(id)
    }

    override fun initViewObservable() {
        // Null emissions are skipped in all four observers, so only real values reach the
        // handlers.
        viewModel.applyResponseInfoBo.observe(this, Observer {
            it?.let {
                handleGetDataResult(it)
            }
        })

        viewModel.applyResponseError.observe(this, Observer {
            it?.let {
                handleGetDataError(it)
            }
        })

        viewModel.applyMailResponseInfoBo.observe(this, Observer {
            it?.let {
                handleMailResult(it)
            }
        })

        viewModel.applyMailResponseError.observe(this, Observer {
            it?.let {
                handleMailError(it)
            }
        })
    }


    /**
     * A reminder failure is only logged. No toast is shown and the overlay is left as it is.
     */
    private fun handleMailError(errorTip: String) {
        Log.i(TAG, "handleMailError -> $errorTip")
    }

    private fun handleGetDataError(errorTip: String) {
        Log.i(TAG, "handleGetDataError -> $errorTip")
        setShowLoadingView(false)
        Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initListener, because the synthetic view references
        // resolve against it.
        setContentView(R.layout.activity_approve_iapply_detail)
        initViews()
        initListener()
    }

    private fun initViews() {
        println("ApproveApplyDetailActivity initViews")
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        tvPressTodo.setOnClickListener {
            // If no detail has loaded yet, or the loaded detail has no id, the tap does nothing.
            iapplyDetatilInfo?.id?.let { id ->
                viewModel.approveIApplyMail(id)
            }
        }
    }


    private fun handleGetDataResult(approveIApplyDetailInfo: ApproveIApplyDetailInfo?) {
        // The overlay is hidden on a successful result. The error path hides it as well and shows
        // the error text.
        setShowLoadingView(false)
        approveIApplyDetailInfo?.let {
            iapplyDetatilInfo = approveIApplyDetailInfo
            // The two values are joined with no separator, so a name "A" and an id "12" show as
            // "A12".
            tv_username.text = it.submitterName + it.submitterId
            it.createDate?.let { createDate ->
                val content = DateFormatUtil.getApproveFormatTime(createDate.toLong())
                tv_time.text = content
            }
            it.imgUrl?.let { imgUrl ->
                GlideUtils.loadImage(this, imgUrl, iv_header, GlideOptions.Builder().donAnimate
                ().placeHolderResId(R.drawable.ico_msg_user_head).errorResId(R.drawable.ico_msg_user_head).circleCrop
                ().build())
            }
            // Each refresh returns early on a null or empty list. That list then keeps what it
            // showed before, or shows nothing on a first load.
            refreshContentValueViews(it.auditOutlineContent)
            refreshRecordViews(it.opinions)
            refreshAttachViews(it.attachs)
        }
    }

    private fun refreshAttachViews(attachs: java.util.ArrayList<ApproveAttachs>?) {
        if (attachs.isNullOrEmpty()){
            return
        }
        // A new adapter and layout manager are created on every call. The list is passed to the
        // constructor and then set again through setNewData.
        val attachsAdapter = ApproveTodoDetatilAttachsAdapter(attachs)
        val layoutManager = LinearLayoutManager(this)
        lv_attachs.layoutManager = layoutManager
        lv_attachs.adapter = attachsAdapter
        attachsAdapter.setNewData(attachs)
    }


    private fun refreshRecordViews(opinions: java.util.ArrayList<ApproveOpinion>?) {
        if (opinions.isNullOrEmpty()){
            return
        }
        val approveRecorsdAdapter = ApproveTodoDetatilApproveRecorsdAdapter(opinions)
        val layoutManager = LinearLayoutManager(this)
        lv_approve_records.layoutManager = layoutManager
        lv_approve_records.adapter = approveRecorsdAdapter
        approveRecorsdAdapter.setNewData(opinions)
    }

    private fun refreshContentValueViews(keyValues: java.util.ArrayList<KeyValue>?) {
        if (keyValues.isNullOrEmpty()){
            return
        }
        val todoDetatilContentRecycleAdapter = ApproveTodoDetatilContentRecycleAdapter(keyValues)
        val layoutManager = LinearLayoutManager(this)
        lv_content.layoutManager = layoutManager
        lv_content.adapter = todoDetatilContentRecycleAdapter
        todoDetatilContentRecycleAdapter.setNewData(keyValues)
    }

    private fun setShowLoadingView(isShow: Boolean) {
        // The overlay and progress bar are always toggled together. GONE removes them from layout
        // instead of only hiding them.
        view_alpha.visibility = if (isShow) View.VISIBLE else View.GONE
        pb_loading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun handleMailResult(result: Boolean?) {
        Log.d(TAG, "handleMailResult-->" + result)
        // A false or null result produces only the log line.
        if (result == true) Toast.makeText(this, "催办成功", Toast.LENGTH_SHORT).show()
    }

}
