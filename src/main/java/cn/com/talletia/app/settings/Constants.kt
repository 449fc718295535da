package cn.com.talletia.app.settings

//统计接口——启动日志上报
const val BASE_URL_ROOT = "https://api.example/user-service/"
//反馈日志上报和检查版本更新
const val BASE_URL_ROOT_VERSION = "https://api.example/"
