/*
 * A search repository whose behavior all comes from BaseSearchRepository.
 */
package cn.com.talletia.app.ztesearch.source.repository

class PubaccSearchReposiory : BaseSearchRepository()
