/*
 * Callback interface through which a webview host receives chosen images and a forward-success
 * notice.
 */
package cn.com.talletia.html.view;

import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface IWebviewHandler {

    /**
     * 返回 选中的数据核取方块值
     *
     */
    void resultImageChooserActivity(ArrayList<ImageItem> imagePaths);

    void resultForwardSuccess();
}
