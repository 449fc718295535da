/*
 * Empty presenter contract; implementers need supply no methods.
 */
package cn.com.talletia.ztetask.presenter;

public interface ITaskDetailPresenter {
}
