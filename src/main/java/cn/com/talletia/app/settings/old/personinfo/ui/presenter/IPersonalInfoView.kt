/*
 * Page callbacks that PersonalInfoPresenter calls on the main thread. It calls loading before the
 * profile request and then one setter for each finished request. Any load that fails or is not
 * successful reports through loadInfoError.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.officelocation.OfficeLocationInfo

/**
 * 个人资料页
 */
interface IPersonalInfoView : ContractView {
    fun setPersonalInfo(userInfo: UserInfo?)
    fun setUserAvatar(avatarUrl: String?)
    /**
     * Avatar upload problems use this callback, not loadInfoError.
     */
    fun setUserAvatarFailure()
    fun setOfficeLocationInfo(locationInfo: OfficeLocationInfo?)
    fun loadPhones(datas: ArrayList<PhoneCardBean>?)
    fun loadCalls(datas: ArrayList<PhoneCardBean>?)
    fun loadCitys(datas: ArrayList<CityBean>?)
    fun loadInternalCitys(datas: ArrayList<CityBean>?)
    fun loadInfoError()
    fun loading()
}
