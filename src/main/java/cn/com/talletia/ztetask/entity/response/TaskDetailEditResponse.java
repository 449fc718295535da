/*
 * Edit response whose payload is an Integer result.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

public class TaskDetailEditResponse<T extends Integer> extends TaskHttpBaseResponse<T> {

    /**
     * Unboxes the payload to int, so a null payload throws NullPointerException.
     */
    public int getResult() {
        return (Integer) getBo();
    }

}
