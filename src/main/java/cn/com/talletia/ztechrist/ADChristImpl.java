/*
 * Hands the current user's number, token, language, version and a link opener to the holiday
 * application. That application is obtained from the caller's application context.
 */
package cn.com.talletia.ztechrist;

import android.content.Context;

import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

/**
 * 节日浮层入口：用当前用户信息初始化并拉取节日
 */
public class ADChristImpl {

    private static ADChristImpl instance;

    public static ADChristImpl getInstance() {
        // The instance is created lazily on the first call and is then reused.
        if (instance == null) {
            instance = new ADChristImpl();
        }
        return instance;
    }

    public void checkADChrist(Context context, String userNo, String token, String language, boolean isEn,
                              String versionId, IOpenUrlInterface openUrlInterface) {
        ChristHolidayApplication.getHolidayApplication(context.getApplicationContext())
                .init(userNo, token, language, isEn, versionId, openUrlInterface);
    }
}
