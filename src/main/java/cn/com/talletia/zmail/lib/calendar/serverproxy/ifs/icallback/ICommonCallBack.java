/*
 * Receives a server call's ResponseInfo; CalendarSrv also delivers network failures this way.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

public interface ICommonCallBack {
    void callback(ResponseInfo responseInfo);
}
