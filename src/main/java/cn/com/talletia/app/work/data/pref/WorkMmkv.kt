package cn.com.talletia.app.work.data.pref

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.mmkv.IMmkv

/**
 * desc   :MMKV实例
 */
object WorkMmkv {
    //按用户存储,可以使用MmkvUtils添加扩展函数简化
    fun current(): IMmkv =MmkvUtils.getIMMKV(AccountApiUtils.getCurrUserNo()?:"")
    //不区分账号
    fun app(): IMmkv =MmkvUtils.getIMMKV("app_pref")
}
