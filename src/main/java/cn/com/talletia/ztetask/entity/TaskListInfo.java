package cn.com.talletia.ztetask.entity;

/**
 * 用户任务列表 of one page.
 */
public class TaskListInfo {
}
