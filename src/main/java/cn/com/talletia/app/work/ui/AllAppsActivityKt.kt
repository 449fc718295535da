@file:JvmName("AllAppsActivityKt")

package cn.com.talletia.app.work.ui

/**
 * Scroll delay of 50, kept private to this file.
 */
private const val DELAY_SCROLL = 50L
