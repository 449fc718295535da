/*
 * Presenter contract for keyword searches of network contacts and for handling a group's members.
 */
package cn.com.talletia.ztetask.presenter;

public interface ITaskSelectContactPresenter {

    /**
     * 根据关键词在通讯录搜索
     *
     * @param searchStr 关键词
     */
    void searchNetContacts(String searchStr);

    /**
     * 处理组内成员
     */
    void dealGetGroupMembers(String groupId, String groupName);
}
