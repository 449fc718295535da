/*
 * Declares the main Retrofit search service. Two GET calls fetch the hot-word and prompt lists,
 * and one POST sets a contact's top flag with its own request type. Five POST calls send a
 * SearchRequest to URL_SEARCH. All paths are relative constants from HttpConstants, so they
 * resolve against whatever base URL the Retrofit instance that creates this interface was built
 * with.
 */
package cn.com.talletia.app.ztesearch.source.http

import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import cn.com.talletia.app.ztesearch.source.http.response.HotKeywordsResponse
import cn.com.talletia.app.ztesearch.source.http.response.PromptsResponse
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * searchContent, searchContact, searchService, searchSpaces and searchDocument hit one path with
 * one body type. The caller must fill the SearchRequest to match the response type chosen, or Gson
 * decodes an unmatched reply.
 */
interface DefaultSearchApi {

    /**
     * 获取热词列表
     */
    @GET(GET_HOTWORDS)
    fun getHotwords():Single<HotKeywordsResponse>

    /**
     * 获取提示词列表
     */
    @GET(GET_PROMPT)
    fun getPrompts():Single<PromptsResponse>

    /**
     * 搜索内容
     */
    @POST(URL_SEARCH)
    fun searchContent(@Body request:SearchRequest):Single<ContentResponse>

    /**
     * 搜索人员通讯录信息
     */
    @POST(URL_SEARCH)
    fun searchContact(@Body request:SearchRequest):Single<ContactResponse>

    /**
     * 搜索部门通讯录
     */
    @POST(URL_SEARCH)
    fun searchService(@Body request:SearchRequest):Single<ServiceResponse>

    /**
     * 转发时所需要的空间列表
     */
    @POST(URL_SEARCH)
    fun searchSpaces(@Body request:SearchRequest):Single<SpaceResponse>

    /**
     * 搜索文档
     */
    @POST(URL_SEARCH)
    fun searchDocument(@Body request:SearchRequest):Single<DocumentResponse>

    /**
     * 设置联系人置顶
     */
    @POST(SET_CONTACT_TOP)
    fun setContactTop(@Body request:ElectionSetContactTopReq):Single<BaseTypeResponse<String>>

}
