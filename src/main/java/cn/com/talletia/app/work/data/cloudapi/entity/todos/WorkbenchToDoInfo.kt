/*
 * Serializable workbench to-do item that groups title, origin, buttons, view target and
 * per-terminal handling into nested beans. The derived checks combine these: mail marking needs
 * both the zMail source type and an android terminal value of "handle", and the alarm icon depends
 * on status equalling DataConstant.TYPE_ALARM.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos


import cn.com.talletia.app.work.config.DataConstant

import java.io.Serializable

/**
 * 工作台待办
 */
class WorkbenchToDoInfo : Serializable {
    var id: String? = null
    var title: TitleBean? = null
    var content: String? = null
    /**
     * A boxed Long, so a missing time stays null instead of becoming zero.
     */
    var createTime: Long? = null
    /**
     * 1-待办 2-已办 3-已删除 4-待办提醒；Z邮待办 0-待办 2-标记已办
     */
    var status: Int? = null
    var fromSystem: FromSystemBean? = null
    var fromSpace: FromSpaceBean? = null
    var fromRecord: FromRecordBean? = null
    var extras: List<ExtraBean>? = null
    var bottom: List<ButtonBean>? = null
    var view: ViewBean? = null
    var terminal: TerminalBean? = null
    var mobile: MobileParams? = null

    /**
     * 移动端是否可处理（terminal.android 为 "handle"）
     */
    val isHandle: Boolean
        get() = "handle" == terminal?.android

    /**
     * Z邮待办只有移动端可处理时才能标记
     */
    val isMailMarkEnabled: Boolean
        get() = fromSystem?.type == EnumWorkbenchFromSystem.zMail && isHandle

    /**
     * A null list and an empty list both count as having no buttons.
     */
    fun hasBtns(): Boolean = !bottom.isNullOrEmpty()

    /**
     * 待办提醒显示闹钟图标
     */
    fun showAlarm(): Boolean = status == DataConstant.TYPE_ALARM

    class TitleBean : Serializable {
        var zh: String? = null
        var en: String? = null
    }

    /**
     * 待办在来源系统中的记录
     */
    class FromRecordBean : Serializable {
        var recordId: String? = null
        var recordSystem: String? = null
    }

    class ButtonBean : Serializable {
        var name: String? = null
        var nameEn: String? = null
        var icon: String? = null
        var url: String? = null
        var params: Map<String, String>? = null

    }

    override fun toString(): String {
        return "WorkbenchToDoInfo(id=$id, status=$status, fromSystem=$fromSystem)"
    }
}
