/*
 * Builds and shows single-input EditDialog instances for several purposes through one shared setup
 * routine. Each public entry point passes its own title, preset text, hint, length limit and input
 * type to initDialog, using -1 to mean no limit or no type change and empty strings to skip a
 * field. Back presses and outside touches do not close the dialog; Cancel closes it before
 * notifying the listener, while Confirm only hides the keyboard and hands the dialog to the
 * listener, which must dismiss it.
 */
package faceauth.ui.dialog;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import faceauth.ui.i.IEditDialogClickListener;

public class EditContentDialog {

    public static void showCommDialog(Activity act, String mTitle, String hint, final IEditDialogClickListener listener) {
        initDialog(act, mTitle, "", hint, -1, -1, listener);
    }

    public static void showPasDialog(Activity act, String mTitle, String hint, final IEditDialogClickListener listener) {
        // TYPE_CLASS_TEXT (0x1) with TYPE_TEXT_VARIATION_PASSWORD (0x80) gives 0x81, which
        // initDialog routes to the masked-text branch.
        initDialog(act, mTitle, "", hint, -1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, listener);
    }

    public static void showCreateGroupDialog(Activity mActivity, String title, String newGroupName,
                                             int maxLen, final IEditDialogClickListener listener) {
        initDialog(mActivity, title, newGroupName, "", maxLen, -1, listener);
    }

    public static void showModifyGroupNameDialog(Activity mActivity, String title, String groupName, final IEditDialogClickListener listener) {
        initDialog(mActivity, title, groupName, "", -1, -1, listener);
    }

    private static void initDialog(Activity mActivity, final String title, final String inputStr, final String inputHint, final int inputMaxLen, final int inputType, final IEditDialogClickListener clickListener) {
        // Nothing is shown for a missing or finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        EditDialog editDialog = new EditDialog(mActivity);
        if (!TextUtils.isEmpty(title)) {
            editDialog.setTitleText(title);
        }
        if (inputMaxLen > 0) {
            editDialog.setInputMaxLen(inputMaxLen);
        }
        if (!TextUtils.isEmpty(inputStr)) {
            editDialog.setInputString(inputStr);
        }
        if (!TextUtils.isEmpty(inputHint)) {
            editDialog.setHintString(inputHint);
        }

        if (inputType != -1) {
            // Any type carrying the password variation is reduced to plain text with a password
            // transformation instead of being applied as given; e.g. 0x81 & 0x80 is nonzero.
            if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
                editDialog.setInputStyle(InputType.TYPE_CLASS_TEXT);
                editDialog.setTypeFacePasswordDefault();
            } else {
                editDialog.setInputStyle(inputType);
            }
        }
        editDialog.setCancelBtnClicklistener(new EditDialog.DialogEditOnClick() {
            @Override
            public void btOnClick(View view, String text) {
                // Dismissed before the callback, so the listener runs after the dialog has closed.
                dismissDialog(editDialog);
                if (null != clickListener) {
                    clickListener.onCancelClick(view, text);
                }
            }
        });
        editDialog.setSureBtnClicklistener(new EditDialog.DialogEditOnClick() {
            @Override
            public void btOnClick(View view, String text) {
                // Empty input keeps the dialog open and does not notify the listener.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                editDialog.hideKeyboard();
                if (null != clickListener) {
                    clickListener.onConfirmClick(editDialog, view, text);
                }
            }
        });

        editDialog.setCancelable(false);
        editDialog.setCanceledOnTouchOutside(false);
        showDialog(editDialog);
    }

    /**
     * 隐藏dialog
     */
    private static void dismissDialog(EditDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示dialog
     */
    private static void showDialog(EditDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }
}
