package com.talletia.softda.email.bean;

import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹信息
 * 
 */

public class EmailFolder
{
    /**
     * 文件夹名称
     */
    private String folderName;
    /**
     * 文件夹全路径
     */
    private String folderFullName;

    /**
     * 文件夹uid
     */
    private long folderUid;

    /**
     * 文件夹名拼音
     */
    private String pinYinName;

    /**
     * 父级文件夹全路径
     */
    private String fatherFullName;
    /**
     * 层级
     */
    private int hierarchy;
    /**
     * 是否正在刷新
     */
    private boolean isRefreshing;
    /**
     * 文件夹包含的所有邮件列表
     */
    private ArrayList<EmailAbstract> allEmailList;
    /**
     * 文件夹的近期更新的信件列表
     */
    private ArrayList<EmailAbstract> updateEmailList;
    /**
     * 文件夹的近期删除的信件列表
     */
    private ArrayList<EmailAbstract> deleteEmailList;
    /**
     * 刷新过程中，接收或发送的信件列表
     */
    private ArrayList<EmailAbstract> newEmailList;
    /**
     * 文件夹包含的所有文件夹列表
     */
    private ArrayList<EmailFolder> allChildFolderList;
    /**
     * 删除的子文件夹列表
     */
    private ArrayList<EmailFolder> deleteChildFolderList;
    /**
     * 新增的子文件夹列表
     */
    private ArrayList<EmailFolder> newChildFolderList;
    /**
     * 文件夹在远程服务器是否存在
     */
    private int remoteExistFlag;

    /**
     * head and tail are inclusive indexes into allEmailList for the part that is shown. -1 means
     * no range has been set.
     */
    private int head;
    private int tail;

    private boolean noOldEmailFlag;

    private boolean firstRefreshing;

    /**
     * Starts at -1, the same unset value used for head and tail.
     */
    private long tailUid;

    public EmailFolder()
    {
        this.folderName = "";
        this.folderFullName = "";
        this.folderUid = 0;
        this.pinYinName = "";
        this.fatherFullName = "";
        this.hierarchy = 0;
        this.isRefreshing = false;
        this.allEmailList = new ArrayList<EmailAbstract>();
        this.updateEmailList = new ArrayList<EmailAbstract>();
        this.deleteEmailList = new ArrayList<EmailAbstract>();
        this.newEmailList = new ArrayList<EmailAbstract>();
        this.allChildFolderList = new ArrayList<EmailFolder>();
        this.deleteChildFolderList = new ArrayList<EmailFolder>();
        this.newChildFolderList = new ArrayList<EmailFolder>();
        // A new folder starts with remoteExistFlag 1 and firstRefreshing true. The other flags
        // start false or 0.
        this.remoteExistFlag = 1;
        this.head = -1;
        this.tail = -1;
        this.noOldEmailFlag = false;
        this.firstRefreshing = true;
        this.tailUid = -1;
    }

    /**
     * @return the folderName
     */
    public String getFolderName()
    {
        return folderName;
    }

    /**
     * @param folderName the folderName to set
     */
    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    /**
     * @return the folderFullName
     */
    public String getFolderFullName()
    {
        return folderFullName;
    }

    /**
     * @param folderFullName the folderFullName to set
     */
    public void setFolderFullName(String folderFullName)
    {
        this.folderFullName = folderFullName;
    }

    /**
     * @return the folderUid
     */
    public long getFolderUid()
    {
        return folderUid;
    }

    /**
     * @param folderUid the folderUid to set
     */
    public void setFolderUid(long folderUid)
    {
        this.folderUid = folderUid;
    }

    /**
     * @return the pinYinName
     */
    public String getPinYinName()
    {
        return pinYinName;
    }

    /**
     * @param pinYinName the pinYinName to set
     */
    public void setPinYinName(String pinYinName)
    {
        this.pinYinName = pinYinName;
    }

    /**
     * @return the fatherFullName
     */
    public String getFatherFullName()
    {
        return fatherFullName;
    }

    /**
     * @param fatherFullName the fatherFullName to set
     */
    public void setFatherFullName(String fatherFullName)
    {
        this.fatherFullName = fatherFullName;
    }

    /**
     * @return the hierarchy
     */
    public int getHierarchy()
    {
        return hierarchy;
    }

    /**
     * @param hierarchy the hierarchy to set
     */
    public void setHierarchy(int hierarchy)
    {
        this.hierarchy = hierarchy;
    }

    /**
     * @return the isRefreshing
     */
    public boolean isRefreshing()
    {
        return isRefreshing;
    }

    /**
     * @param isRefreshing the isRefreshing to set
     */
    public void setRefreshing(boolean isRefreshing)
    {
        this.isRefreshing = isRefreshing;
    }

    /**
     * @return the allEmailList
     */
    public ArrayList<EmailAbstract> getAllEmailList()
    {
        // Getters for the list fields return the live lists, not copies. Use getAllEmailListClone
        // to get a separate list.
        return allEmailList;
    }

    /**
     * @param allEmailList the allEmailList to set
     */
    public void setAllEmailList(ArrayList<EmailAbstract> allEmailList)
    {
        // Stored by reference. head and tail are not adjusted, so they may then point past the end
        // of the new list.
        this.allEmailList = allEmailList;
    }

    /**
     * @return the updateEmailList
     */
    public ArrayList<EmailAbstract> getUpdateEmailList()
    {
        return updateEmailList;
    }

    /**
     * @param updateEmailList the updateEmailList to set
     */
    public void setUpdateEmailList(ArrayList<EmailAbstract> updateEmailList)
    {
        this.updateEmailList = updateEmailList;
    }

    /**
     * @return the deleteEmailList
     */
    public ArrayList<EmailAbstract> getDeleteEmailList()
    {
        return deleteEmailList;
    }

    /**
     * @param deleteEmailList the deleteEmailList to set
     */
    public void setDeleteEmailList(ArrayList<EmailAbstract> deleteEmailList)
    {
        this.deleteEmailList = deleteEmailList;
    }

    /**
     * @return the newEmailList
     */
    public ArrayList<EmailAbstract> getNewEmailList()
    {
        return newEmailList;
    }

    /**
     * @param newEmailList the newEmailList to set
     */
    public void setNewEmailList(ArrayList<EmailAbstract> newEmailList)
    {
        this.newEmailList = newEmailList;
    }

    /**
     * @return the allChildFolderList
     */
    public ArrayList<EmailFolder> getAllChildFolderList()
    {
        return allChildFolderList;
    }

    /**
     * @param allChildFolderList the allChildFolderList to set
     */
    public void setAllChildFolderList(ArrayList<EmailFolder> allChildFolderList)
    {
        this.allChildFolderList = allChildFolderList;
    }

    /**
     * @return the deleteChildFolderList
     */
    public ArrayList<EmailFolder> getDeleteChildFolderList()
    {
        return deleteChildFolderList;
    }

    /**
     * @param deleteChildFolderList the deleteChildFolderList to set
     */
    public void setDeleteChildFolderList(ArrayList<EmailFolder> deleteChildFolderList)
    {
        this.deleteChildFolderList = deleteChildFolderList;
    }

    /**
     * @return the newChildFolderList
     */
    public ArrayList<EmailFolder> getNewChildFolderList()
    {
        return newChildFolderList;
    }

    /**
     * @param newChildFolderList the newChildFolderList to set
     */
    public void setNewChildFolderList(ArrayList<EmailFolder> newChildFolderList)
    {
        this.newChildFolderList = newChildFolderList;
    }

    /**
     * @return the remoteExistFlag
     */
    public int getRemoteExistFlag()
    {
        return remoteExistFlag;
    }

    /**
     * @param remoteExistFlag the remoteExistFlag to set
     */
    public void setRemoteExistFlag(int remoteExistFlag)
    {
        this.remoteExistFlag = remoteExistFlag;
    }

    /**
     * @return the head
     */
    public int getHead()
    {
        return head;
    }

    /**
     * @param head the head to set
     */
    public void setHead(int head)
    {
        // No check against the list size is made here. getShowEmailList relies on tail staying in
        // range.
        this.head = head;
    }

    /**
     * @return the tail
     */
    public int getTail()
    {
        return tail;
    }

    /**
     * @param tail the tail to set
     */
    public void setTail(int tail)
    {
        this.tail = tail;
    }

    /**
     * @return the noOldEmailFlag
     */
    public boolean isNoOldEmailFlag()
    {
        return noOldEmailFlag;
    }

    /**
     * @param noOldEmailFlag the noOldEmailFlag to set
     */
    public void setNoOldEmailFlag(boolean noOldEmailFlag)
    {
        this.noOldEmailFlag = noOldEmailFlag;
    }

    /**
     * @return the firstRefreshing
     */
    public boolean isFirstRefreshing()
    {
        return firstRefreshing;
    }

    /**
     * @param firstRefreshing the firstRefreshing to set
     */
    public void setFirstRefreshing(boolean firstRefreshing)
    {
        this.firstRefreshing = firstRefreshing;
    }

    /**
     * @return the tailUid
     */
    public long getTailUid()
    {
        return tailUid;
    }

    /**
     * @param tailUid the tailUid to set
     */
    public void setTailUid(long tailUid)
    {
        this.tailUid = tailUid;
    }

    /**
     * 拷贝全部邮件列表
     * 
     * @return 全部邮件列表
     */
    @SuppressWarnings("unchecked")
    public ArrayList<EmailAbstract> getAllEmailListClone()
    {
        // Shallow copy: a new list over the same EmailAbstract objects. Reordering it leaves
        // allEmailList alone, but editing an entry does not.
        return (ArrayList<EmailAbstract>)this.allEmailList.clone();
    }

    /**
     * 拷贝显示的邮件列表
     * 
     * @return 显示的邮件列表
     */
    @SuppressWarnings("unchecked")
    public List<EmailAbstract> getShowEmailList()
    {
        // The returned list is a view over a clone, so structural changes to it never reach
        // allEmailList.
        List<EmailAbstract> tempList = new ArrayList<EmailAbstract>();
        UcsLog.d("email", "get show head = " + head);
        UcsLog.d("email", "get show tail = " + tail);

        // Returns the empty list when there are no emails, when either bound is still -1, or when
        // tail lies before head.
        if (allEmailList.size() > 0 && head >= 0 && tail >= 0 && tail >= head)
        {
            // Both ends are inclusive, hence tail + 1: head 2 and tail 4 give entries 2, 3 and 4.
            // tail must stay below allEmailList.size(), or subList throws
            // IndexOutOfBoundsException.
            tempList = ((ArrayList<EmailAbstract>)allEmailList.clone()).subList(head, tail + 1);
        }
        return tempList;
    }
}
