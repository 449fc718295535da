/*
 * A filter panel that slides in from the right edge of an approval list. It offers a day range of
 * 1, 7, 14 or 30 days, or a custom start and end date, plus a set of platforms. Construction
 * restores the earlier choice from filterSelected into platformsSelected, the day buttons and the
 * two date fields. A day button computes filterParams.from and to at once, while a custom range is
 * checked and converted only on confirm. submitTimeType holds the active mode (-1 none, 0 days, 1
 * custom) and decides what submitFilterData writes before it hands filterParams and filterSelected
 * to confirm. When platforms is null, the view model is asked to load them, and resetPlatforms
 * later rebinds the grid on the main thread.
 */
package cn.com.talletia.approval.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.DateHelp
import cn.com.talletia.approval.entity.ApproveFilterSelected
import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.approval.entity.ApproveReqBoInfo
import cn.com.talletia.approval.ui.adapter.ApproveFilterGridAdapter
import cn.com.talletia.approval.ui.viewmodel.ApproveMainViewModel

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * Day counts for the four radio buttons. setRadioButtonSelected sends any other value, such as the
 * default 0, to the branch that styles every button as unselected.
 */
private const  val TIME_ONE = 1
private const  val TIME_SEVEN = 7
private const  val TIME_FOURTEEN = 14
private const  val TIME_THIRTY = 30

private const  val GRID_VIEW_COUNT = 3
/**
 * Picker targets: TYPE_START writes the picked date into startTime and TYPE_END writes it into
 * endTime.
 */
private const  val TYPE_START = 0
private const  val TYPE_END = 1

val  logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_approval")

/**
 * filterSelected is the caller's stored state. It is changed in place (initSelectedPlatforms
 * writes selectedPlatforms into it) until a reset replaces it with a new object, which the caller
 * only receives through confirm.
 */
class ApproveFilterDialog(private val activity: Activity, viewModel: ApproveMainViewModel,
                          private var platforms: List<ApprovePlatform>?,
                          private var filterSelected: ApproveFilterSelected,
                          val eventId: String,
                          val eventTag: String,
                          private val confirm: (ApproveReqBoInfo, ApproveFilterSelected) -> Unit) :
        Dialog(activity, R.style.TaskListFilterDialogStyle),
        View.OnClickListener {


    // 50dp converted to pixels. Because the window uses Gravity.END, this leaves a strip of that
    // width uncovered on the left. For example, at density 3 the offset is 150px, so a 1080px-wide
    // screen gives 1080 - 150 + 0.5 = 930.5, and the width becomes 930.
    private val widthOffset =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, activity.resources.displayMetrics)

    private lateinit var gridAdapter: ApproveFilterGridAdapter

    // Copied into filterSelected.selectedDays only when submitTimeType is 0 at confirm.
    private var selectedDays = 0//日期筛选,默认不选中

    // Set to the current time on each custom-range confirm, and used to reject a start date later
    // than now.
    private var curMillSeconds: Long = 0

    //提交的日期类型,-1:未选择 0:选中天数类型 1:自定义日期类型
    private var submitTimeType = -1

    // Created on first use. It parses "yyyy-MM-dd" in the default time zone, so a parsed date is
    // local midnight of that day.
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    /**
     * 请求参数
     */
    private var filterParams: ApproveReqBoInfo = ApproveReqBoInfo()
    // Maps each selected platform code to itself, and its values become filterParams.platform. The
    // same map instance is passed to ApproveFilterGridAdapter.
    private var platformsSelected = hashMapOf<String, String>()

    // The order matters: platforms must be non-null before initView, because initRecyclerView uses
    // platforms!!, and platformsSelected must already be filled when the grid adapter receives it.
    init {
        // An empty list keeps the grid empty until resetPlatforms supplies the loaded platforms.
        if (platforms == null) {
            platforms = listOf()

            //主动拉去应用平台数据,mini应用配置的应用列表
            viewModel.getDataPlatform()
        }

        iniMapPlatforms()

        initView()
    }

    // A stored selection is copied, so changes made in the dialog reach filterSelected only when
    // submitFilterData assigns the map back.
    private fun iniMapPlatforms() {
        if (filterSelected.selectedPlatforms != null) {
            platformsSelected = HashMap(filterSelected.selectedPlatforms!!)
        } else {
            initSelectedPlatforms()
        }
    }

    // Adds every non-null platformCode as both key and value, and removes no existing entries. On
    // a null or empty list it returns before touching filterSelected.selectedPlatforms.
    private fun initSelectedPlatforms() {
        if (platforms == null || platforms!!.isEmpty()) {
            return
        }
        platforms!!.forEach {
            val code = it.platformCode
            if (code != null) {
                platformsSelected[code] = code
            }
        }

        // With no earlier selection, every platform starts selected, and filterSelected gets a
        // copy of this map.
        filterSelected.selectedPlatforms = HashMap(platformsSelected)
    }

    // Builds a new adapter around the same map and then calls initSelectedPlatforms, which adds
    // every loaded code. After this call, each loaded platform is in the map, whatever selection
    // was restored before. The map is filled after the adapter is created, so notifyDataSetChanged
    // is needed for the rows to show it.
    @MainThread
    internal fun resetPlatforms(platforms: List<ApprovePlatform>) {
        this.platforms = platforms
        gridAdapter = ApproveFilterGridAdapter(activity, platforms, platformsSelected)
        findViewById<RecyclerView>(R.id.filterRecyclerView).adapter = gridAdapter
        initSelectedPlatforms()
        //刷新UI
        gridAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        initDialog()
        initRecyclerView()
        // Checking a day button recomputes filterParams.from and to right away. clearCheck fires
        // this listener with -1, which matches no branch.
        findViewById<RadioGroup>(R.id.radioGroupDays).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.rbOne) {
                    setRadioButtonSelected(TIME_ONE)
                } else if (checkedId == R.id.rbSeven) {
                    setRadioButtonSelected(TIME_SEVEN)
                } else if (checkedId == R.id.rbFourteen) {
                    setRadioButtonSelected(TIME_FOURTEEN)
                } else if (checkedId == R.id.rbThirty) {
                    setRadioButtonSelected(TIME_THIRTY)
                }
            }
        })
        findViewById<AppCompatTextView>(R.id.startTime).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.endTime).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvConfirm).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvReset).setOnClickListener(this)


        //初始化选择的部分数据
        when (filterSelected.selectedTimeType) {
            0 -> {
                setRadioButtonSelected(filterSelected.selectedDays)
                findViewById<AppCompatTextView>(R.id.startTime).text = ""
                findViewById<AppCompatTextView>(R.id.endTime).text = ""
            }
            // filterParams starts empty here, so setting type 1 makes confirm re-validate the
            // stored date strings and derive from and to again.
            1 -> {
                findViewById<RadioGroup>(R.id.radioGroupDays).clearCheck()
                findViewById<AppCompatTextView>(R.id.startTime).text = filterSelected.startTime
                findViewById<AppCompatTextView>(R.id.endTime).text = filterSelected.endTime
                submitTimeType = 1
            }
            else -> {
                findViewById<RadioGroup>(R.id.radioGroupDays).clearCheck()
                findViewById<AppCompatTextView>(R.id.startTime).text = ""
                findViewById<AppCompatTextView>(R.id.endTime).text = ""
            }
        }
    }

    private fun initDialog() {
        val contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_approve_fileter, null)
        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)
        // Adding 0.5f before toInt rounds the width to the nearest pixel instead of truncating it.
        val width = point.x - widthOffset + 0.5f

        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.END)
            setWindowAnimations(R.style.TaskListFilterAnimation)
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams.width = width.toInt()
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
    }

    /**
     * 初始化平台筛选列表
     */
    private fun initRecyclerView() {
        // Every item spans one of the three columns, so platforms are laid out three per row.
        val mGridLayoutManager = GridLayoutManager(activity, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
        // The !! relies on init having replaced a null platforms with an empty list.
        gridAdapter = ApproveFilterGridAdapter(activity, platforms!!, platformsSelected)
        findViewById<RecyclerView>(R.id.filterRecyclerView).apply {
            layoutManager = mGridLayoutManager
            adapter = gridAdapter
        }
    }


    /**
     * 1:一天，7：一周，14：两周，30:一个月，
     */
    private fun setRadioButtonSelected(days: Int) {
        // Each branch highlights the chosen button and resets the other three. setSubmitTime
        // already sets submitTimeType to 0, so the assignment that follows repeats it.
        when (days) {
            TIME_ONE -> {
                setSubmitTime(days)
                submitTimeType = 0
                applySelected(findViewById(R.id.rbOne))
                applyUnselected(
                        findViewById(R.id.rbSeven),
                        findViewById(R.id.rbFourteen),
                        findViewById(R.id.rbThirty)
                )
            }
            TIME_SEVEN -> {
                setSubmitTime(days)
                submitTimeType = 0
                applySelected(findViewById(R.id.rbSeven))
                applyUnselected(
                        findViewById(R.id.rbOne),
                        findViewById(R.id.rbFourteen),
                        findViewById(R.id.rbThirty)
                )
            }
            TIME_FOURTEEN -> {
                setSubmitTime(days)
                submitTimeType = 0
                applySelected(findViewById(R.id.rbFourteen))
                applyUnselected(
                        findViewById(R.id.rbOne),
                        findViewById(R.id.rbSeven),
                        findViewById(R.id.rbThirty)
                )
            }
            TIME_THIRTY -> {
                setSubmitTime(days)
                submitTimeType = 0
                applySelected(findViewById(R.id.rbThirty))
                applyUnselected(
                        findViewById(R.id.rbOne),
                        findViewById(R.id.rbSeven),
                        findViewById(R.id.rbFourteen)
                )
            }
            else -> initTimeButton()
        }
    }

    // Changes only the styling. submitTimeType and filterParams keep their values.
    private fun initTimeButton() {
        applyUnselected(
                findViewById(R.id.rbOne),
                findViewById(R.id.rbSeven),
                findViewById(R.id.rbThirty),
                findViewById(R.id.rbFourteen)
        )
    }

    // Null entries, such as a button missing from the layout, are skipped by the safe calls.
    private fun applyUnselected(vararg buttons: RadioButton?) {
        if (buttons.isEmpty()) return
        for (v in buttons) {
            v?.setBackgroundResource(R.drawable.bg_approve_filter_unselected)
            v?.setTextColor(ContextCompat.getColor(activity, R.color.approve_text_color_common))
        }
    }

    private fun applySelected(vararg buttons: RadioButton?) {
        if (buttons.isEmpty()) return
        for (v in buttons) {
            v?.setBackgroundResource(R.drawable.bg_approve_filter_platforms_selected)
            v?.setTextColor(ContextCompat.getColor(activity, R.color.approve_blue))
        }
    }

    // Through setStartEndTime this also clears both custom date fields, so the two modes never
    // show at the same time.
    private fun setSubmitTime(days: Int) {
        selectedDays = days
        setStartEndTime(days)
        submitTimeType = 0
    }

    private fun openTimePiker(datePickType: Int) {
        openTimePickerView(datePickType)
    }

    /**
     * datePickType:0 开始日期，1 结束日期
     */
    private fun openTimePickerView(datePickType: Int) {
        // The picker can only offer dates from the fixed startDate up to the current time, so a
        // future date cannot be chosen. It opens on today.
        val pvTime: TimePickerView
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(2013, 0, 1)
        selectedDate.timeInMillis = System.currentTimeMillis()
        //设置时间区间
        endDate.timeInMillis = System.currentTimeMillis()

        pvTime = TimePickerBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Picking any date switches the mode to custom, even if a day button was chosen
                // before. That button keeps its styling.
                submitTimeType = 1
                val dateStr = DateHelp.convertDateToString(date, "yyyy-MM-dd")
                when (datePickType) {
                    TYPE_START ->
                        findViewById<AppCompatTextView>(R.id.startTime).text = dateStr
                    TYPE_END ->
                        findViewById<AppCompatTextView>(R.id.endTime).text = dateStr
                }
            }
        }).apply {
            setCancelText(activity.getString(R.string.cancel))//取消按钮文字
            setSubmitText(activity.getString(R.string.confirm))//确认按钮文字
            setContentTextSize(18)//滚轮文字大小
            setTitleSize(20)//标题文字大小
            setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            isCyclic(true)//是否循环滚动
            setTitleColor(Color.BLACK)//标题文字颜色
            setSubmitColor(Color.BLUE)//确定按钮文字颜色
            setCancelColor(Color.BLUE)//取消按钮文字颜色
            setDate(selectedDate)// 如果不设置的话，默认是系统时间
            setRangDate(startDate, endDate)//起始终止年月日设定
            setLabel("年", "月", "日", "时", "分", "秒")
            isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date) {
                    Log.i("pvTime", "onTimeSelectChanged")
                }
            })
            // Only year, month and day wheels are shown, so the picked Date carries no time of day
            // that matters.
            setType(booleanArrayOf(true, true, true, false, false, false))
            isDialog(false) //是否显示为对话框样式
        }
                .setDecorView(findViewById<RelativeLayout>(R.id.rootView))
                .build()
        // The picker is attached to the dialog's rootView instead of the activity window, so it
        // appears inside the filter panel.
        pvTime.show()
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.startTime -> {
                    openTimePiker(TYPE_START)
                }
                R.id.endTime -> {
                    openTimePiker(TYPE_END)
                }
                R.id.tvConfirm -> {
                    submitFilterData()
                }
                R.id.tvReset -> {
                    resetFilterData()
                }
            }
        }
    }

    /**
     * 重置
     */
    private fun resetFilterData() {
        // resetSelectDatas refills platformsSelected before notifyDataSetChanged, so the grid
        // redraws with every loaded platform selected.
        resetSelectDatas()
        gridAdapter.notifyDataSetChanged()
        initTimeButton()
        findViewById<RadioGroup>(R.id.radioGroupDays).clearCheck()
        findViewById<AppCompatTextView>(R.id.startTime).text = ""
        findViewById<AppCompatTextView>(R.id.endTime).text = ""
        submitTimeType = -1
    }

    private fun resetSelectDatas() {
        filterParams = ApproveReqBoInfo()
        // This new object is not the instance the caller passed in. The caller sees it only if
        // confirm is pressed afterwards.
        filterSelected = ApproveFilterSelected()
        filterSelected.selectedTimeType = -1
        initSelectedPlatforms()
    }

    /**
     * 筛选
     */
    private fun submitFilterData() {
        // Type 1 is set when a date is picked in the picker or a stored custom range is shown, so a
        // later day button switches back to type 0.
        if (submitTimeType == 1) {//自定义日期类型
            // Each check below shows a toast and returns without calling confirm, so nothing is
            // submitted until all of them pass.
            curMillSeconds = getCurTime()
            val start = findViewById<AppCompatTextView>(R.id.startTime).text.toString()
            val end = findViewById<AppCompatTextView>(R.id.endTime).text.toString()
            if (start.isEmpty()) {
                val toast = Toast.makeText(activity, R.string.approve_filter_time_tip, Toast.LENGTH_SHORT)
                toast.show()
                return
            }

            if (end.isEmpty()) {
                val toast = Toast.makeText(activity, R.string.approve_filter_time_tip2, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            // A start of today passes this check, because its parsed value is local midnight,
            // which is before now.
            val startMil = timeChangeToMillseconds(start)
            if (startMil > curMillSeconds) {
                val toast = Toast.makeText(activity, R.string.approve_filter_time_tip3, Toast.LENGTH_SHORT)
                toast.show()
                return
            }

            val endMil = timeChangeToMillseconds(end)

            // An end equal to the start is accepted and gives a one-day range.
            if (endMil < startMil) {
                val toast = Toast.makeText(activity, R.string.approve_filter_time_tip4, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            filterSelected.startTime = start
            filterSelected.endTime = end
            // The start is local midnight of the start date and the end is the last millisecond
            // of the end date, parsed by dateFormat in the default time zone.
            filterParams.from = startMil//millseconds
            val endCalendar = Calendar.getInstance()
            endCalendar.timeInMillis = endMil
            // Adding one calendar day and then subtracting 1 ms gives the last millisecond of the
            // end date, without assuming a fixed 86400000 ms day.
            endCalendar.add(Calendar.DAY_OF_MONTH, 1)
            filterParams.to = endCalendar.timeInMillis - 1//millseconds
        }

        // For type 0, from and to were already written when the button was pressed, so only the
        // day count is stored here. For -1, no time fields are written.
        if (submitTimeType == 0) {
            filterSelected.selectedDays = selectedDays
        }
        filterSelected.selectedTimeType = submitTimeType

        //设置平台筛选数据
        val platform = getPlatformSelectStringList()
        // With nothing selected, no platform is sent.
        if (platform.isNotEmpty()) {
            filterParams.platform = platform
        } else {
            filterParams.platform = null
        }

        // The live map instance is assigned, not a copy, so later toggles in this dialog also
        // change the object the caller holds.
        filterSelected.selectedPlatforms = platformsSelected
        // submitFilterData never calls dismiss.
        confirm(filterParams, filterSelected)
    }

    /**
     * 获取选中平台的数据列表
     */
    private fun getPlatformSelectStringList(): List<String> {
        // Codes come out in HashMap iteration order, not in the order of the platform list.
        val list = arrayListOf<String>()
        if (!platformsSelected.isNullOrEmpty()) {
            val keys = platformsSelected.keys
            keys.forEach {
                platformsSelected[it]?.let {
                    list.add(it)
                }
            }
        }
        return list
    }

    private fun getCurTime(): Long {
        return Date(System.currentTimeMillis()).time
    }

    /**
     * days:1,7,14,30
     */
    private fun setStartEndTime(days: Int) {
        // Both bounds are computed when the button is pressed, so "to" is that moment and not the
        // time of confirm.
        val curDate = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = curDate
        // Calendar is lenient by default, so a negative or zero day rolls back into the previous
        // month. On the 3rd with days = 7, the day becomes 3 - 7 + 1 = -3, which is the 27th or
        // 28th of the month before. The range covers today plus days - 1 earlier days, and starts
        // at midnight of its first day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days + 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        filterParams.to = System.currentTimeMillis()
        filterParams.from = calendar.timeInMillis
        findViewById<AppCompatTextView>(R.id.startTime).text = ""
        findViewById<AppCompatTextView>(R.id.endTime).text = ""

    }

    /**
     * 时间转化为毫秒，解析失败返回0
     *
     * @param timeStr
     * @return
     */
    private fun timeChangeToMillseconds(timeStr: String): Long {
        // Any parse failure gives 0L. The confirm checks then compare against that 0.
        return try {
            dateFormat.parse(timeStr).time
        } catch (ignore: Throwable) {
            0L
        }
    }

}
