/*
 * Carries the mobile and landline lists that PersonalInfoPresenter loads and PhoneEditActivity
 * sends back on save; either may be null.
 */
package cn.com.talletia.app.settings.netentity

import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean

/**
 * 个人号码：手机号与座机号
 */
class PhoneInfo {
    var phones: ArrayList<PhoneCardBean>? = null
    var calls: ArrayList<PhoneCardBean>? = null
}
