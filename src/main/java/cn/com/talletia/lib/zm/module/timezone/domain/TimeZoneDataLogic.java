/*
 * Resolves a time zone record from up to three keys plus optional fallbacks, all set through
 * chained setters, and timeZone() then tries each key in turn. The tzId, tzCode and utcTime
 * setters supply the lookup keys. The ifNullReturnLocal variants choose what comes back when no
 * key resolves. Lookups go through TimeZoneDBDao, and the static create methods build records for
 * a Java TimeZone, tagging them with the local marker tzId.
 */
package cn.com.talletia.lib.zm.module.timezone.domain;

import android.content.Context;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

import java.util.Locale;
import java.util.TimeZone;

/**
 * describe：时区查询逻辑
 **/
public class TimeZoneDataLogic {
    private String tzId;
    private String tzCode;
    private String utcTime;
    /**
     * Both flags matter only when lookup fails or the dao is missing, and
     * defaultLocalForUserSetting takes priority in createDefault.
     */
    private boolean defaultLocal;
    private boolean defaultLocalForUserSetting;
    private Locale locale;

    public TimeZoneDataLogic tzId(String tzId) {
        this.tzId = tzId;
        return this;
    }

    public TimeZoneDataLogic tzCode(String tzCode) {
        this.tzCode = tzCode;
        return this;
    }

    public TimeZoneDataLogic utcTime(String utcTime) {
        this.utcTime = utcTime;
        return this;
    }

    /**
     * 自定义时间
     * @param value {@link TimeZoneUtil#getCustomUTCTimeZoneStr(String)}
     */
    public TimeZoneDataLogic utcNum(String value) {
        // Converts the value with TimeZoneUtil and stores it as utcTime, so a later utcTime call
        // overrides it.
        return utcTime(TimeZoneUtil.getCustomUTCTimeZoneStr(value));
    }

    /**
     * 如果数据库返回的null，本地时区
     */
    public TimeZoneDataLogic ifNullReturnLocalForUserSetting() {
        // Leaves locale untouched; this default uses the localized local label instead of a locale
        // display name.
        this.defaultLocalForUserSetting = true;
        return this;
    }

    /**
     * 如果数据库返回的null，本地时区
     */
    public TimeZoneDataLogic ifNullReturnLocal() {
        this.defaultLocal = true;
        // The app language locale is captured at this call, not when timeZone() runs.
        this.locale = ConfigList.getLanguageType().locale();
        return this;
    }

    /**
     * 如果数据库返回的null，本地时区
     */
    public TimeZoneDataLogic ifNullReturnLocal(Locale locale) {
        this.defaultLocal = true;
        this.locale = locale;
        return this;
    }


    boolean defaultReturnIfNull() {
        return defaultLocal || defaultLocalForUserSetting;
    }

    @Override
    public String toString() {
        return "TimeZoneDataLogic{" +
                "tzId='" + tzId + '\'' +
                ", tzCode='" + tzCode + '\'' +
                ", utcTime='" + utcTime + '\'' +
                '}';
    }

    boolean isLocalTimeZone() {
        // True only when tzId equals the local marker, and in that case the database is skipped.
        return UserConfig.TimeZoneLocal.toString().equals(tzId);
    }

    public T_ZM_TimeZone timeZone() {
        T_ZM_TimeZone timeZone = null;
        TimeZoneDBDao dao = TimeZoneDBDao.getInstance();
        if (dao != null) {
            LogTools.d("TimeZone", "getTimeZone  isLocalTimeZone:" + isLocalTimeZone());
            // The order is: local marker, then tzId, then tzCode, then utcTime; each later key is
            // tried only while the result is still null.
            if (isLocalTimeZone()) {
                timeZone = createDefault();
            } else {
                if (tzId != null) {
                    timeZone = dao.selectByTZId(tzId);
                }
                if (tzCode != null && timeZone == null) {
                    timeZone = dao.selectByTZCode(tzCode);
                }
                if (utcTime != null && timeZone == null) {
                    TimeZone tzRule = TimeZoneUtil.getValidTimeZone(utcTime);
                    timeZone = createByTimeZone(ConfigList.getLanguageType().locale(), tzRule);
                    // A record built from a UTC string gets id -1, which overrides the 0 set by
                    // timeZoneCodeLocal.
                    timeZone.setId(-1);
                }
                if (timeZone == null) {
                    // Without a fallback flag the result stays null; the error is reported either
                    // way.
                    if (defaultReturnIfNull()) {
                        timeZone = createDefault();
                    }
                    TimeZoneUtil.catError("时区获取失败! ", this.toString());
                }
            }
        } else {
            TimeZoneUtil.catError("时区获取失败! Dao为空", this.toString());
            // A missing dao returns the default whether or not a fallback flag was set.
            timeZone = createDefault();
        }
        LogTools.d("TimeZone", "getTimeZone: " + this.toString() + " => " + timeZone);
        return timeZone;
    }

    private T_ZM_TimeZone createDefault() {
        if (defaultLocalForUserSetting) {
            return createLocalForUserSetting(ContextProviderKt.context());
        } else if (locale == null) {
            return createLocal(ConfigList.getLanguageType().locale());
        } else {
            return createLocal(locale);
        }
    }

    public static T_ZM_TimeZone createBeijingForUserSetting(Context context) {
        T_ZM_TimeZone builder = new T_ZM_TimeZone();
        // Builds a fixed record with id 1 that uses the same localized label for both language
        // values, with no database lookup.
        String beiJing = context.getString(R.string.time_zone_beijing);
        builder.setId(1);
        builder.setTzId(UserConfig.TimeZoneBJ.toString());
        builder.setCode("Asia/Shanghai");
        builder.setUtcTime("UTC+08:00");
        builder.setCnValue(beiJing);
        builder.setEnValue(beiJing);
        return builder;
    }

    public static T_ZM_TimeZone createLocalForUserSetting(Context context) {
        T_ZM_TimeZone builder = timeZoneCodeLocal(TimeZone.getDefault());
        String timeZoneLocal = context.getString(R.string.time_zone_local);
        builder.setCnValue(timeZoneLocal);
        builder.setEnValue(timeZoneLocal);

        return builder;
    }

    public static T_ZM_TimeZone createLocal(Locale locale) {
        TimeZone local = TimeZone.getDefault();
        return createByTimeZone(locale, local);
    }

    public static T_ZM_TimeZone createByTimeZone(Locale locale, TimeZone local) {
        T_ZM_TimeZone timeZoneCode = timeZoneCodeLocal(local);
        // A database record that has both names keeps them; otherwise both are set to the zone's
        // display name in the locale, with a GMT prefix turned into UTC, or to an empty string
        // when the locale or the name is null.
        if (timeZoneCode.getCnValue() == null || timeZoneCode.getEnValue() == null) {
            String display = "";
            if (locale != null) {
                String name = local.getDisplayName(locale);
                if (name != null) {
                    display = name;
                }
            }

            if (display.startsWith("GMT")) {
                display = display.replace("GMT", "UTC");
            }
            timeZoneCode.setCnValue(display);
            timeZoneCode.setEnValue(display);
        }
        return timeZoneCode;
    }

    private static T_ZM_TimeZone timeZoneCodeLocal(TimeZone local) {
        String id = local.getID();
        // A GMT prefix is rewritten to UTC before the code lookup, so GMT+08:00 becomes UTC+08:00.
        if (id.startsWith("GMT")) {
            id = id.replace("GMT", "UTC");
        }
        T_ZM_TimeZone timeZone = null;
        TimeZoneDBDao dao = TimeZoneDBDao.getInstance();
        if (id != null && dao != null) {
            timeZone = dao.selectByTZCode(id);
        }
        // When no row matches, a bare record holds only the UTC string and the code.
        if (timeZone == null) {
            timeZone = new T_ZM_TimeZone();
            timeZone.setUtcTime(TimeZoneUtil.getCustomUTCTimeZoneStr(local));
            timeZone.setCode(id);
            LogTools.w("TimeZone", "没有找到时区数据Code一致的: " + id);
        }
        // Every record from here on, whether found or built, is marked as the local zone with id
        // 0.
        timeZone.setTzId(UserConfig.TimeZoneLocal.toString());
        timeZone.setId(0);
        return timeZone;
    }
}
