/*
 * Base for request bodies; when Gson is set to serialize only @Expose fields, these client-side
 * flags, including showProgress defaulting to true, stay out of the JSON.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.Expose;

public class TaskHttpBaseRequest {

    @Expose(deserialize = false, serialize = false)
    public int flagCode;
    @Expose(deserialize = false, serialize = false)
    public String flagStr;
    @Expose(deserialize = false, serialize = false)
    public boolean showProgress = true;
}
