/*
 * Close-task response that uses the raw base type and has no payload accessor.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

public class TaskCloseResponse extends TaskHttpBaseResponse {
}
