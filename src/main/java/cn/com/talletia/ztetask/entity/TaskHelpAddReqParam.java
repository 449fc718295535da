package cn.com.talletia.ztetask.entity;

/**
 * 求助添加参数.
 */
public class TaskHelpAddReqParam {
}
