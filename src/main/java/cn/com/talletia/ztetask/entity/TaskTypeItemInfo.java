package cn.com.talletia.ztetask.entity;


/**
 * 任务类型菜单项: a list type of the task list menu (0 all, 1 in charge, 2 taking part, 3 created) and
 * whether it is the chosen one.
 */
public class TaskTypeItemInfo {
    private String typeName;
    private int typeCode;
    private boolean selected;

    public String getTypeName() {
        return typeName;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TaskTypeItemInfo(String typeName, int typeCode, boolean selected) {
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.selected = selected;
    }
}
