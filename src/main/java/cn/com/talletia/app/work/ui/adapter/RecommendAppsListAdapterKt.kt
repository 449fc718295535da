/*
 * Declares a log tag that is visible only inside this file.
 */
package cn.com.talletia.app.work.ui.adapter

private const val TAG = "RecommendAppAdapter"
