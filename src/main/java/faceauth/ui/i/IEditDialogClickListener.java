package faceauth.ui.i;

import android.view.View;

import faceauth.ui.dialog.EditDialog;

/**
 * 输入对话框按钮回调
 */
public interface IEditDialogClickListener {

    /**
     * 确定：[content] 为输入内容
     */
    void onConfirmClick(EditDialog dialog, View source, String content);

    /**
     * 取消
     */
    void onCancelClick(View source, String msg);
}
