/*
 * Converts message-module beans (groups, converged chat messages, public accounts, message
 * details) and contact or space lists into the search module's own beans, and reformats ISO
 * timestamps to a date-only string. List converters pass each element's list index as its
 * position. The plain functions createFromGroupInfos, createFromConvergedMsgs and
 * createFromPubaccs keep only indices 0 to 2, so they return at most three items. Their
 * extension-function counterparts convert the whole list. The filter-bucket converters wrap
 * contacts or spaces in FilterBucket with a BucketOthers payload, and a null input list gives an
 * empty result.
 */
package cn.com.talletia.app.ztesearch.utils

import android.annotation.SuppressLint
import android.text.TextUtils

import cn.com.talletia.app.ztesearch.bean.BucketOthers
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ChatMsgInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.GroupMemberItem
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailMsg
import cn.com.talletia.router.message.bean.DetailPubAccount
import cn.com.talletia.router.message.bean.GroupMemberInfo

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Des：数据转换
 */


/**
 * 创建会话数据的数据
 */
fun createFromGroupInfos(goups: List<DetailGroup>): List<GroupInfo> {
    val result = ArrayList<GroupInfo>()

    for (i in goups.indices) {
        // Only indices 0, 1 and 2 are kept, but the loop still walks the whole list; for example,
        // five groups yield positions 0, 1 and 2.
        if(i<=2){
            val group: DetailGroup = goups[i]

            result.add(createFromDetailGroup(group, i))
        }
    }

    return result
}

/**
 * 创建会话数据的数据 来者不拒
 */
fun List<DetailGroup>.createFromAllGroupInfos(goups: List<DetailGroup> = this): List<GroupInfo> {
    val result = ArrayList<GroupInfo>()

    for (i in goups.indices) {
        val group: DetailGroup = goups[i]

        // Every group is converted, and its position equals its index.
        result.add(createFromDetailGroup(group, i))
    }

    return result
}


/**
 * 创建会话数据的数据
 */
fun List<ConvergedMsg>.createFromConvergedAllMsgs(msgs: List<ConvergedMsg> = this): List<ChatInfo> {
    // Converts every message in the list, each with its index as position.
    val result = ArrayList<ChatInfo>()

    for (i in msgs.indices) {
        val group: ConvergedMsg = msgs[i]

        result.add(createFromConvergedMsg(group, i))
    }

    return result
}


fun createFromConvergedMsgs(msgs: List<ConvergedMsg>): List<ChatInfo> {
    val result = ArrayList<ChatInfo>()

    for (i in msgs.indices) {
        // Same top-three cut as createFromGroupInfos.
        if(i<=2){
            val msg: ConvergedMsg = msgs[i]
            result.add(createFromConvergedMsg(msg, i))
        }
    }

    return result
}

fun createFromConvergedMsg(
        msg: ConvergedMsg,
        position: Int
): ChatInfo {

    // Arguments are positional, so their order must match the ChatInfo constructor, with the list
    // position last.
    return ChatInfo(
            msg.getChatSessionName(),// 会话名称
            msg.getChatType(), // 会话类型
            msg.getChatUri(), // 会话标识
            msg.getQueryHitNum(), // 命中消息条数
            msg.getLastMsgRowId(), // 最后命中消息ROWID
            msg.getLastMsgId(), // 最后命中消息MESSAGEID
            msg.getLastMsgContent(), // 最后命中消息的内容摘要
            position
    )
}

/**
 * 创建群组数据的数据
 */
fun createFromDetailGroup(group: DetailGroup, position: Int): GroupInfo {
    // A null member list becomes an empty list via createFromGroupMemberInfos.
    return GroupInfo(
            group.getGroupName(), // 群名称
            group.getGroupUri(), // 群标识
            group.isHitGroupMember, // 群成员名命中标识(命中成员名：true，未命中成员名：false)
            createFromGroupMemberInfos(group.groupMemberList), // 群成员名列表
            position
    )
}


/**
 * List<GroupMemberInfo> 转 List<GroupMemberItem>
 *
 * @param items
 */
private fun createFromGroupMemberInfos(items: List<GroupMemberInfo>?): List<GroupMemberItem> {
    val tempList: MutableList<GroupMemberItem> = ArrayList()
    if (items != null) {
        for (item in items) {
            tempList.add(createFromGroupMemberInfo(item))
        }
    }
    return tempList
}

private fun createFromGroupMemberInfo(item: GroupMemberInfo): GroupMemberItem {
    // Keeps only the member's id and its Chinese and English names.
    return GroupMemberItem(item.memberId, item.memberName, item.memberNameEn)
}


/**
 * Converts every account with its index as position, exactly as createFromAllPubaccs does.
 */
fun List<DetailPubAccount>.createFromPubaccsList(items: List<DetailPubAccount> = this): List<PubaccInfo> {

    val result = ArrayList<PubaccInfo>()
    for (i in items.indices) {
        val group: DetailPubAccount = items[i]
        result.add(createFromPubacc(group, i))
    }
    return result
}

fun List<DetailPubAccount>.createFromAllPubaccs(items: List<DetailPubAccount> = this): List<PubaccInfo> {

    val result = ArrayList<PubaccInfo>()
    for (i in items.indices) {
        val group: DetailPubAccount = items[i]
        result.add(createFromPubacc(group, i))
    }
    return result
}

/**
 * Keeps at most the first three accounts, positioned 0 to 2.
 */
fun createFromPubaccs(items: List<DetailPubAccount>): List<PubaccInfo> {

    val result = ArrayList<PubaccInfo>()
    for (i in items.indices) {
        if(i<=2){
            val group: DetailPubAccount = items[i]
            result.add(createFromPubacc(group, i))
        }

    }
    return result
}

/**
 * 创建消息搜索那种
 */
private fun createFromPubacc(item: DetailPubAccount, position: Int): PubaccInfo {
    // Positional arguments follow the PubaccInfo constructor order: id, name, English name, logo
    // URL, position.
    return PubaccInfo(
            item.getPubAccId(), // 公众号UserId
            item.getPubAccName(),
            item.getPubAccNameEn(), // 中英文名称
            item.getPubAccLogoUrl(), // 公众号头像地址
            position
    )
}


/**
 * A null item still yields a ChatMsgInfo of type CHAT_MSG_DETAIL, with every other field null.
 */
fun createMsgFromDetail(item: DetailMsg?): ChatMsgInfo {
    return ChatMsgInfo(
            CHAT_MSG_DETAIL,
            item?.getChatType(), // 会话类型
            item?.getChatUri(), // 会话schema
            item?.getSendId(), // 发送人标识
            item?.getSendUri(), //发送人schema
            item?.getSendName(), // 发送人名称
            item?.getMsgContent(), // 消息内容摘要
            item?.getMsgId(), // 消息MESSAGEID
            item?.getMsgRowId(),// 消息ROWID
            item?.getMsgTime() // 消息发送时间
    )
}


fun convertToFilterBucket(items: List<ContactInfo>?, isDoc: Boolean): List<FilterBucket> {
    val buckets: MutableList<FilterBucket> = java.util.ArrayList<FilterBucket>()
    if (items != null) {
        for (item in items) {
            val bucket = FilterBucket()
            // For documents the key is the short employee id alone; otherwise it is the name and
            // id joined, so name N with id 42 gives "N42".
            bucket.key = if (isDoc) item.employeeShortId else (item.name + item.employeeShortId)
            bucket.value = ""
            val others = BucketOthers()
            // The new department names are preferred, and the old ones are used only when the new
            // ones are empty.
            others.deptFullName = if (StringUtils.isEmpty(item.newDeptFullName)) item.deptFullName else item.newDeptFullName
            others.deptFullNameEn = if (StringUtils.isEmpty(item.newDeptFullNameEn)) item.deptFullNameEn else item.newDeptFullNameEn
            others.headIcon = item.headIcon
            others.employeeShortId = item.employeeShortId
            // id and employeeShortId carry the same value.
            others.id = item.employeeShortId
            others.name = item.name
            others.nameEn = item.nameEn
            bucket.others = others
            buckets.add(bucket)
        }
    }
    return buckets
}

fun convertSpaceInfoToFilterBucket(items: List<SpaceInfo>?): List<FilterBucket> {
    val buckets: MutableList<FilterBucket> = java.util.ArrayList<FilterBucket>()
    if (items != null) {
        for (item in items) {
            val bucket = FilterBucket()
            // A space bucket is keyed by the space id and labelled with chName, which also fills
            // both department-name fields because no English name is used.
            bucket.key = item.id
            bucket.value = item.chName
            val others = BucketOthers()
            others.deptFullName = item.chName
            others.deptFullNameEn = item.chName
            others.headIcon = item.logoIcon
            others.logoIcon = item.logoIcon
            bucket.others = others
            buckets.add(bucket)
        }
    }
    return buckets
}

@SuppressLint("SimpleDateFormat")
fun convertTime(time: String): String? {
    // strDate starts as the input, so a parse failure returns the original string unchanged.
    var strDate: String? = time
    if (TextUtils.isEmpty(time)) {
        return ""
    } else {
        try {
            // dateTimeParser accepts ISO-8601 date-only or date-time text with an optional offset;
            // the result is printed as yyyy-MM-dd in the default time zone, so the day can differ
            // from the one in the string when the string carries another offset.
            val dateTimeParser = ISODateTimeFormat.dateTimeParser()
            val fmt = DateTimeFormat.forPattern("yyyy-MM-dd")
            val parseDateTime = dateTimeParser.parseDateTime(time)
            strDate = parseDateTime.toString(fmt)
        } catch (e: Exception) {
            // 解析失败时返回原字符串
        }
    }
    return strDate
}
