package cn.com.talletia.ztetask.entity;

/**
 * 功能描述：
 * 任务类型请求参数
 */
public class TaskCategoryReqParam {
}
