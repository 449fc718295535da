/*
 * Displays one approval to-do item and submits the user's decision on it. The detail is loaded by
 * id through the view model; its result LiveData fills the header, content list, approval records,
 * attachments, operate buttons, extension widgets, drop lists and next-approver row. Widget and
 * drop-list selections come back from chooser screens through onActivityResult. Each result is
 * written into widgetValues, droplistValues or selectCheckPersonDatas by list index, and
 * handleOperate validates those lists before sending the operation. A successful operate or
 * transfer returns the item id with RESULT_OK and closes the screen.
 */
package cn.com.talletia.approval.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.commonutils.enums.EnumApproveControlType
import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.entity.ApproveOpinion
import cn.com.talletia.approval.entity.ApproveTodoDetailInfo
import cn.com.talletia.approval.entity.KeyValue
import cn.com.talletia.approval.entity.NextApprover
import cn.com.talletia.approval.entity.OperateEntity
import cn.com.talletia.approval.manager.TodoDetailViewManager
import cn.com.talletia.approval.service.ApprovalService
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilApproveRecorsdAdapter
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilAttachsAdapter
import cn.com.talletia.approval.ui.adapter.ApproveTodoDetatilContentRecycleAdapter
import cn.com.talletia.approval.ui.dialog.ApproveNetErrorDialog
import cn.com.talletia.approval.ui.dialog.ApproveSignDialog
import cn.com.talletia.approval.ui.viewmodel.TodoDetailVMPFactory
import cn.com.talletia.approval.ui.viewmodel.TodoDetailViewModel
import cn.com.talletia.approval.ui.widget.TaskItemLayout
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.router.common.SearchableModel

import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_approve_todo_detatil.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class ApproveTodoDetailActivity : BaseViewModelActivity<TodoDetailViewModel>() {

    /**
     * Joins several chosen values into one string, both for the submitted value and for the first
     * two names shown.
     */
    private val nextValuesSplit = ","//多选时的多个值分隔符
    private val tag="ApproveTodoDetailActivity"
    /**
     * Holds the detail's extension controls. Each entry's list position is the index used as the
     * view tag, the mapWidgetView key and the chooser "index" extra, so results can be written
     * back to the right entry.
     */
    private var widgetValues=ArrayList<KeyValue>()//扩展控件的值
    private var droplistValues=ArrayList<KeyValue>()//下拉框
    /**
     * Stays null until a next approver is chosen, and handleOperate relies on that null to block
     * operate code 1 when the detail lists next approvers.
     */
    private var nextApproverValue:String?=null//提交时下一步审批人的值，提交时需要传给后台
    private var droplistValue: NextApprover?=null//下拉框选择结果
    private var detatilInfo:ApproveTodoDetailInfo?=null//待办详情信息
    private var todoDetatilInfo:ApproveTodoDetailInfo?=null
    private val electionResultMap: HashMap<Int, List<SearchableModel>> by lazy {
        HashMap<Int, List<SearchableModel>>()
    }//用于记录选择结果
    private var mapWidgetView=HashMap<Int,View>()//index(扩展控件的下标),view
    private var mapDropListView=HashMap<Int,View>()//index(下拉框的下标),view
    /**
     * Filled by createContentWidgets with the widgetValues index of each arbitration widget.
     */
    private var arbitrationValueEntityIndexs=ArrayList<Int>()//提交时要校验选择人数的扩展控件下标
    /**
     * Filled only by the CODE_CHECKBOXPERSON result, one copy per widget index. The arbitration
     * check counts these lists, and they are also passed to the chooser screens.
     */
    private var selectCheckPersonDatas=HashMap<Int,ArrayList<NextApprover>>()//key:下标，value：多选下一步审批人时的选择结果
    private var selectCheckBoxPersonDatas=ArrayList<NextApprover>()//多选扩展控件的选择结果
    /**
     * Set when a search-radio or search-checkbox widget is clicked; refreshSearchRadioView and
     * refreshSearchCheckView look up their label inside this view.
     */
    private var currentOperateWidgetView:View?=null
    private var nextApprover:NextApprover ?=null//单选扩展控件的选择结果
    private var curOperaterItemEntity:OperateEntity?=null//记录当前操作项
    private var signDialog:ApproveSignDialog?=null//签收提示语弹出框

    /**
     * The provider is scoped to this activity, so the factory builds the model only when none is
     * stored yet, and the same instance is returned afterwards.
     */
    override fun createViewModel(): TodoDetailViewModel {
        val viewModelFactory: TodoDetailVMPFactory = TodoDetailVMPFactory()
        val viewModel: ViewModel =
            ViewModelProvider(this, viewModelFactory).get(TodoDetailViewModel::class.java)
        return viewModel as BaseRemoteViewModel<*> as TodoDetailViewModel
    }

    override fun initData() {
        // Reads the to-do id passed by the caller. The detail arrives asynchronously through
        // responseInfoBo, which initViewObservable observes.
        var todoId:String=intent.getStringExtra("id")
        viewModel.getApproveTodoDetail(todoId)
    }

    override fun initViewObservable() {
        // Every observer below ignores null values and hands non-null ones to the matching
        // handler.
        viewModel.responseInfoBo.observe(this, Observer {
            if(it!=null){
                handleGetDataResult(it)
            }
        })

        viewModel.responseInfoBoError.observe(this, Observer {
            if(it!=null){
                handleGetDataError(it)
            }
        })

        viewModel.operateResponseInfo.observe(this, Observer {
            if(it!=null){
                handleOperateResult(it)
            }
        })

        viewModel.operateResponseInfoError.observe(this, Observer {
            if(it!=null){
                handleOperateError(it)
            }
        })

        viewModel.transferResponseInfo.observe(this, Observer {
            if(it!=null){
                handleTranferResult(it)
            }
        })

        viewModel.transferResponseError.observe(this, Observer {
            if(it!=null){
                handleTransferError(it)
            }
        })
    }

    /**
     * 转办失败回调
     */
    private fun handleTransferError(errorTip: String?) {
        ApprovalService.logger.i(tag,"handleTransferError -> $errorTip")
    }

    /**
     * 修改某条状态失败
     */
    private fun handleOperateError(errorDes: String?) {
        ApprovalService.logger.i(tag,"handleOperateError -> $errorDes")
        // A null message shows an empty toast rather than nothing.
        Toast.makeText(this, errorDes ?: "", Toast.LENGTH_SHORT).show()
    }

    /**
     * 获取数据失败回调
     */
    private fun handleGetDataError(errorDes: String?) {
        ApprovalService.logger.i(tag,"handleGetDataError -> $errorDes")
        setShowLoadingView(false)
        Toast.makeText(this, errorDes ?: "", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initListener, because the synthetic view properties
        // it uses resolve against it.
        setContentView(R.layout.activity_approve_todo_detatil)
        initListener()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        // Does nothing until the detail has loaded with a non-empty next-approver list. The chosen
        // approver returns under CODE_NEXTAPPROVER and sets tvNextApprover and nextApproverValue.
        rlNextApprover.setOnClickListener {
            if(!detatilInfo?.getNextApprover().isNullOrEmpty()){
                TodoDetailViewManager.goToChoseActivity(this,true,detatilInfo?.getNextApprover() as Serializable,ApproveConstant.CODE_NEXTAPPROVER,0,selectCheckPersonDatas)
            }
        }
    }

    /**
     * 展示待办详情数据
     */
    private fun handleGetDataResult(todoDetailInfo: ApproveTodoDetailInfo) {
        // Stored first, because the attachment click handler, the chooser launches and
        // handleOperate all read detatilInfo rather than the argument.
        detatilInfo=todoDetailInfo
        setShowLoadingView(false)
        // Name and id are joined with no separator.
        tv_username.text=todoDetailInfo.getSubmitterName()+todoDetailInfo.getSubmitterId()
        todoDetailInfo.getCreateDate()?.let {
            // The create date must be a numeric string; toLong throws otherwise. A null date
            // leaves the time text as it is.
            tv_time.text=DateFormatUtil.getApproveFormatTime(it.toLong())
        }
        todoDetailInfo.getImgUrl()?.let {
            GlideUtils.loadImage(this,
                it,
                iv_header,
                GlideOptions.Builder().donAnimate().placeHolderResId(R.drawable.ico_msg_user_head)
                    .errorResId(R.drawable.ico_msg_user_head).circleCrop()
                    .build()
            )
        }
        // The order matters for the widgets: createContentWidgets and createDropListView replace
        // widgetValues and droplistValues, which later validation and result handling index into.
        refreshContentValueViews(todoDetailInfo.getAuditOutlineContent())
        refreshRecordViews(todoDetailInfo.getOpinions())
        refreshAttachViews(todoDetailInfo.getAttachs())
        createOperateView(todoDetailInfo.getOperateList())
        createContentWidgets(todoDetailInfo.getExtendControl())//创建扩展控件
        createDropListView(todoDetailInfo.getDroplists())//创建下拉框
        refreshNextApproveViews(todoDetailInfo.getNextApprover())
    }

    /**
     * 是否显示 Loading 视图
     */
    private fun setShowLoadingView(isShow: Boolean) {
        view_alpha.visibility = if (isShow) View.VISIBLE else View.GONE
        pb_loading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun refreshNextApproveViews(nextApprovers: ArrayList<NextApprover>?) {
        // The row and its divider lines are only ever made visible here. An empty or null list
        // leaves them in their layout state.
        val showNextApproveLayout = !nextApprovers.isNullOrEmpty()
        if(showNextApproveLayout){
            rlNextApprover.visibility=View.VISIBLE
            viewNextApproverLine.visibility=View.VISIBLE
            viewNextApproverLineDown.visibility=View.VISIBLE
        }
    }

    /**
     * 刷新申请内容
     */
    private fun refreshContentValueViews(keyValues: ArrayList<KeyValue>?) {
        // An empty or null list skips binding, so the list keeps whatever the layout gives it. The
        // same holds for the record and attachment lists below.
        val dataEmpty = keyValues.isNullOrEmpty()
        if(!dataEmpty){
            var contentKeyValueAdapter= ApproveTodoDetatilContentRecycleAdapter(keyValues)
            lv_content.layoutManager=LinearLayoutManager(this)
            lv_content.adapter=contentKeyValueAdapter
            contentKeyValueAdapter.setNewData(keyValues)
        }
    }

    /**
     * 刷新审批记录
     */
    private fun refreshRecordViews(opinions: ArrayList<ApproveOpinion>?) {
        val dataEmpty = opinions.isNullOrEmpty()
        if(!dataEmpty){
            var approveRecordAdapter= ApproveTodoDetatilApproveRecorsdAdapter(opinions!!)
            lv_approve_records.layoutManager=LinearLayoutManager(this)
            lv_approve_records.adapter=approveRecordAdapter
            approveRecordAdapter.setNewData(opinions)
        }
    }

    /**
     * 刷新附件
     */
    private fun refreshAttachViews(attachs: ArrayList<ApproveAttachs>?) {
        val attachsEmpty = attachs.isNullOrEmpty()
        if(!attachsEmpty){
            var attachsAdapter= ApproveTodoDetatilAttachsAdapter(attachs!!)
            lv_attachs.layoutManager=LinearLayoutManager(this)
            lv_attachs.adapter=attachsAdapter
            attachsAdapter.setNewData(attachs)
            attachsAdapter.setOnItemClickListener { adapter, view, position ->
                var score=detatilInfo?.getAttachs()?.get(position)
                if(score!=null){
                    // Opens the web view in attachment mode with the item id, title and app code,
                    // and passes the attachment itself as a Serializable under "Attach".
                    var intent=Intent(this,ApproveWebviewActivity::class.java)
                    intent.putExtra("isAttach",true)
                    intent.putExtra("id",detatilInfo?.getId())
                    intent.putExtra("title",detatilInfo?.getReqTitle())
                    intent.putExtra("approveSys",detatilInfo?.getAppCode())
                    var bundle=Bundle()
                    bundle.putSerializable("Attach",score)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 创建操作按钮
     */
    private fun createOperateView(operateEntities: ArrayList<OperateEntity>?){
        if(operateEntities.isNullOrEmpty())return
        // Clears earlier buttons so a second load does not duplicate them.
        ll_operate.removeAllViews()
        for(item:OperateEntity in operateEntities){
            var view=
                TodoDetailViewManager.createOperateView(this,item,View.OnClickListener { v->
                    var tagEntity=v.tag as OperateEntity
                    if(item.getOperateCode().isNullOrEmpty()){
                        return@OnClickListener
                    }
                    curOperaterItemEntity=tagEntity
                    // The operate code must be numeric; toInt throws on any other text. For
                    // example, "1" goes to handleOperate with code 1, while the transfer constant
                    // goes to handleOperateTransfer.
                    var itemOperateCode=item.getOperateCode().toInt()
                    if(itemOperateCode==ApproveConstant.OPERATE_CODE_TRANSFER){//转办
                        handleOperateTransfer()
                    }else{
                        handleOperate(tagEntity,itemOperateCode)
                    }
                })
            ll_operate.addView(view)
        }
    }

    /**
     * 创建扩展控件
     */
    private fun createContentWidgets(values: ArrayList<KeyValue>?) {
        if(values.isNullOrEmpty())return
        lineWidget.visibility = View.VISIBLE
        ll_widget.visibility = View.VISIBLE
        ll_widget.removeAllViews()
        // Replaces the widget list with this detail's controls, so later result handlers and
        // validation work on these same KeyValue objects.
        widgetValues=values
        var index=0
        for(item in widgetValues){
            // Records the list position, not the count of views added, so the arbitration check
            // can read widgetValues and selectCheckPersonDatas by the same index.
            if(item.isArbitrationType)arbitrationValueEntityIndexs.add(index)
            var view=getExtendControlView(item,index)//获取扩展控件视图
            if(view!=null){
                ll_widget.addView(view)
                view.tag=index
                mapWidgetView[index]=view
            }
            // Incremented even when no view was created (empty control type or catalog page),
            // which keeps every index equal to its widgetValues position.
            index++
        }
    }

    /**
     * 创建一个扩展控件视图
     */
    private fun getExtendControlView(keyValue: KeyValue,index:Int): View?{
        var view: View?=null
        // A control with no type gets no view, but it keeps its index in widgetValues and is still
        // checked when required.
        if(keyValue.controlType.isNullOrEmpty()){
            return view
        }
        view= handleExtendControlViewType(keyValue,view,index)
        return view
    }

    /**
     * 不同控件类型，处理方式不一样
     */
    private fun handleExtendControlViewType(keyValue: KeyValue,widgetView:View?,index:Int):View? {
        var view:View?=widgetView
        when(keyValue.controlType){
            // A catalog page leaves view unchanged, which is null as passed from
            // getExtendControlView, so nothing is added for it.
            EnumApproveControlType.CATALOGPAGE.getValue()->{
                //暂不支持目录页

            }
            EnumApproveControlType.SINGLELABEL.getValue(),EnumApproveControlType.SINGLENUMBER.getValue()->{//根据输入类型区分： 单行文本框
                view=TodoDetailViewManager.getSingleLabelView(
                    this,
                    keyValue,
                    keyValue.controlType!!,
                    widgetValues,
                    index
                )
            }
            EnumApproveControlType.LABELTXT.getValue()->{//多行文本框
                view=TodoDetailViewManager.getLabeLTxtView(this,keyValue,widgetValues,index)
            }
            EnumApproveControlType.DATEPICKER.getValue(),EnumApproveControlType.DATETIME.getValue()->{//时间控件、日期控件
                view=TodoDetailViewManager.getDateView(this,rlRootView as ViewGroup,keyValue,widgetValues,index)
            }
            EnumApproveControlType.BOOTSTRAPSWITCH.getValue()->{//开关控件
                view=TodoDetailViewManager.getSwitchView(this,keyValue,widgetValues,index)
            }
            EnumApproveControlType.SEARCHRADIO.getValue(),EnumApproveControlType.SEARCHCHECKBOX.getValue()->{//单选人、多选人
                // The lambda reads view when clicked, and by then view holds the widget that was
                // just created, so currentOperateWidgetView points at the clicked widget.
                view=TodoDetailViewManager.getSearchCheckBoxView(this, keyValue, View.OnClickListener {
                        currentOperateWidgetView=view
                        TodoDetailViewManager.handleSearchClick(this@ApproveTodoDetailActivity,keyValue)
                    }
                )
            }else->{//其他类型，跳转选择页
                // Every type not listed above falls back to a row that opens a chooser. The shared
                // selectCheckPersonDatas is passed so earlier choices for this index can be shown
                // again.
                view=TodoDetailViewManager.getGoChoseView(this,keyValue,widgetValues,index,selectCheckPersonDatas)
            }
        }
        return view
    }


    /**
     * 创建下拉框
     */
    private fun createDropListView(values: ArrayList<KeyValue>?) {
        if(values.isNullOrEmpty())return
        lineDropList.visibility = View.VISIBLE
        llDropList.visibility = View.VISIBLE
        llDropList.removeAllViews()
        // Drop lists keep their own index space, separate from the extension widgets. Index 0 here
        // and index 0 in widgetValues are different entries.
        droplistValues=values
        var index=0
        for(item in droplistValues){
            var view=getDropListView(item,index)//获取下拉框视图
            if(view!=null){
                llDropList.addView(view)
                view.tag=index
                mapDropListView[index]=view
            }
            index++
        }
    }

    /**
     * 创建一个下拉框视图
     */
    private fun getDropListView(keyValue: KeyValue,index:Int): View?{
        var view: View?=null
        if(keyValue.controlType.isNullOrEmpty()){
            return view
        }
        view =
            TodoDetailViewManager.getDropListView(this, keyValue, droplistValues,index,View.OnClickListener {
                // Sends the control's option array and this drop list's index with CODE_DROPLIST.
                // The pick comes back through onActivityResult into refreshDroplistView.
                TodoDetailViewManager.goToChoseActivity(this,true,keyValue.controlValueArray as Serializable,ApproveConstant.CODE_DROPLIST,index,selectCheckPersonDatas)
            })
        return view
    }

    /**
     * 获取拓展扩展字段
     */
    private fun getTransferExtDatas(): MutableList<NextApprover> {
        // Builds a one-item list that pairs the audit-opinion label with the opinion text; empty
        // text becomes "".
        val nextApproverList: MutableList<NextApprover> = ArrayList()
        val newApprover = NextApprover()
        newApprover.labelTitle = getString(R.string.approve_audit_opinion)
        val content: String = etContent.getText().toString()
        newApprover.labelValue = if (content.isNullOrEmpty()) "" else content
        nextApproverList.add(newApprover)
        return nextApproverList
    }

    /**
     * 操作：通过，不通过，驳回
     */
    fun handleOperate(entity: OperateEntity, operateCode: Int) {
        ApprovalService.logger.d(tag,("handleOperate-->" + Gson().toJson(entity)).toString() + " clickOperateCode-->" + operateCode)
        // The opinion text is read once here and that same string is submitted, including later
        // from the sign dialog's confirm button.
        var feedStr=etContent.text.toString()//获取输入框内容
        // Feedback text is mandatory for an "REQ" operate type or operate code 2. This check runs
        // before any widget validation.
        if(("REQ"==entity.getOperateType()||operateCode==2)&&feedStr.isNullOrEmpty()){
            var toast= Toast.makeText(this, R.string.approve_input_feedback_tips, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Required drop lists and extension widgets are checked together, and either one failing
        // shows the same widget toast.
        if(isExtRight()&&isDropListRight()){
            if(operateCode==1){
                //校验是否要选择下一环节审批人
                if(!detatilInfo?.getNextApprover().isNullOrEmpty()&&nextApproverValue==null){
                    var toast= Toast.makeText(this, R.string.approve_input_nextapprove_tips, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }

                //处理签收提示语
                var tipMsg=detatilInfo?.getCompletedSignMsg()
                if(tipMsg!=null){//弹框提示
                    //显示签收提示框，确认后再提交
                    var msg = String.format(getString(R.string.text_signmsg_tip), tipMsg)
                    signDialog=ApproveSignDialog(this,msg,object:ApproveSignDialog.ConfirmListener{
                        override fun onConfirmClick() {
                            signDialog?.dismiss()
                            todoAuditOperateReq(entity,feedStr,nextApproverValue)
                        }
                    })
                    signDialog?.show()
                    return
                }
            }

            //校验仲裁控件选择的人数
            arbitrationValueEntityIndexs.forEach {index->
                var keyValue=widgetValues.get(index)
                var personList=selectCheckPersonDatas.get(index)//选择的值
                // The required head count is read from inputType, which must be numeric. Example:
                // inputType "3" with two people chosen gives 2 != 3, so the dialog names the
                // control and the count and nothing is sent.
                var arbitrationNum=keyValue.inputType!!.toInt()
                // An index with no recorded selection counts as zero people chosen.
                var selectValueNum=if(personList.isNullOrEmpty()) 0 else personList.size
                if(selectValueNum!=arbitrationNum){
                    var msgFormat = String.format(getString(R.string.approve_operate_arbitration_tips), arbitrationNum.toString())
                    var msgFormat2 = keyValue.controlTitle + msgFormat
                    ApproveNetErrorDialog(this,msgFormat2).show()
                    return
                }
            }

            todoAuditOperateReq(entity,feedStr,nextApproverValue)
        }else{
            var toast= Toast.makeText(this, R.string.approve_input_widget_tips, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    private fun todoAuditOperateReq(entity: OperateEntity, feedbackStr: String, nextApproveString: String?) {
        // Nothing is sent while the detail has not loaded.
        if(detatilInfo!=null){
            viewModel.approveTodoAuditOperate(entity,detatilInfo!!,feedbackStr,nextApproveString)
        }
    }

    /**
     * 处理转办点击事件
     */
    fun handleOperateTransfer() {
    }

    /**
     * 整个扩展控件的值校验
     */
    private fun isExtRight(): Boolean {
        // With no widgets there is nothing to check. Otherwise the result is true only when
        // isKeyValuesRight finds no empty required entry.
        if(widgetValues.isNullOrEmpty()){
            return true
        }
        return !isKeyValuesRight(widgetValues)
    }

    /**
     * 下拉框的值校验
     */
    private fun isDropListRight(): Boolean {
        if(droplistValues.isNullOrEmpty()){
            return true
        }
        return !isKeyValuesRight(droplistValues)
    }

    /**
     * 校验是否有必填值未填写
     */
    private fun isKeyValuesRight(values: ArrayList<KeyValue>?): Boolean {
        // Returns true when some required entry is missing its value, and false for an empty list.
        // For example, [REQ with "", OPT with ""] gives true, which makes the callers report
        // invalid.
        if(values.isNullOrEmpty()){
            return false
        }
        for(keyValue in values){
            if("REQ"==keyValue.requireType){
                // Stops at the first required entry with a null or empty controlValue.
                if(keyValue.controlValue.isNullOrEmpty())return true
            }
      }
        return false
    }

    /**
     * 处理操作结果
     */
    private fun handleOperateResult(s: String) {
        var toast= Toast.makeText(this, R.string.approve_operator_success, Toast.LENGTH_SHORT)
        toast.show()
        // A successful operate toasts and then closes the screen with the result.
        setActivityResult()
    }

    /**
     * 设置返回结果
     */
    private fun setActivityResult() {
        var intent=Intent()
        // Returns the handled item's id to the caller together with RESULT_OK.
        intent.putExtra("id",detatilInfo?.getId())
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * 刷新单选人视图
     */
    private fun refreshSearchRadioView(text:String,index:Int){
        // Depends on the widget clicked last. If no search widget was clicked, the label is
        // skipped but widgetValues is still updated.
        val layout=currentOperateWidgetView?.findViewById<TaskItemLayout>(R.id.item_select_single_people)
        if(layout is TaskItemLayout){
            layout.setCountText(text)
        }
        var keyValue=widgetValues.get(index)
        // Writing controlValue into the shared KeyValue is what lets isExtRight treat a required
        // widget as filled.
        keyValue.controlValue=text
        widgetValues.set(index,keyValue)
    }

    /**
     * 刷新多选人视图
     */
    private fun refreshSearchCheckView(text:String,index:Int){
        val layout=currentOperateWidgetView?.findViewById<TaskItemLayout>(R.id.item_select_mult_people)
        if(layout is TaskItemLayout){
            layout.setCountText(text)
        }
        var keyValue=widgetValues.get(index)
        keyValue.controlValue=text
        widgetValues.set(index,keyValue)
    }

    /**
     * 刷新单选人视图
     */
    private fun refreshRadioPersonView(index:Int,data:NextApprover){
        var view=mapWidgetView[index]
        (view?.findViewById<View>(R.id.item_select_single_people) as? TaskItemLayout)
            ?.setCountText(data.labelValue?:"")
        var keyValue=widgetValues.get(index)
        keyValue.controlValue=data.labelValue
        widgetValues.set(index,keyValue)
    }

    /**
     * 刷新单选视图
     */
    private fun refreshRadioView(index:Int,data:NextApprover){
        // Needs a registered view at this index that contains item_select as a TaskItemLayout;
        // anything else throws.
        val layout=mapWidgetView[index]!!.findViewById<View>(R.id.item_select) as TaskItemLayout
        layout.setCountText(data.labelValue?:"")
        var keyValue=widgetValues.get(index)
        keyValue.controlValue=data.labelValue
        widgetValues.set(index,keyValue)
    }

    /**
     * 刷新多选人视图(扩展控件里面的人员选择)
     */
    private fun refreshCheckBoxPersonView(index:Int,datas:List<NextApprover>){
        (mapWidgetView[index]!!.findViewById<View>(R.id.item_select) as TaskItemLayout)
            .setCountText(getNextApproverValues(datas,index))
    }

    /**
     * 获取下一步审批人列表的显示值和提交时值
     */
    private fun getNextApproverValues(datas: List<NextApprover>,index:Int): String {
        var text=""
        if(!datas.isNullOrEmpty()){
            var keyValue=widgetValues.get(index)
            var sum=datas.size
            var valueShow=""
            var valueSubmit=""
            valueShow=datas.get(0).labelValue?:""
            valueSubmit=datas.get(0).labelValue?:""
            // Example with labels A, B, C, D: the submit value becomes "A,B,C,D". The shown text
            // is "A,B" followed by the task_sum_people text formatted with 4, because i=1 adds B,
            // i=2 adds the count, and i=3 adds nothing to the display. A single entry gives just
            // its own label.
            for(i  in 1..sum-1){
                var item=datas.get(i)
                valueSubmit=valueSubmit+nextValuesSplit+item.labelValue
                if(i<2){
                    valueShow=valueShow+nextValuesSplit+item.labelValue
                }else if(i==2){//展示-超过两个时，进行截断
                    valueShow=valueShow+String.format(getString(R.string.task_sum_people),sum)
                }
            }
            // The full joined value is kept for submission, while the shortened text is only
            // returned for display.
            keyValue.controlValue=valueSubmit
            widgetValues.set(index,keyValue)
            text=valueShow
        }
        return text
    }

    /**
     * 刷新下拉框视图
     */
    private fun refreshDroplistView(index:Int,data:NextApprover){
        // Needs a drop-list view at this index with a tv_droplist_value TextView, which
        // createDropListView registered under the same index.
        var view=mapDropListView[index]!!.findViewById<View>(R.id.tv_droplist_value) as TextView
        view.text=data.labelValue
        var keyValue=droplistValues.get(index)
        // Storing the label in controlValue marks a required drop list as filled for
        // isDropListRight.
        keyValue.controlValue=data.labelValue
        droplistValues.set(index,keyValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled choosers and results without data are ignored, so any earlier selection stays.
        if(resultCode ==Activity.RESULT_OK&&data!=null){
            when(requestCode){
                //转办
                ApproveConstant.RESULT_CODE_TRANSFER ->{
                    handleTransferSearch(data)
                }
                //下一步审批人
                ApproveConstant.CODE_NEXTAPPROVER->{
                    var bundle=data.extras
                    if(bundle!=null){
                        // Only the labelValue is submitted; the labelTitle is only shown.
                        var nextApprover= bundle.getSerializable("NextApprover")
                        if(nextApprover is NextApprover){
                            tvNextApprover.text=nextApprover.labelTitle
                            nextApproverValue=nextApprover.labelValue
                        }
                    }
                }
                //多选搜索
                ApproveConstant.RESULT_CODE_SEARCH_MULT-> {
                    handleMultiSearch(data)
                }

                //单选搜索
                ApproveConstant.RESULT_CODE_SEARCH_SIGNLE-> {
                    handleSingleSearch(data)
                }

                //扩展控件-单选人
                ApproveConstant.CODE_RADIOPERSON ->{
                    var bundle=data.extras
                    if(bundle!=null){
                        // getInt returns 0 when "index" is missing, so the result would then be
                        // applied to the first widget.
                        var index=bundle.getInt("index")
                        var nextApprover=bundle.getSerializable("NextApprover")
                        if(nextApprover is NextApprover){
                            this.nextApprover=nextApprover
                            refreshRadioPersonView(index,nextApprover)
                        }
                    }
                }

                //扩展控件-多选人
                ApproveConstant.CODE_CHECKBOXPERSON->{
                    var bundle=data.extras
                    if(bundle!=null){
                        var index=bundle.getInt("index")
                        var nextApprovers=bundle.getSerializable("chosen_datas") as List<NextApprover>
                        // A copy is stored per index. This is the list the arbitration count in
                        // handleOperate reads, and it is passed back to the choosers.
                        selectCheckPersonDatas[index]=ArrayList(nextApprovers)
                        refreshCheckBoxPersonView(index, nextApprovers)
                    }
                }

                //扩展控件-单选
                ApproveConstant.CODE_RADIO ->{
                    var bundle=data.extras
                    if(bundle!=null){
                        var index=bundle.getInt("index")
                        var nextApprover=bundle.getSerializable("NextApprover")
                        if(nextApprover is NextApprover){
                            this.nextApprover=nextApprover
                            refreshRadioView(index,this.nextApprover!!)
                        }
                    }
                }
                //扩展控件-多选
                ApproveConstant.CODE_CHECKBOX ->{
                    var bundle=data.extras
                    if(bundle!=null){
                        var index=bundle.getInt("index")
                        // Unlike the person checkbox, this selection is kept in one shared list
                        // and not per index, so it does not feed the arbitration count.
                        selectCheckBoxPersonDatas=bundle.getSerializable("chosen_datas") as ArrayList<NextApprover>
                        refreshCheckBoxPersonView(index, selectCheckBoxPersonDatas)
                    }
                }
                //扩展控件-下拉框
                ApproveConstant.CODE_DROPLIST ->{
                    var bundle=data.extras
                    if(bundle!=null){
                        var index=bundle.getInt("index")
                        var nextApprover=bundle.getSerializable("NextApprover")
                        if(nextApprover is NextApprover){
                            // Kept as the last drop-list pick; refreshDroplistView then writes its
                            // label into droplistValues at the returned index.
                            this.droplistValue=nextApprover
                            refreshDroplistView(index,droplistValue!!)
                        }
                    }
                }
            }
        }
    }

    private fun handleTransferSearch(data: Intent) {
    }

    private fun handleMultiSearch(data: Intent) {
    }

    private fun handleSingleSearch(data: Intent) {
    }

    /**
     * 处理转办结果
     */
    private fun handleTranferResult(b: Boolean) {
        // A successful transfer ends the same way as an operate: a toast, then RESULT_OK with the
        // id, then finish.
        var toast= Toast.makeText(this, R.string.approve_transfer_success, Toast.LENGTH_SHORT)
        toast.show()
        setActivityResult()
    }
}
