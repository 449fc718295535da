package cn.com.talletia.app.ztesearch.source.repository

/**
 * 描述：全局搜索更多
 */
class GlobalSearchMoreRepository : BaseSearchRepository() {
}
