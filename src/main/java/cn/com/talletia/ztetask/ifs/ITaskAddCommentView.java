/*
 * View callbacks for adding a comment: success with the comment number, failure with a message,
 * and calls to show and hide progress.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.ztetask.presenter.BasePresenter;

public interface ITaskAddCommentView extends BasePresenter.View {
	void setAddCommentSuccess(int comentNo);
	void setAddCommentError(String msg);
	void showProgress();
	void hideProgress();
}
