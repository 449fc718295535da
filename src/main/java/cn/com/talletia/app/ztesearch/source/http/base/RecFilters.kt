package cn.com.talletia.app.ztesearch.source.http.base

/** Filters of a recommendation search (the sources to search in). */
class RecFilters(var dataSource: List<String>? = null)
