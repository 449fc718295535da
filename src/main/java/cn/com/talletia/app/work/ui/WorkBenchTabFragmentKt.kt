@file:JvmName("WorkBenchTabFragmentKt")

package cn.com.talletia.app.work.ui

/**
 * Same values as WorkBenchTabFragment2Kt. Each copy is private to its file.
 */
private const val MSG_REFRESH_TODO_ITEM = 0
private const val MSG_PULL_APP_TODO_COUNT = 1
/**
 * 最大推荐数
 */
private const val MAX_RECOMMEND_APP_TODO_COUNT = 8L
