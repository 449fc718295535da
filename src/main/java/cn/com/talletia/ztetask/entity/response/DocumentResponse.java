/*
 * Response holding a list of task documents as its payload.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

import java.util.List;

/**
 * <pre>
 *     @description: 任务中文档response
 * </pre>
 */

public class DocumentResponse<T extends List<TaskDocumentModel>> extends TaskHttpBaseResponse<T>{

    /**
     * A payload that is not a List throws ClassCastException here, and element types go unchecked.
     */
    public List<TaskDocumentModel> getDocumentList(){
        return (List<TaskDocumentModel>) getBo();
    }
}
