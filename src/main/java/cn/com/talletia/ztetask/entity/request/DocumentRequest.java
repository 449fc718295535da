package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

public class DocumentRequest extends TaskHttpBaseRequest {
}
