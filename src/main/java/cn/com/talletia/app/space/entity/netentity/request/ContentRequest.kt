/*
 * Holds the fields of a content request in a Serializable object whose private fields are set only
 * by its constructors. The two constructors fill different subsets, so the constructor a caller
 * picks decides which fields stay null. isLatestVersion starts true and no shown code changes it.
 */
package cn.com.talletia.app.space.entity.netentity.request

import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo

import java.io.Serializable

/**
 * 内容请求类
 */
class ContentRequest : Serializable {
    /**
     * 文本信息
     */
    private var contentBody: String? = null
    /**
     * 标题
     */
    private var title: String? = null
    /**
     * 摘要
     */
    private var summary: String? = null
    /**
     * 所属空间
     */
    private var spaceId: String? = null
    /**
     * 当前版本内容id
     */
    private var currentVersion: String? = null
    /**
     * 提醒联系人
     */
    private var employees: Array<ContentContactInfo>? = null
    /**
     * 提醒群组
     */
    private var groups: Array<ContentGroupInfo>? = null

    /**
     *  系统标签
     */
    private var urlTemplate: String? = null
    /**
     *  草稿id
     */
    private var draftId: String? = null
    /**
     *  父节点id
     */
    private var parentId: String? = null
    /**
     * 内容类型
     */
    private var contentType: String? = null
    /**
     *  模板Id
     */
    private var templateId: String? = null
    /**
     *  标签
     */
    private var tags: Array<String>? = null
    /**
     * 是否是最新版本
     */
    private var isLatestVersion = true

    /**
     * Sets currentVersion but leaves parentId, contentType, templateId and tags null.
     */
    constructor(contentBody: String?, title: String?, summary: String?, spaceId: String?,
                currentVersion: String?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?, urlTemplate: String?,draftId: String?) {
        this.contentBody = contentBody
        this.title = title
        this.summary = summary
        this.spaceId = spaceId
        this.currentVersion = currentVersion
        // contactList and groupList are stored under the field names employees and groups, not
        // under the parameter names.
        employees = contactList
        groups = groupList
        this.urlTemplate = urlTemplate
        this.draftId = draftId
    }

    /**
     * Sets parentId, contentType, templateId and tags; currentVersion stays null here, while
     * draftId and the contact and group arrays are kept as given.
     */
    constructor(contentBody: String?, title: String?, summary: String?, spaceId: String?, parentId: String?,
                contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?, urlTemplate: String?, contentType: String?, templateId: String?, tags: Array<String>?, draftId: String?) {
        this.contentBody = contentBody
        this.title = title
        this.summary = summary
        this.spaceId = spaceId
        this.parentId = parentId
        employees = contactList
        groups = groupList
        this.urlTemplate = urlTemplate
        this.contentType = contentType
        this.templateId = templateId
        this.tags = tags
        this.draftId = draftId
    }
}
