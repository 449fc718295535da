/*
 * Per-platform strings; WorkbenchToDoInfo.isHandle compares only android, case-sensitively, with
 * "handle".
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

/**
 * 各终端的处理方式，"handle" 表示该终端可处理
 */
class TerminalBean : Serializable {
    var android: String? = null
    var ios: String? = null
    var pc: String? = null
}
