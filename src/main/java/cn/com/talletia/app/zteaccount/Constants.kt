package cn.com.talletia.app.zteaccount

/** 请求地址：icenter包路径（本机的账号服务，stubs/account-server）。*/
const val BASE_URL: String = "http://127.0.0.1:18380/user-service/"

/** 请求地址：icenter字段存取。*/
const val BASE_URL2: String = "http://127.0.0.1:18380"
