/*
 * View callbacks for the add-task screen, covering the add result, project info, space lists,
 * keyword search over spaces, space members and address book search; the member and address book
 * callbacks carry an isMore flag for paging.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

import java.util.List;

public interface ITaskAddView extends BasePresenter.View {
    void onTaskAddSuccess(TaskInfo taskInfo);

    void onTaskAddFailure(String msg);

    void setProjectInfo(TaskProjectInfo taskInfo);

    void loadSuccessSpaceList(List<ChatSpaceInfo> spaceInfos);

    /**
     * Keyword results come back together with the keyword that produced them.
     */
    void loadSuccessSpaceWordList(List<ChatSpaceInfo> spaceInfos, String keyWord);

    void loadSuccessSpaceWordListFail(String msg);

    void onGetSpaceMemberSuccess(List<ContactInfo> contactInfos, String chatId, boolean isMore);

    void onGetSpaceMemberFailure(String msg, boolean isMore);

    void queryAddressBookByKeywordSuccess(List<ContactInfo> contactInfos, String chatId, boolean isMore);

    void queryAddressBookByKeywordFail(String msg,boolean isMore);

}
