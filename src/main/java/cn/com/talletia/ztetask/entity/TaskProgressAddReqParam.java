/*
 * Carries one current progress value; the class has no setter for it.
 */
package cn.com.talletia.ztetask.entity;

/**
 * 添加任务进度参数.
 */
public class TaskProgressAddReqParam {
    private int currentValue;

    public int getCurrentValue() {
        return currentValue;
    }
}
