/*
 * Contract for the add-task presenter. It covers searching or listing chat spaces, finding space
 * members and address-book contacts by keyword, loading a project by id, resizing a ListView to
 * fit its items, and submitting a new task.
 */
package cn.com.talletia.ztetask.presenter;

import android.widget.ListView;

import cn.com.talletia.ztetask.entity.TaskAddReqParam;

public interface ITaskAddPresenter {
    void loadSpaceWithWord(String key);

    void loadChatSpaceList();

    void getSpaceMemberByKeyword(String searchKey, String spaceId, boolean showToast);

    void getTaskProjectInfo(String projectId);

    /**
     * 查询通讯录用户信息
     *
     * @param searchStr 搜索字符
     * @param showToast 是否需要最近提示
     */
    void queryAddressBookByKeyword(String searchStr, boolean showToast);

    /**
     * 重新设置ListView的高度
     *
     * @param listView
     */
    void setListViewHeightBasedOnChildren(ListView listView);

    /**
     * 添加任务
     */
    void addTask(TaskAddReqParam taskAddReqParam);
}
