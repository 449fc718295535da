package cn.com.talletia.approval.ui.dialog

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

private const  val TIME_ONE = 1
private const  val TIME_SEVEN = 7
private const  val TIME_FOURTEEN = 14
private const  val TIME_THIRTY = 30

private const  val GRID_VIEW_COUNT = 3
private const  val TYPE_START = 0
private const  val TYPE_END = 1

/**
 * This is top-level and public, so every file in the package logs through this one module.
 */
val  logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_approval")
