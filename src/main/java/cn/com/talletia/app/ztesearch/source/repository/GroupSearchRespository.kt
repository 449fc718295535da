package cn.com.talletia.app.ztesearch.source.repository

/**
 * 描述：联系人分组搜索请求
 */
class GroupSearchRespository : BaseSearchRepository() {


}
