package cn.com.talletia.zui.widgets.dialog;

/**
 * The answer to a permission explanation dialog.
 */
public interface IPermissionDialog {
    void sureOnClick();

    void cancelOnClick();
}
