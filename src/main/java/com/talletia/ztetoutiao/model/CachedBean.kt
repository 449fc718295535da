/*
 * Holds a mutable list of news items with a total count.
 */
package com.talletia.ztetoutiao.model

class CachedBean(var totalNumber: Long, var dataList: MutableList<NewsItemInfo>)
