package cn.com.talletia.router.topnews

/**
 * Asks the top news page to scroll back to its top.
 */
class ShowTopEvent
