package cn.com.talletia.ztetask.entity;

/**
 * 用户任务列表请求参数.
 */
public class UserTaskListReqParam {
}
