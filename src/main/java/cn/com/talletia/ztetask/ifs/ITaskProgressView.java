/*
 * View callbacks for task progress: loading the list and adding one entry, each with a success
 * method and a failure method, and the failures carry no message.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

import java.util.List;

public interface ITaskProgressView extends BasePresenter.View {
    void getProgresListSuccess(List<TaskProgressInfo> taskProgressInfos);

    void getProgresListFailure();

    void onProgresAddSuccess(TaskProgressInfo taskProgressInfo);

    void onProgresAddFailure();

}
