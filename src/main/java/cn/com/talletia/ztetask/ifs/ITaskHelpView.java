/*
 * View callbacks for task help, with success and failure pairs for adding, deleting and fetching;
 * only add success and fetch success carry data.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

public interface ITaskHelpView extends BasePresenter.View {
	void helpAddSuccess(TaskHelpAddInfo taskHelpAddInfo);
	void helpAddFail();
	void helpDeleteSuccess();
	void helpDeleteFail();
	void helpGetSuccess(TaskHelpInfo taskHelpInfo);
	void helpGetFail();
}
