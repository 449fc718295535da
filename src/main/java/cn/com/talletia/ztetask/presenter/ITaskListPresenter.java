/*
 * Empty presenter contract declaring no methods, so any class may implement it.
 */
package cn.com.talletia.ztetask.presenter;

public interface ITaskListPresenter {
}
