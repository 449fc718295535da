/*
 * Holds one lazily created instance of each navigator. Each is built on first access and then
 * reused, so callers share them without constructing their own.
 */
package cn.com.talletia.app.work.navigate

/**
 * 跳转处理
 */
object WorkNavigator {

    val spaceNavigator: SpaceNavigator by lazy { SpaceNavigator() }

    val documentNavigator: DocumentNavigator by lazy { DocumentNavigator() }

    val commonRnNavigator: CommonRnNavigator by lazy { CommonRnNavigator() }

    val htmlNavigator: HtmlNavigator by lazy { HtmlNavigator() }

    val rnNavigator: RNNavigator by lazy {RNNavigator() }

}

private const val LOG_TAG = "WorkNavigator"
