/*
 * Builds the form widgets and the bottom action buttons of an approval to-do detail screen from
 * KeyValue descriptors, and writes the user's input back into the caller's list. Each builder
 * inflates a layout and fills in the title. Editable widgets get a listener that stores the new
 * input in keyValue.controlValue, or in its controlValueArray, and then puts keyValue back at
 * position index of widgetValues, so the caller's list must already hold an entry at that index.
 * getDateView and getGoChoseView pick a builder by controlType and return null for any other type.
 * Person and choice pickers open ApproverNextActivity for a result, passing the widget index and,
 * for multi-select, the earlier picks kept in selectCheckPersonDatas.
 */
package cn.com.talletia.approval.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.commonutils.enums.EnumApproveControlType
import cn.com.talletia.approval.entity.KeyValue
import cn.com.talletia.approval.entity.NextApprover
import cn.com.talletia.approval.entity.OperateEntity
import cn.com.talletia.approval.service.ApprovalService
import cn.com.talletia.approval.ui.activity.ApproverNextActivity
import cn.com.talletia.approval.ui.widget.TaskItemLayout
import java.io.Serializable
import java.util.Date
import java.util.HashMap

object TodoDetailViewManager {

    /**
     * Log tag used by the text watchers' debug output.
     */
    private var tag = "TodoDetailViewManager"
    /**
     * 操作区域view创建
     * @param ctx Context
     * @param entity OperateEntity?
     * @param listener OnClickListener
     * @return View
     */
    fun createOperateView(ctx: Context, entity: OperateEntity?, listener: OnClickListener): View {
        // Each action is a plain TextView with width 0 and weight 1, so the buttons share the row
        // equally; three actions get a third each.
        val view = TextView(ctx)
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
        view.gravity = Gravity.CENTER
        // Integer.parseInt throws NumberFormatException for a null or non-numeric code, so entity
        // must be non-null and carry a numeric operateCode.
        val operateResType = Integer.parseInt(entity?.operateCode)
        view.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        //getDimension方法返回的是px单位的float
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.textSize_18))
        view.text = entity?.operateName
        // Code 1 takes the agree colour and 2 the refuse colour; any other code, such as 3, takes
        // the reply colour.
        when (operateResType) {
            1 -> view.setTextColor(ContextCompat.getColor(ctx, R.color.approve_agree_text_color))
            2 -> view.setTextColor(ContextCompat.getColor(ctx, R.color.approve_refuse_text_color))
            else -> view.setTextColor(ContextCompat.getColor(ctx, R.color.approve_reply_text_color))
        }
        // The tap is only forwarded. The entity is kept as the view's tag on the next line, so the
        // listener can read which operation was tapped from v.tag.
        view.setOnClickListener { v -> listener.onClick(v) }
        view.tag = entity
        return view
    }


    fun getCheckBoxView(ctx: Context, keyValue: KeyValue, listener: OnClickListener): View {
        // Inflating with a null parent means the XML root's layout attributes are not applied; the
        // caller sets layout when it adds the view.
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_chose, null)
        val taskItem = rootWidget.findViewById<TaskItemLayout>(R.id.item_select)
        // Only the tap is forwarded here. The chosen values are not stored by this builder; they
        // come back later through the picker activity's result.
        taskItem.setOnClickListener { v -> listener.onClick(v) }
        keyValue.controlTitle?.let {
            taskItem.setTitle(it)
        }
        return rootWidget

    }


    fun getRadioPersonView(ctx: Context, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int, listener: OnClickListener): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_people_single, null)
        val taskItem = rootWidget.findViewById<TaskItemLayout>(R.id.item_select_single_people)
        taskItem.setOnClickListener { v -> listener.onClick(v) }
        keyValue.controlTitle?.let {
            taskItem.setTitle(it)
        }
        // Only for requireType "REQ" is a default applied. The first entry's labelValue is shown
        // as the count text, stored as controlValue and written back at index. A null labelValue,
        // or an empty or null array, leaves the widget without a default.
        if ("REQ" == keyValue.requireType) {
            val controlValueList = keyValue.controlValueArray
            if (!controlValueList.isNullOrEmpty()) {
                val approver = controlValueList.first()
                approver.labelValue?.let {
                    taskItem.setCountText(it)
                    //申请人数据填充
                    keyValue.controlValue = it
                    widgetValues?.set(index, keyValue)
                }
            }
        }
        return rootWidget
    }


    fun getSwitchView(ctx: Context, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_switch, null)
        val tvKey = rootWidget.findViewById<TextView>(R.id.tv_switch_key)
        val swStick = rootWidget.findViewById<SwitchCompat>(R.id.swc_sticktop)
        tvKey.text = keyValue.controlTitle
        // The listener is detached before isChecked is set, so applying the initial state below
        // does not write a value back.
        swStick.setOnCheckedChangeListener(null)
        var isCheck = false
        val value = keyValue.controlValue
        // Only the exact string "1" turns the switch on; null, empty, "0" or "true" all leave it
        // off.
        if (!TextUtils.isEmpty(value) && "1" == keyValue.controlValue) {
            isCheck = true
        }
        swStick.isChecked = isCheck
        // After setup, each toggle stores "1" or "0" and writes keyValue back at index.
        swStick.setOnCheckedChangeListener { _, isChecked ->
            keyValue.controlValue = if (isChecked) {
                "1"
            } else {
                "0"
            }
            widgetValues?.set(index, keyValue)

        }
        return rootWidget
    }


    fun getSearchCheckBoxView(ctx: Context, keyValue: KeyValue, listener: OnClickListener): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_people_single, null)
        val taskItem = rootWidget.findViewById<TaskItemLayout>(R.id.item_select_single_people)
        taskItem.setOnClickListener { v -> listener.onClick(v) }
        keyValue.controlTitle?.let {
            taskItem.setTitle(it)
        }
        return rootWidget
    }

    //单行文本输入框
    fun getSingleLabelView(ctx: Context, keyValue: KeyValue, type: String, widgetValues: ArrayList<KeyValue>?, index: Int): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_edit, null)
        val tvKey: TextView = rootWidget.findViewById(R.id.et_key)
        val etValue: EditText = rootWidget.findViewById(R.id.et_value)
        // type selects the keyboard. Any type other than these two keeps the input type from the
        // layout.
        if (type == EnumApproveControlType.SINGLELABEL.value) {
            etValue.inputType = InputType.TYPE_CLASS_TEXT
        } else if (type == EnumApproveControlType.SINGLENUMBER.value) {
            // The decimal flag allows input such as "12.5"; without TYPE_NUMBER_FLAG_SIGNED no
            // minus sign is accepted.
            etValue.inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        keyValue.controlTitle?.let {
            tvKey.text = it
        }
       etValue.addTextChangedListener(object : TextWatcher {
           override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                ApprovalService.logger.d(tag, "beforeTextChanged")
           }

           override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                ApprovalService.logger.d(tag, "onTextChanged")

            }

           // Runs after every edit, so controlValue always holds the full current text. Clearing
           // the field stores an empty string.
           override fun afterTextChanged(editable: Editable) {
                keyValue.controlValue = editable.toString()
                widgetValues?.set(index, keyValue)
            }
        })
        return rootWidget
    }


    //多行文本输入框
    fun getLabeLTxtView(ctx: Context, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_edit_mult, null)
        val tvKey: TextView = rootWidget.findViewById(R.id.et_mult_key)
        val tvLimit: TextView = rootWidget.findViewById(R.id.tv_et_count)
        val etValue: EditText = rootWidget.findViewById(R.id.et_mult_value)

        keyValue.controlTitle?.let {
            tvKey.text = it
        }

       etValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
               ApprovalService.logger.d(tag, "beforeTextChanged")
           }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
               // The counter shows how many of 300 characters remain; 120 typed characters display
               // "180/300". It stays hidden until the first change.
               val lenght = charSequence.length
               tvLimit.visibility = View.VISIBLE
               tvLimit.text = "${300 - lenght}/300"
           }

            override fun afterTextChanged(editable: Editable) {
                keyValue.controlValue = editable.toString()
                widgetValues?.set(index, keyValue)
            }
        })
        return rootWidget
    }

    //时间类
    fun getDateTimeView(ctx: Context, rlRootView: ViewGroup, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int): View? {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_time, null)
        val tvKey = rootWidget.findViewById<TextView>(R.id.tv_time_key)
        val tvValue = rootWidget.findViewById<TextView>(R.id.tv_time_value)
        // A picked date is formatted as yyyy/MM/dd, stored as controlValue, written back at index
        // and shown.
        tvValue.setOnClickListener {
            TimePickerPop.openTimePickerView(ctx, rlRootView, tvValue, object : ISelectTimeListener {
                override fun choseTimeText(date: Date) {
                    val time = DateFormatUtil.convertDateToString(date, "yyyy/MM/dd")
                    keyValue.controlValue = time
                    widgetValues?.set(index, keyValue)
                    tvValue.text = time
                }
            })
        }
        keyValue.controlTitle?.let {
            tvKey.text = it
        }

        // An existing controlValue is read as epoch milliseconds; toLong throws
        // NumberFormatException for non-numeric text. It is then replaced by the formatted text,
        // so after building, controlValue holds display text rather than milliseconds.
        keyValue.controlValue?.let {
            val dateConValue = DateFormatUtil.getApproveFormatTimeYMD(it.toLong())
            tvValue.text = dateConValue
            keyValue.controlValue = dateConValue
            widgetValues?.set(index, keyValue)
        }
        return rootWidget
    }


    //日期区间选择
    fun getDatePickerView(ctx: Context, rlRootView: ViewGroup, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int): View {
        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_widget_time_select_double, null)
        val tvKey = rootWidget.findViewById<TextView>(R.id.tv_time_double_key)
        val tvStartValue = rootWidget.findViewById<TextView>(R.id.tv_time_double_begin)
        val tvEndValue = rootWidget.findViewById<TextView>(R.id.tv_time_double_end)
        // These indexes stay 0 when no entry titled "DateBegin" or "DateEnd" is found. The
        // handlers then write to position 0.
        var beginTimeIndex = 0
        var endTimeIndex = 0

        keyValue.controlTitle?.let {
            tvKey.text = it
        }

        // A null or empty controlValueArray skips this block.
        if (!keyValue.controlValueArray.isNullOrEmpty()) {
            val controlValueList: ArrayList<NextApprover>? = keyValue.controlValueArray
            val nextApproverlist = keyValue.controlValueArray
            // Each non-empty labelValue is converted from milliseconds to display text. The
            // labelTitle decides which TextView shows it, and the approver object is kept as that
            // view's tag so the handlers can update the same object. Entries with other titles are
            // converted and written back too.
            for ((indexList, approver) in nextApproverlist.orEmpty().withIndex()) {
                approver.labelValue?.let {
                    if (!it.isNullOrEmpty()) {
                        val dateConValue = DateFormatUtil.getApproveFormatTimeYMD(it.toLong())
                        when (approver.labelTitle) {
                            "DateBegin" -> {
                                beginTimeIndex = indexList
                                tvStartValue.text = dateConValue
                                approver.labelValue = dateConValue
                                tvStartValue.tag = approver
                            }
                            "DateEnd" -> {
                                endTimeIndex = indexList
                                tvEndValue.text = dateConValue
                                approver.labelValue = dateConValue
                                tvEndValue.tag = approver
                            }
                        }
                        controlValueList?.set(indexList, approver)
                    }
                }
            }
            keyValue.controlValueArray = controlValueList
            // controlValue mirrors only the first entry's label, which is the begin date when
            // "DateBegin" comes first in the array.
            keyValue.controlValue = controlValueList?.first()?.labelValue
            widgetValues?.set(index, keyValue)
        }
        // Begin and end picks go to handlers that check the new date against the other side before
        // storing it.
        tvStartValue.setOnClickListener {
            TimePickerPop.openTimePickerView(ctx, rlRootView, tvStartValue, object : ISelectTimeListener {
                override fun choseTimeText(date: Date) {
                    handleBeginTime(ctx,tvStartValue, tvEndValue, date, keyValue, beginTimeIndex)
                }
            })
        }
        tvEndValue.setOnClickListener {
            TimePickerPop.openTimePickerView(ctx, rlRootView, tvEndValue, object : ISelectTimeListener {
                override fun choseTimeText(date: Date) {
                    handleEndTime(ctx,tvStartValue, tvEndValue, date, keyValue, endTimeIndex)
                }
            })
        }
        return rootWidget
    }

    /**
     * 处理 开始时间点击
     * @param ctx Context
     * @param tvStartValue TextView
     * @param tvEndValue TextView
     * @param date Date
     * @param keyValue KeyValue
     * @param timeIndex Int
     */
    private fun handleBeginTime(ctx:Context,
                                tvStartValue: TextView,
                                tvEndValue: TextView,
                                date: Date,
                                keyValue: KeyValue,
                                timeIndex: Int) {
                // The end date is read back from the end TextView's text and parsed with the same
                // yyyy/MM/dd pattern used to write it. A start one day after the end is rejected
                // with a toast and nothing changes. The comparison is strict, so a start equal to
                // the end is accepted; with no end chosen yet, any start is accepted.
                try {
                    val endTime = tvEndValue.text.toString()
                    if (!TextUtils.isEmpty(endTime)) {
                        val endDate = DateFormatUtil.convertStringToDate(endTime, "yyyy/MM/dd")
                        if (date.time > endDate!!.time) {
                            val toast = Toast.makeText(ctx, R.string.tip_enddate_greater_startdate, Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                    }
                    val time = DateFormatUtil.convertDateToString(date, "yyyy/MM/dd")
                    tvStartValue.text = time
                    // The tag is the NextApprover set while building the range. If none was set,
                    // the cast throws after the text has already changed, and the catch below ends
                    // the call without storing a value.
                    val approver = tvStartValue.tag as NextApprover
                    approver.labelValue = time
                    val nextApproverlist = keyValue.controlValueArray
                    // The new label is written into controlValueArray at the index recorded while
                    // building. keyValue.controlValue is not updated here.
                    nextApproverlist?.set(timeIndex, approver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

    }

    /**
     * 处理 结束时间点击
     * @param ctx Context
     * @param tvStartValue TextView
     * @param tvEndValue TextView
     * @param date Date
     * @param keyValue KeyValue
     * @param timeIndex Int
     */
    private fun handleEndTime(ctx: Context ,
                              tvStartValue: TextView,
                              tvEndValue: TextView,
                              date: Date,
                              keyValue: KeyValue,
                              timeIndex: Int) {
                // The mirror of handleBeginTime. An end earlier than the shown begin date is
                // rejected with the same toast, and an end on the same day is accepted.
                try {
                    val beginTime = tvStartValue.text.toString()
                    if (!TextUtils.isEmpty(beginTime)) {
                        val beginTimeDate = DateFormatUtil.convertStringToDate(beginTime, "yyyy/MM/dd")
                        if (date.time < beginTimeDate!!.time) {
                            val toast = Toast.makeText(ctx, R.string.tip_enddate_greater_startdate, Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                    }

                    val time = DateFormatUtil.convertDateToString(date, "yyyy/MM/dd")
                    tvEndValue.text = time
                    val approver = tvEndValue.tag as NextApprover
                    approver.labelValue = time
                    val nextApproverlist = keyValue.controlValueArray
                    nextApproverlist?.set(timeIndex, approver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

    }

    //下拉框
    fun getDropListView(ctx: Context, keyValue: KeyValue, droplistValues: ArrayList<KeyValue>?, index: Int, listener: OnClickListener): View {

        val rootWidget = LayoutInflater.from(ctx).inflate(R.layout.activity_approve_todo_detatil_droplist_item, null)
        val tvKey = rootWidget.findViewById<TextView>(R.id.tv_droplist_key)
        val tvValue = rootWidget.findViewById<TextView>(R.id.tv_droplist_value)
        val rvDroplist = rootWidget.findViewById<LinearLayout>(R.id.ll_droplist_root)
        // The whole row forwards taps; choosing an option is left to the listener.
        rvDroplist.setOnClickListener { v -> listener.onClick(v) }
        keyValue.controlTitle?.let {
            tvKey.text = keyValue.controlTitle
        }

        val controllList = keyValue.controlValueArray
        if (!controllList.isNullOrEmpty()) {
            // inputTypeInt is a 1-based default position. For example, 2 selects the second entry.
            // A value of 0 or past the end leaves the widget without a default.
            val defautIndex = keyValue.inputTypeInt - 1
            val defaultValue = keyValue.controlValueArray?.getOrNull(defautIndex)
            // The default entry's label is both shown and stored as controlValue, then written
            // back at index.
            defaultValue?.labelValue?.let {
                tvValue.text = it
                keyValue.controlValue = it
                droplistValues?.set(index, keyValue)
            }
        }
        return rootWidget
    }

    /**
     * 处理搜索点击
     * @param ctx Activity
     * @param keyValue KeyValue
     */
    fun handleSearchClick(ctx: Activity, keyValue: KeyValue) {
        val ctrlType = keyValue.controlType
        if (ctrlType == EnumApproveControlType.SEARCHCHECKBOX.value) {
        }
    }

    /**
     * 处理radio单选人点击事件
     *
     * @param ctx
     * @param keyValue
     * @param index
     */
    private fun handleRadioPersonClick(ctx: Activity, keyValue: KeyValue, index: Int, selectCheckPersonDatas: HashMap<Int, ArrayList<NextApprover>>) {
        // The picker opens only when options exist. Radio-person selection is always single, uses
        // CODE_RADIOPERSON, and so never receives earlier picks.
        val controlVaues = keyValue.controlValueArray
        if (!controlVaues.isNullOrEmpty()) {
            val requestCode = ApproveConstant.CODE_RADIOPERSON
            goToChoseActivity(ctx, true, controlVaues, requestCode, index, selectCheckPersonDatas)
        }
    }

    /**
     * 处理选择搜索框点击事件 （多人搜索 单人搜索）
     * @param ctx Activity
     * @param keyValue KeyValue
     * @param index Int
     * @param selectCheckPersonDatas HashMap<Int, ArrayList<NextApprover>>
     */
    private fun handleCheckBoxClick(ctx: Activity, keyValue: KeyValue, index: Int, selectCheckPersonDatas: HashMap<Int, ArrayList<NextApprover>>) {
        val controlValues = keyValue.controlValueArray
        if (!controlValues.isNullOrEmpty()) {
            //这里区分checkbox单选，多选，还有单选
            val isSingleNextApprove: Boolean
            val requestCode: Int
            val controlType = keyValue.controlType
            if (controlType == EnumApproveControlType.CHECKBOXPERSON.value) {
                isSingleNextApprove = false
                requestCode = ApproveConstant.CODE_CHECKBOXPERSON
            } else if (controlType == EnumApproveControlType.RADIO.value) {
                isSingleNextApprove = true
                requestCode = ApproveConstant.CODE_RADIO
            } else {
                requestCode = ApproveConstant.CODE_CHECKBOX
                isSingleNextApprove = false
            }
            goToChoseActivity(ctx, isSingleNextApprove, controlValues, requestCode, index, selectCheckPersonDatas)
        }
    }

    /**
     * 点击跳转选择
     * @param ctx Activity
     * @param isSingle Boolean
     * @param controlValueArray Serializable
     * @param codeNextapprover Int
     * @param index Int
     * @param selectCheckPersonDatas HashMap<Int, ArrayList<NextApprover>>
     */
    fun goToChoseActivity(ctx: Activity,
                          isSingle: Boolean = false,
                          controlValueArray: Serializable,
                          codeNextapprover: Int,
                          index: Int,
                          selectCheckPersonDatas: HashMap<Int, ArrayList<NextApprover>>) {
        // The picker receives the selection mode, the widget index and the full option list under
        // "chosen_datas".
        val intent = Intent(ctx, ApproverNextActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isSingle", isSingle)
        bundle.putInt("index", index)
        bundle.putSerializable("chosen_datas", controlValueArray)
        // Earlier picks for this index are passed only in multi-select mode, and only when
        // non-empty, so the picker can show them as already chosen.
        if (!isSingle) {
            val selectDatas = selectCheckPersonDatas[index]
            if (!selectDatas.isNullOrEmpty()) {
                bundle.putSerializable("has_select_datas", selectDatas)
            }
        }
        intent.putExtras(bundle)
        // The result arrives in ctx.onActivityResult under this request code; the index in the
        // extras lets the caller route it back to the right widget.
        ctx.startActivityForResult(intent, codeNextapprover)
    }

    /**
     * 根据控件类型获取日期view
     * @param ctx Context
     * @param rlRootView ViewGroup
     * @param keyValue KeyValue
     * @param widgetValues ArrayList<KeyValue>?
     * @param index Int
     * @return View?
     */
    fun getDateView(ctx: Context, rlRootView: ViewGroup, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int): View? {
        // DATETIME builds a single date field and DATEPICKER a begin/end range. Any other type
        // returns null, so the caller must check the result.
        val controlType = keyValue.controlType
        var dateView: View? = null
        when {
            controlType == EnumApproveControlType.DATETIME.value -> //日期
                dateView = getDateTimeView(ctx, rlRootView, keyValue, widgetValues, index)
            controlType == EnumApproveControlType.DATEPICKER.value -> //时间选择
                dateView = getDatePickerView(ctx, rlRootView, keyValue, widgetValues, index)
        }
        return dateView
    }

    /**
     * 根据控件类型获取跳转view
     * @param ctx Activity
     * @param keyValue KeyValue
     * @param widgetValues ArrayList<KeyValue>?
     * @param index Int
     * @param selectCheckPersonDatas HashMap<Int, ArrayList<NextApprover>>
     * @return View?
     */
    fun getGoChoseView(ctx: Activity, keyValue: KeyValue, widgetValues: ArrayList<KeyValue>?, index: Int, selectCheckPersonDatas: HashMap<Int, ArrayList<NextApprover>>): View? {
        val controlType = keyValue.controlType
        var cb: View? = null
        when {
            // RADIOPERSON uses the single-person layout with the radio-person handler. The six
            // list and search types share the checkbox layout and handleCheckBoxClick; any other
            // type returns null.
            controlType == EnumApproveControlType.RADIOPERSON.value -> //单选人
                cb = getRadioPersonView(ctx, keyValue, widgetValues, index, View.OnClickListener { handleRadioPersonClick(ctx, keyValue, index, selectCheckPersonDatas) })
            controlType == EnumApproveControlType.SEARCHPOSTTREE.value || controlType == EnumApproveControlType.SEARCHPERSON.value || controlType == EnumApproveControlType.SEARCHDEPT.value || controlType == EnumApproveControlType.CHECKBOXPERSON.value || controlType == EnumApproveControlType.RADIO.value || controlType == EnumApproveControlType.CHECKBOX.value -> //未搜索选人Checkbox
                cb = getCheckBoxView(ctx, keyValue, View.OnClickListener { handleCheckBoxClick(ctx, keyValue, index, selectCheckPersonDatas) })
        }

        return cb

    }

}
