package cn.com.talletia.app.work.presenters.work

/**
 * File-private, so only code in NotificationsPresenter.kt can reference it.
 */
private const val FORWARD_SUCCESS = 1
