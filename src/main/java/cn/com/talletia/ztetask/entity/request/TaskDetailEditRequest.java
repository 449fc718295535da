package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 任务编辑请求 (ITaskApi).
 */
public class TaskDetailEditRequest extends TaskHttpBaseRequest {
}
