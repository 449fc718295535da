package cn.com.talletia.ztetask.entity;


/**
 * 任务详情"更多"菜单项: the name and icon of one entry.
 */
public class TaskDetailMoreMenuInfo {
    private String name;
    private int resIcon;

    public String getName() {
        return name;
    }

    public int getResIcon() {
        return resIcon;
    }
}
