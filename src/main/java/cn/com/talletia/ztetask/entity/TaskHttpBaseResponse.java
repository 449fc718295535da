/*
 * Response envelope that adds a typed payload, bo, to the return fields inherited from
 * AppReturnData.
 */
package cn.com.talletia.ztetask.entity;

import cn.com.talletia.ztetask.presenter.AppReturnData;

public class TaskHttpBaseResponse<T> extends AppReturnData {

    private T bo;

    public T getBo() {
        return bo;
    }

    /**
     * Returns this, so a response can be built and filled in one chained expression.
     */
    public TaskHttpBaseResponse<T> setBo(T bo) {
        this.bo = bo;
        return this;
    }
}
