/*
 * Response carrying the frequently used task tags as a list, returned by getTaskTags through a
 * cast of getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskTag;

import java.util.List;

/**
 * <pre>
 *     @description: 获取任务常用标签response
 * </pre>
 */

public class TaskHotTagResponse<T extends List<TaskTag>> extends TaskHttpBaseResponse<T>{

    public List<TaskTag> getTaskTags(){
        return (List<TaskTag>) getBo();
    }
}
