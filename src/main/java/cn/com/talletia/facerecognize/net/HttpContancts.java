/*
 * Holds shared constants for the network layer: a business success code, HTTP status codes that
 * NetApiBase checks when it parses a response, the release and test base URLs, and default
 * timeouts in milliseconds.
 */
package cn.com.talletia.facerecognize.net;

/**
 * 下载模块的参数
 */
public class HttpContancts {
    /**
     * 状态响应码
     */
    public static final class ResponseCode {
        // 响应成功
        public static final String SUCCESS = "0000";
    }

    /**
     * 网络层响应码
     */
    public static final class NetStates {
        /**
         * NetApiBase passes the body to the callback parser only on SUCCESS or TASK_COMPLETE;
         * every other status becomes an exception.
         */
        public static final int SUCCESS = 200;
        public static final int TASK_COMPLETE = 201;
        /**
         * Negative, so it cannot clash with any real HTTP status.
         */
        public static final int UNKNOWN_ERROR = -1;
        public static final int BAD_REQUEST = 400;
        public static final int SESSION_TIME_OUT = 401;
        public static final int SERVER_NOTFOUND = 404;

        public static final int SERVER_ERROR = 500;
        public static final int SC_PARTIAL_CONTENT = 206;// 分段下载成功
        public static final int SC_FILE_UPLOAD_ERROR = 300;
        public static final int SC_FILE_MD5_CHECK_ERROR = 406;// MD5校验失败
        public static final int SC_REQUEST_TIMEOUT = 408;// 网络连接超时
    }

    /**
     * DownloadTask and UploadTask add an endpoint path to one of these two bases, depending on
     * their release flag.
     */
    public static final String SERVER_URL = "https://auth.vendor.example/uaccommauth/auth/comm/";
    public static final String TEST_SERVER_URL = "http://203.0.113.10:8080/uaccommauth/auth/comm/";

    /**
     * 连接超时作为时间
     */
    public static final int CONN_TIMEOUT_FILE = 5 * 10 * 1000;
    /**
     * Each timeout is 5 * 10 * 1000 = 50,000 ms, which is 50 seconds.
     */
    public static final int READ_TIMEOUT_FILE = 5 * 10 * 1000;
    public static final int WRITE_TIMEOUT_FILE = 5 * 10 * 1000;
    public static final int CONN_TIMEOUT = 5 * 10 * 1000;
    public static final int READ_TIMEOUT = 5 * 10 * 1000;
    public static final int WRITE_TIMEOUT = 5 * 10 * 1000;
}
