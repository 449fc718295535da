package cn.com.talletia.ztetask.presenter;

/**
 * Task Model层接口
 */

public interface TaskModel extends BasePresenter.Model {

}
