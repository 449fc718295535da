package cn.com.talletia.account.ui.presenter

/**
 * The login screen presenter; results reach the screen through ILoginView.
 */
interface ILoginPresenter {

    /**
     *  get permission of user
     */
    fun getFaceLoginPermission(userID: String)

    /**
     * 处理登录
     */
    fun dealLogin(username: String, password: String)

}
