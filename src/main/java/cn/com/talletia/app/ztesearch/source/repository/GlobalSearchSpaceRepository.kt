package cn.com.talletia.app.ztesearch.source.repository

/** Search inside a space: the view model asks the category repositories; this one holds the requests to cancel. */
class GlobalSearchSpaceRepository : BaseSearchRepository()
