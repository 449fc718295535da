package com.talletia.ztebigzee.source

/**
 * <pre>
 *     <p>description : 发现接口信息</p>
 * </pre>
 */
const val REQUEST_SUCCESS = "0000" // 请求成功
const val REQUEST_USER_FAILED = "0004" // 用户行为失败
const val REQUEST_BUSINESS_FAILED = "0005" // 业务失败

const val DISCOVER_MENU_All = "category" // 模块菜单获取-全量查询
/**
 * The same path serves both reading the menu config with GET and saving it with POST in
 * IDiscoverApi.
 */
const val DISCOVER_MENU_CONFIG = "category/favor" // 模块菜单获取-获取配置
const val DISCOVER_LABEL = "label" // 推荐列表内容标签获取-全量查询
const val DISCOVER_LABEL_CONFIG = "label/favor" // 推荐列表内容标签获取-获取配置
const val DISCOVER_TYPES = "knowledge" // 获取知识问答支持类型发现频道-首页类目列表
const val DISCOVER_CONTENT = "recommend" // 推荐列表内容获取-首页
const val DISCOVER_SKIP = "label/skip" // 推荐列表内容标签配置
