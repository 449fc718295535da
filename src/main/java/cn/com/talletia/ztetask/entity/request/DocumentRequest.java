/*
 * Request holding only a group key, which can be read through its getter but has no setter here.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 任务文档列表请求.
 */
public class DocumentRequest extends TaskHttpBaseRequest {
    private String groupKey;

    public String getGroupKey() {
        return groupKey;
    }
}
