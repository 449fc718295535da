package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 任务分享日志请求.
 */
public class TaskShareLogRequest extends TaskHttpBaseRequest {
}
