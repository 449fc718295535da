/*
 * Shared service addresses that the search endpoints are built from.
 */
package cn.com.talletia.app.search

const val BASE_URL = "https://api.example"

//智能搜索联想接口
const val ADDRESS_BASE_URL = "$BASE_URL/address-service/"

//通讯录小能助手地址
const val CONTACT_BASE_URL = "$BASE_URL/addresearch-service/"
