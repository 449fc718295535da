/*
 * Holds relative endpoint paths and host roots for the search and space services. Paths carry no
 * leading slash, so Retrofit appends them to a base URL's path.
 */
package cn.com.talletia.app.ztesearch.source.http

//后台服务URL
const val URL_SEARCH                =   "search"
const val GET_HOTWORDS              =   "suggestion/hot_words"
/**
 * The query string is part of the path, so every getPrompts call sends device=mobile.
 */
const val GET_PROMPT                =   "suggestion/prompts?device=mobile"
/**
 * Kept as a String, so a reply code matches only when its text is exactly these four characters.
 */
const val SUCCESS_CODE              =   "0000"

/**
 * 设置联系人置顶
 */
const val SET_CONTACT_TOP           =   "user/setContactsTop"

//服务域名
const val SPACE_BASE_URL = "https://api.host.example/"
//内网测试服务
const val SPACE_BASE_TEST_URL = "http://systest.host.example:8888/"

//空间个数接口
const val SPACE_PAGE_COUNT = "km-space/space/getSpacePageCount"
//空间成员列表接口
const val SPACE_MEMBER_COUNT = "km-spamember/spacemember/getSpaceMemberCount"

//获取用户关注Spaces
const val SPACE_FOLLOW = "km-space/spacemember/onTop"
//取消关注Spaces
const val SPACE_UNFOLLOW = "km-space/spacemember/cancelOnTop"
