package cn.com.talletia.approval.entity

/**
 * 筛选弹窗的选择状态, kept per tab.
 */
class ApproveFilterSelected {
    // -1:未选择 0:按天数 1:自定义日期
    var selectedTimeType: Int = -1
    var selectedDays: Int = 0
    var startTime: String? = null
    var endTime: String? = null
    // 平台编码 -> 平台编码; null until the dialog first fills it
    var selectedPlatforms: HashMap<String, String>? = null
}
