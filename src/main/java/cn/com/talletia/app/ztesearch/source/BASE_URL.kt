package cn.com.talletia.app.ztesearch.source

/**
 * @desc :通过搜索API的服务地址
 *
 * 发布环境服务器域名
 */
var BASE_URL = "http://127.0.0.1:18390/km-search/"

/**
 * 地址/个人伙伴的地址搜索
 */
var BASE_ADDRESS_SEARCH = "http://127.0.0.1:18390/km-addresearch/"

/**
 * 搜索引擎服务
 */
var BIGZEE_SEARCH_URL = "http://127.0.0.1:18390/km-recommend/"

/**
 * 空间服务: member and page counts of the spaces found, follow (SpaceSearchRespository)
 */
var SPACE_SEARCH_URL = "http://127.0.0.1:18390/"
