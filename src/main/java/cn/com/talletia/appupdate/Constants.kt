package cn.com.talletia.appupdate

/**
 * Retrofit resolves relative endpoint paths against this base, so it must end with "/".
 */
internal const val BASE_URL = "https://appmc.example/emp/itp-emp-appmc/"
