/*
 * Request body for project info within a space, carrying the space id and a source code.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

public class TaskProjectInfoRequest extends TaskHttpBaseRequest{
    private String spaceId;
    /**
     * Starts at 0 unless a caller sets another source.
     */
    private int source = 0;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
