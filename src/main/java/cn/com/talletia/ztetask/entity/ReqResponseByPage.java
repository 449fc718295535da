package cn.com.talletia.ztetask.entity;

import java.util.List;

/**
 * 分页结果: one page of spaces and the time to ask the next page from.
 */
public class ReqResponseByPage {
    private long time;
    private List<ChatSpaceInfo> data;

    public void setTime(long time) {
        this.time = time;
    }

    public List<ChatSpaceInfo> getData() {
        return data;
    }

    public void setData(List<ChatSpaceInfo> data) {
        this.data = data;
    }
}
