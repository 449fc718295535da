/*
 * Serializable page of chat spaces holding the current page, a total, a minimum time value and the
 * rows for that page.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.ChatSpaceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     @description: 获取空间所有列表-分页
 * </pre>
 */

public class SpaceAllListResponse implements Serializable {

    private static final long serialVersionUID = -6194958761557565751L;

    /**
     * Nothing in this class assigns these fields, so they keep their defaults (0, 0L, null) until
     * set from outside.
     */
    private int current;
    private int total;
    private long minTime;
    private List<ChatSpaceInfo> rows;

    public int getCurrent() {
        return current;
    }


    public int getTotal() {
        return total;
    }


    public long getMinTime() {
        return minTime;
    }


    public List<ChatSpaceInfo> getRows() {
        return rows;
    }



}
