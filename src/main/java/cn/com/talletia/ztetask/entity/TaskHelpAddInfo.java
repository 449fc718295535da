package cn.com.talletia.ztetask.entity;

import java.io.Serializable;

/**
 * 求助添加结果: what the server returns for an added help request.
 */
public class TaskHelpAddInfo implements Serializable {
}
