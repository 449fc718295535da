/*
 * Locates home advertisement pictures inside the app cache directory.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.base.ui.BaseApp

object DataConstant {
    /**
     * Computed when DataConstant is first accessed; needs BaseApp.instance set.
     */
    var HOME_ADVERTISE_PIC_PATH: String = BaseApp.instance.cacheDir.absolutePath + "/homeAdversise/"
}
