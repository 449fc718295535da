package cn.com.talletia.app.settings

//统计接口——启动日志上报
const val BASE_URL_ROOT = "http://127.0.0.1:18386/user-service/"
//反馈日志上报和检查版本更新
const val BASE_URL_ROOT_VERSION = "http://127.0.0.1:18386/"
