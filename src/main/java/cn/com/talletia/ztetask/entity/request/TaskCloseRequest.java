package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 关闭任务请求 (ITaskApi).
 */
public class TaskCloseRequest extends TaskHttpBaseRequest {
}
