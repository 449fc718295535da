/*
 * Constant names keep their exact mixed case, so renaming any constant changes its fromSystem
 * value.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

/**
 * 待办/通知的来源系统，名称即请求中的 fromSystem 值
 */
enum class EnumWorkbenchFromSystem {
    all,
    task,
    approve,
    calendar,
    meeting,
    ability,
    content,
    agile,
    document,
    AssetCenter,
    zMail,
    UNKNOWN
}
