/*
 * Models one received workbench message: its source space and system, creator, title and content,
 * extras, action buttons, terminal handling hints, reply, preview and read or handled flags.
 * Computed properties choose between Chinese and English text through LangUtil. The terminal
 * strings decide whether the message is handled on Android or only on PC. Button lookups prefer
 * the btns list and fall back to the single button.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import android.text.TextUtils

import cn.com.talletia.app.work.util.LangUtil

import java.io.Serializable
import java.util.HashMap

class WorkBenchReceiveInfo : Serializable {
    var id: String? = null

    var fromSpace: FromSpaceBean? = null  //来源空间
    var fromSystem: FromSystemBean? = null  //来源系统类型
    var fromCreate: FromCreateBean? = null  //任务创建者所在系统
    var operateExplains: OperateExplainBean? = null  //操作说明

    var createEmpId: String? = null  //创建人工号
    var createEmpName: String? = null  //创建人名称
    var createEmpNameEn: String? = null  //创建人名称 英文
    var createEmpDept: String? = null  //创建人部门
    /**
     * The getter turns a null value into "", so callers always get a non-null string even though
     * the type is nullable.
     */
    var createEmpHeadIcon: String? = null  //头像
        get() = field ?: ""

    var createTime: Long? = null  //时间戳
    var createTimeFormat: String? = null  //格式化时间

    var title: TitleBean? = null  //通知标题
    var content: String? = null  //通知内容

    var extras: List<ExtraBean>? = null  //Extra

    var btns: List<ButtonBean>? = null

    var button: ButtonBean? = null

    var terminal: TerminalBean? = null  // 终端信息

    var replys: ReplyBean? = null  // 回复

    var view: ViewBean? = null  // 预览

    /**
     * Defaults to 0, so a message with no read state from the server counts as unread.
     */
    var readStatus: Int = 0 //是否已读  0-未读 1-已读
    var handleStatus: Int = 0 //是否已处理  0-未处理 1-已处理

    var mobile: MobileParams? = null

    class TitleBean {
        var zh  //中文
                : String? = null
        var en //英文
                : String? = null
    }

    class FromCreateBean {
        var type  //任务创建者所在系统
                : Int = 0
        var zh  //中文
                : String? = null
        var en //英文
                : String? = null

    }

    class OperateExplainBean {
        var zh  //中文
                : String? = null
        var en //英文
                : String? = null

        fun getLocalOperateName(): String? {
            return if (LangUtil.isChinese()) zh else en
        }
    }

    /**
     * In Chinese, or when no English name is set, the name and id are joined with no separator:
     * name "Li" and id "1001" give "Li1001", and missing parts become "".
     */
    val displayCreateEmpNameId: String?
        get() = if (LangUtil.isChinese() || TextUtils.isEmpty(createEmpNameEn)) {
            (createEmpName ?: "") + (createEmpId ?: "")
        } else createEmpNameEn

    /**
     * 是否为handle
     */
    val isHandle: Boolean
        get() {
            // True only when terminal.android is exactly "handle". A null terminal or an empty
            // value gives false.
            if (terminal != null) {
                if (!TextUtils.isEmpty(terminal!!.android)) {
                    return "handle" == terminal!!.android
                }
            }

            return false
        }

    /**
     * PC端是否为handle
     */
    val isPcHandle: Boolean
        get() {
            // The same check for terminal.pc. isShowPcOnly below is true only when this is true
            // and isHandle is false, for example android "link" with pc "handle".
            if (terminal != null) {
                if (!TextUtils.isEmpty(terminal!!.pc)) {
                    return "handle" == terminal!!.pc
                }
            }

            return false
        }

    /**
     * 是否仅显示PC跳转
     */
    val isShowPcOnly: Boolean
        get() = !isHandle && isPcHandle


    class ReplyBean {
        var content  //回复内容
                : String? = null
        var icon  //图标
                : String? = null

    }

    /**
     * True if btns has at least one entry or if the single button is set.
     */
    fun hasBtns(): Boolean {
        return (btns != null && btns!!.isNotEmpty()) || button != null
    }

    /**
     * 按钮,如果btns有值,按index从btns取,否则取button
     */
    fun getButton(index: Int): ButtonBean? {
        // When btns is non-empty it takes priority, and an index outside 0 until size returns null
        // even if button is set.
        if (btns != null && btns!!.isNotEmpty()) {
            val size = btns!!.size
            return if (index in 0 until size) {
                btns!![index]
            } else {
                null
            }
        }
        // Only reached when btns is null or empty, so the index is ignored and the single button,
        // or null, is returned.
        return if (button != null) {
            button
        } else {
            null
        }
    }

    /**
     * 跳转url,取button的url
     */
    fun getButtonUrl(index: Int): String? {
        // Reads only the single button and ignores both index and btns. A null button gives "",
        // and the url getter also turns null into "".
        return if (button != null) {
            button!!.url
        } else {
            ""
        }
    }

    fun getBttonParam(index: Int): Map<String, String>? {
        // Like getButtonUrl, this ignores index. It returns a new empty map when button is null,
        // but passes through button.params, which may be null.
        return if (button != null) {
            button!!.params
        } else {
            HashMap<String, String>()
        }
    }

    class ButtonBean {
        var name: String? = ""
        var nameEn: String? = ""

        var icon: String? = null
        /**
         * Starts as "unknown" so that getType_2 maps an unset type to UNKNOWN.
         */
        var type: String = EnumButtonType.UNKNOWN.value
        var url: String? = null
            get() = field ?: ""
        var params: Map<String, String>? = null

        fun getType_2(): EnumButtonType {
            // Matches the raw type string against each enum value, so a value such as
            // "task-btn-feedback" gives TASK_FEEDBACK and any unlisted string gives UNKNOWN.
            return when (type) {
                EnumButtonType.TASK_DISCUSS.value -> EnumButtonType.TASK_DISCUSS
                EnumButtonType.TASK_FEEDBACK.value -> EnumButtonType.TASK_FEEDBACK
                EnumButtonType.TASK_ACCEPTANCE.value -> EnumButtonType.TASK_ACCEPTANCE
                EnumButtonType.CONTENT_REPLY.value -> EnumButtonType.CONTENT_REPLY
                EnumButtonType.COMMENT_FORWARD.value -> EnumButtonType.COMMENT_FORWARD
                else -> EnumButtonType.UNKNOWN
            }
        }

        fun getLocalName(): String {
            // Both names default to "", but if the selected one has been set to null, the !!
            // throws a NullPointerException.
            return if (LangUtil.isChinese()) name!! else nameEn!!
        }


        /**
         * Each value is the exact type string used in button data and compared in getType_2.
         */
        enum class EnumButtonType constructor(val value: String) {
            UNKNOWN("unknown"),
            TASK_DISCUSS("task-btn-discuss"),
            TASK_FEEDBACK("task-btn-feedback"),
            TASK_ACCEPTANCE("task-btn-validate"),
            CONTENT_REPLY("rd-btn-reply"),
            COMMENT_FORWARD("common-btn-forward")
        }
    }

    companion object {
        /**
         * Pins the serialization version so that stored or passed instances stay compatible.
         */
        private const val serialVersionUID = 4717598632529916041L
    }
}
