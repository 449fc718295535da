package cn.com.talletia.app.ztesearch.source

/**
 * @desc :通过搜索API的服务地址
 *
 * 发布环境服务器域名
 */
var BASE_URL = "https://api.host.example/km-search/"

/**
 * 地址/个人伙伴的地址搜索
 */
var BASE_ADDRESS_SEARCH = "https://api.host.example/km-addresearch/"

/**
 * 搜索引擎服务
 */
var BIGZEE_SEARCH_URL = "http://api.host.example/km-recommend/"
