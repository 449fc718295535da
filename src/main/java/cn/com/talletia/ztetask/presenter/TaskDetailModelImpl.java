package cn.com.talletia.ztetask.presenter;

/**
 * Task详情Model层
 */

public class TaskDetailModelImpl implements ITaskDetailModel {
}
