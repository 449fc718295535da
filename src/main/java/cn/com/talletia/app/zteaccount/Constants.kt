package cn.com.talletia.app.zteaccount

/** 请求地址：icenter包路径。*/
const val BASE_URL: String = "https://portal-api.example/user-service/"

/** 请求地址：icenter字段存取。*/
const val BASE_URL2: String = "https://portal-api.example"
