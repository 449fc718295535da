/*
 * Declares the native-side actions that JSBridge handlers can trigger, such as top bar changes,
 * page closing and navigation, chat, space and content detail, task creation, button
 * configuration, debug printing and the watermark switch. Most methods take one parsed parameter
 * bean, so the bridge layer decodes the JS payload before it calls the interface. Only callBackLog
 * carries a CallBackFunction, which pairs a bridge callback with a typed ServiceResponse.
 */
package cn.com.talletia.html.view

import cn.com.talletia.html.bean.CreateTaskParam
import cn.com.talletia.html.bean.GetWartermarkParam
import cn.com.talletia.html.bean.NativeBtConfigParam
import cn.com.talletia.html.bean.OpenContentParam
import cn.com.talletia.html.bean.ServiceClosePage
import cn.com.talletia.html.bean.ServiceGoBack
import cn.com.talletia.html.bean.ServiceNewPage
import cn.com.talletia.html.bean.ServiceResponse
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.html.bean.SpaceDetailParam
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.bean.TopBarSet
import cn.com.talletia.html.bean.TopBarUpdate
import cn.com.talletia.html.bean.TopBarVisibleParam
import cn.com.talletia.html.bean.UserAvatarParam

import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * @desc  JSbridge模块接口
 */
interface IRegisterHandler {

    fun topBarUpdate(topBarUpdate: TopBarUpdate)
    fun topBarInit(topBarInit: TopBarSet)
    /**
     * Takes a mutable list of top bar buttons, so an implementation may change the caller's list.
     */
    fun initActionShortcut(topBarBts: MutableList<TopBarBt>)
    /**
     * The parameter is nullable, so implementations must handle a call that has no parsed
     * close-page payload.
     */
    fun closePage(closePage: ServiceClosePage?)
    /**
     * The parameter is nullable, as in closePage.
     */
    fun goBack(goBack: ServiceGoBack?)

    /**
     * 新建一个页面
     */
    fun showInNewPage(newPage: ServiceNewPage)

    /**
     * The generic T lets a response with any payload type go through the same callback path.
     */
    fun <T> callBackLog(callBackFunction: CallBackFunction, serviceResponse: ServiceResponse<T>)
    fun refresh()
    /**
     * 修改顶部按钮栏
     */
    fun topBarVisible(topBarVisibleParam: TopBarVisibleParam)
    /**
     * 刷新用户头像
     */
    fun refreshUserAvatar(param: UserAvatarParam)
    /**
     * @desc: 分享
     */
    fun h5ShareByNative()
    /**
     * @desc： 单聊
     */
    fun singleChat(singleChatParam: SingleChatParam)
    /**
     * @desc:  打开空间详情
     */
    fun openSpaceDetail(spaceDetailParam: SpaceDetailParam)
    /**
     * @desc:  打开内容详情
     */
    fun openNativeContent(param: OpenContentParam)
    /**
     * @desc:  创建任务
     */
    fun createTask(createTaskParam: CreateTaskParam)

    /**
     * @desc： 原生配置按钮信息
     */
    fun nativeBtConfig(param: NativeBtConfigParam)
    /**
     * @desc：打印JS调试信息
     */
    fun printJSDebugInfo(msg: String)
    /**
     * @desc: 获取水印开关
     */
    fun wartermarkShow(param: GetWartermarkParam)
}
