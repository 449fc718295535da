package cn.com.talletia.ztetask.proxy;

public class TaskOperateRequest {
}
