@file:JvmName("WorkBenchTabFragment2Kt")

package cn.com.talletia.app.work.ui

private const val MAX_APP_SINGLE_LINE_SIZE = 3L
private const val MAX_APP_GRID_SIZE = 11L
/**
 * The two message codes, 0 and 1, must stay distinct.
 */
private const val MSG_REFRESH_TODO_ITEM = 0
private const val MSG_PULL_APP_TODO_COUNT = 1
/**
 * 最大推荐数
 */
private const val MAX_RECOMMEND_APP_TODO_COUNT = 8L
