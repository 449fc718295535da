package cn.com.talletia.app.work.ui.helper

/**
 * 工程信息
 */
private const val PROGRAMINFO = "programinfo"
