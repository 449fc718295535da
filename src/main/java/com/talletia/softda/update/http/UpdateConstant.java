/*
 * Holds where the downloaded update package is stored, under SystemUtil.storagePath.
 */
package com.talletia.softda.update.http;

import com.talletia.softda.util.SystemUtil;

/** [文件功能] 网页升级中静态变量的集合
 *  */
public class UpdateConstant
{
    public static final String APK_PATH = SystemUtil.storagePath + "/UCS/OCClient.apk";
}
