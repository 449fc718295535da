/*
 * Base URL; its trailing slash lets relative routes such as the version check append after it.
 */
package cn.com.talletia.appupdate

internal const val BASE_URL = "http://127.0.0.1:18080/emp/itp-emp-appmc/"
