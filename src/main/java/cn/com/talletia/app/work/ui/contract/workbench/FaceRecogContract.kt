/*
 * Pairs a presenter that initialises the face recognition SDK for a given system code with the
 * view callback reporting the outcome.
 */
package cn.com.talletia.app.work.ui.contract.workbench

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 人脸识别合约类
 */
interface FaceRecogContract {

    interface Presenter : ContractPresenter {
        /**
         * 初始化人脸识别SDK
         */
        fun initSdk(syscode:String)
    }

    /**
     * The success flag is nullable, so implementers must handle null as well as true and false.
     */
    interface View : ContractView {

        /**
         * SDK初始化完毕
         * @param success Boolean? 是否初始化成功
         */
        fun onFaceSdkInitCompleted(success: Boolean?)
    }
}
