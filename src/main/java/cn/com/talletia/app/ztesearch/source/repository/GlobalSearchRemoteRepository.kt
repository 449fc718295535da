/*
 * An empty subclass of BaseSearchRepository that adds no members of its own.
 */
package cn.com.talletia.app.ztesearch.source.repository

class GlobalSearchRemoteRepository : BaseSearchRepository() {


}
