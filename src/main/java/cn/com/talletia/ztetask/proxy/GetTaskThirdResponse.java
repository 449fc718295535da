/*
 * Response shape for third-party task details: the status fields from AppReturnData plus a bo
 * payload holding a TaskThirdInfo.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.entity.TaskThirdInfo;
import cn.com.talletia.ztetask.presenter.AppReturnData;

/**
 * Description:  第三方任务详情接口的返回数据
 */
public class GetTaskThirdResponse extends AppReturnData {
    private TaskThirdInfo bo;

    public TaskThirdInfo getBo() {
        return bo;
    }

    public void setBo(TaskThirdInfo bo) {
        this.bo = bo;
    }
}
