package cn.com.talletia.ztetask.entity;

/**
 * 第三方任务项目信息 (project/detail/{project_id}).
 */
public class TaskThirdInfo {
}
