/*
 * Callbacks that SignEditPresenter makes on the main thread after it shows progress, one of the
 * two for each update request.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 签名编辑页
 */
interface ISignEditView : ContractView {
    fun updateSignSuccess(signatureInfo: UserSignatureInfo?)
    fun updateSignFail()
}
