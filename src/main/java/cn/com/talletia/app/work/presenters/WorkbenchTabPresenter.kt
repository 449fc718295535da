package cn.com.talletia.app.work.presenters

private const val CALENDAR_MAX_SIZE = 3

/**
 * File-private, so this TAG cannot clash with other files.
 */
private const val TAG = "workbenchPrezt"
