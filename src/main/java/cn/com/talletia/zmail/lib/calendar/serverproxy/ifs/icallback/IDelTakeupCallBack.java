package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/** The answer to deleting a busy time. */
public interface IDelTakeupCallBack {
    void callback(ResponseInfo respResult);
}
