/*
 * Request body for hot tags, limiting the result count through topSize.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

public class TaskHotTagRequest extends TaskHttpBaseRequest {
    /**
     * Defaults to 10, so a caller gets the top ten unless it sets another size.
     */
    private int topSize=10;

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }
}
