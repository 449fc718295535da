/*
 * View callbacks for the task detail screen: checkpoints, comments, the detail itself, edit and
 * close results, a watermark Drawable, project lookups, sharing, permission and error reports,
 * documents and subtasks.
 */
package cn.com.talletia.ztetask.ifs;

import android.graphics.drawable.Drawable;

import cn.com.talletia.ztetask.entity.TaskCheckpointInfo;
import cn.com.talletia.ztetask.entity.TaskCommentInfo;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskThirdInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

import java.util.List;

public interface ITaskDetailView extends BasePresenter.View {
    void setTaskCheckpointList(List<TaskCheckpointInfo> taskCheckpointInfoList);

    void setMoreCheckpointList(List<TaskCheckpointInfo> taskCheckpointInfoList,boolean bMoreQuery);

    void setTaskCommentList(List<TaskCommentInfo> taskCommentInfoList);

    void setTaskDetailInfo(TaskDetailInfo taskDetailInfo);

    /**
     * Edit success and close success each report an int result value.
     */
    void setTaskEditSuccess(int result);

    void taskCloseFail(String description);

    void taskCloseSuccess(int result);

    void getWaterMark(Drawable drawable);

    void getTaskDetailInfoByProjectId(TaskThirdInfo taskThirdInfo);

    void getTaskDetailInfoErrorByProjectId(String msg);

    void jgShareSuccess();

    void noPermission(String msg);

    void jgShareFail(String msg);

    void getSpaceInfoFail();

    void taskDetailInfoError();

    void onTaskDetailError(String msg);

    /**
     * Both document callbacks take isMore, so the view can handle a first load and a further page
     * separately on success and on failure.
     */
    void getTaskDocumentSuccess(List<TaskDocumentModel> documentList,boolean isMore);

    void getTaskDocumentFail(boolean isMore);

    void getSubList(List<TaskSubInfo> subInfos);

}
