package cn.com.talletia.router.topnews

/**
 * The screen whose top bar shows either the discover icon or the top news icon.
 */
interface IconChangeInterface {
    fun showIconDiscover()

    fun showIconTop()
}
