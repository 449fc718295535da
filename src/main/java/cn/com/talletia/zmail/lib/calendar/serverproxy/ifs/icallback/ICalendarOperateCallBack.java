package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/** The answer to an operation on an event (delete ...). */
public interface ICalendarOperateCallBack {
    void callback(ResponseInfo respResult);
}
