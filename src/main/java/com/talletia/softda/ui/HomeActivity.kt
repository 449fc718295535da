package com.talletia.softda.ui

/**
 * 10 * 60 * 1000 = 600,000 milliseconds, held as a Long.
 */
private const val INTERVAL_CHECK_UPDATE = 10 * 60 * 1000L // 10分钟检查一次版本更新
private const val TAG = "HomeActivity"
private const val DRAWER_TAG = "home_drawer_menu"

private const val INDEX_SETTING = 5

private const val ZMAIL_PKG_NAME = "cn.com.talletia.mobilemail"
