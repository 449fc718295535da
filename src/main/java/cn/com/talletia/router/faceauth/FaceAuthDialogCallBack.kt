/*
 * Button callbacks of a verification dialog; confirm receives the dialog and entered text.
 */
package cn.com.talletia.router.faceauth

import android.app.Dialog

/**
 * 人脸/密码验证框按钮回调
 */
interface FaceAuthDialogCallBack {
    fun clickCancelButton()

    fun clickConfirmButton(editDialog: Dialog, msg: String)
}
