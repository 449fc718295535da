/*
 * Body for both forward endpoints. Each constructor fills only its own fields and leaves every
 * other field null, and Gson's defaults omit those nulls from the JSON. So a body from the
 * eight-argument constructor has no link, and a body from the four-argument one has no jumpUrl, cc
 * lists, emailTitle or postscript.
 */
package cn.com.talletia.app.space.entity.netentity.request

import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentLinkInfo

/**
 * 文章转发请求：邮件转发带跳转链接、抄送、标题与附言，MOA转发带PC与移动端链接
 */
class ContentForwardRequest {
    var spaceId: String? = null
    var jumpUrl: String? = null
    var employees: Array<ContentContactInfo>? = null
    var groups: Array<ContentGroupInfo>? = null
    var ccEmployees: Array<ContentContactInfo>? = null
    var ccGroups: Array<ContentGroupInfo>? = null
    var emailTitle: String? = null
    var postscript: String? = null
    var link: ContentLinkInfo? = null

    /**
     * Mail forward: recipients and cc recipients are split into people and groups, and a jump URL,
     * subject and postscript are carried with them.
     */
    constructor(
        spaceId: String?, jumpUrl: String?,
        contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?,
        ccContactList: Array<ContentContactInfo>?, ccGroupList: Array<ContentGroupInfo>?,
        emailTitle: String?, postscript: String?
    ) {
        this.spaceId = spaceId
        this.jumpUrl = jumpUrl
        this.employees = contactList
        this.groups = groupList
        this.ccEmployees = ccContactList
        this.ccGroups = ccGroupList
        this.emailTitle = emailTitle
        this.postscript = postscript
    }

    /**
     * Link forward: people and groups receive the content's desktop and mobile links through link,
     * with no cc, subject or postscript.
     */
    constructor(
        spaceId: String?, contactList: Array<ContentContactInfo>?,
        groupList: Array<ContentGroupInfo>?, link: ContentLinkInfo?
    ) {
        this.spaceId = spaceId
        this.employees = contactList
        this.groups = groupList
        this.link = link
    }
}
