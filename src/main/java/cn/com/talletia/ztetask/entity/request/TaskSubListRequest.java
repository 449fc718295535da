/*
 * Request carrying one int id with a getter and a setter; no Gson name is attached to it.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 子任务列表请求.
 */
public class TaskSubListRequest extends TaskHttpBaseRequest {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
