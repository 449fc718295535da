/*
 * Model contract that adds nothing beyond BasePresenter.Model and its Actor parent.
 */
package cn.com.talletia.ztetask.presenter;

public interface ITaskDetailModel extends BasePresenter.Model {
}
