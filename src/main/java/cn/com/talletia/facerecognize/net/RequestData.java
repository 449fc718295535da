package cn.com.talletia.facerecognize.net;

import java.io.Serializable;

/**
 * 请求体（以 JSON 发送）
 */
public class RequestData implements Serializable {
}
