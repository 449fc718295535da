/*
 * Fills search-result rows for group chats, groups, contacts, public accounts, content and
 * documents from their data objects into a BaseViewHolder, writing text, spans, icons and
 * visibility to fixed view IDs. Functions that take a keyword pass it to StringUtils so matches in
 * names, IDs or members come out highlighted. The only shared state is the lazily resolved message
 * service, which the chat and group binders use to draw group portraits. Rows can be reused for
 * other items, so most views whose visibility or text depends on the item are set on every bind.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.text.SpannableString
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.GroupMemberItem
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Module code passed to AppConfigApiUtils.isModuleAvailable to decide whether contacts show a chat
 * icon.
 */
const val TAB_CODE_MSG = "message"

/**
 * Resolved once, on first access, through the ARouter path; Kotlin's lazy caches the outcome, so a
 * null result (no service, or not an IMessageInterface) stays null for the life of the process and
 * portraits are then skipped.
 */
private val mMessageService: IMessageInterface? by lazy {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    // Logs the resolved class name, or "null", with a short caller trace to help diagnose missing
    // router registrations.
    val serviceName = if (service != null) service.javaClass.simpleName else "null"
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = $serviceName, ${TraceUtil.of(3)}"
    )
    service as? IMessageInterface
}

/**
 * @description 群聊数据显示
 */
fun convertChat(context: Context, keyword: String, helper: BaseViewHolder, item: ChatInfo?) {
    // A null item leaves the row unchanged.
    item?.let {
        helper.setText(R.id.tv_chat_name, it.chatSessionName)
        // A null hit count counts as 0, so 0 or 1 hit shows the last message with the keyword
        // highlighted; more hits show a count instead.
        when ((it.queryHitNum ?: 0) <= 1) {
            true -> {
                helper.setText(
                    R.id.tv_chat_content,
                    StringUtils.highLightWithText(it.lastMsgContent, keyword, context)
                )
            }
            else -> {

                // Prefixes the count and a space to the resource text, e.g. queryHitNum 5 gives "5
                // " followed by search_chat_num; both language branches build the same prefix.
                var chatNum = (if (Languages.isChinese()) {
                    "${it.queryHitNum} "
                } else {
                    "${it.queryHitNum} "
                }) +
                        context.getString(R.string.search_chat_num)
                helper.setText(R.id.tv_chat_content, chatNum)
            }
        }

        //设置群聊头像
        mMessageService?.fillGroupPortrait(
            context,
            it.chaturi ?: "",
            helper.getView(R.id.iv_chat_icon)
        )
    }
}

//设置群组数据显示
fun convertGroup(context: Context, keyword: String, helper: BaseViewHolder, item: GroupInfo?) {
    item?.let {
        // Group name is trimmed before highlighting so padding does not shift or hide the match.
        val groupName = StringUtils.trim(it.groupName)
        helper.setText(
            R.id.tv_group_name, StringUtils.highLightWithText(
                groupName,
                keyword, context
            )
        )
        // Groups never show the tips spacer; it is hidden on every bind because the layout is
        // shared.
        helper.getView<View>(R.id.space_tips).visibility = View.GONE
        // Members are listed only when the hit came from the group name and the list has entries;
        // otherwise the member line is hidden.
        if (it.isHitGroupName && it.groupMemberlist != null && it.groupMemberlist!!.isNotEmpty()) {
            helper.getView<View>(R.id.member_ll).visibility = View.VISIBLE
            val mNames = ArrayList<String>()
            it.groupMemberlist?.let { memberList ->
                var groupMemberItem: GroupMemberItem
                for (i in memberList.indices) {
                    groupMemberItem = memberList[i]
                    // Name and ID are joined with no separator, e.g. name "Li" and ID "1234" give
                    // "Li1234", so the keyword can match either part.
                    mNames.add("${groupMemberItem.memberName}${groupMemberItem.memberId}")
                }
            }

            helper.setText(
                R.id.tv_group_content,
                StringUtils.highLightWithTexts(mNames, keyword, context)
            )
        } else {
            // Hidden explicitly so a reused row does not keep a previous group's member line.
            helper.getView<View>(R.id.member_ll).visibility = View.GONE
        }
        //设置群聊头像
        mMessageService?.fillGroupPortrait(
            context,
            it.groupUri ?: "",
            helper.getView(R.id.iv_group_icon)
        )
    }
}

//设置联系人数据显示
fun convertContact(context: Context, keyword: String, helper: BaseViewHolder, item: ContactInfo?) {
    item?.let {
        // A null trimmed name falls back to an empty string before highlighting.
        val displayName = StringUtils.trim(it.displayName) ?: ""
        helper.setText(
            R.id.tv_contact_name,
            StringUtils.highLightWithText(displayName, keyword, context)
        )
        val employeeEmpId = StringUtils.trim(it.employeeShortId)?:""
        // phoneMatch is compared with true, so null counts as no phone match.
        if (it.phoneMatch == true) {
            // On a phone match the employee ID is plain and the phone or telephone span carries
            // the highlight color.
            helper.setText(R.id.tv_contact_no, employeeEmpId)
            helper.setText(
                R.id.tv_contact_department,
                it.getPhoneOrTelSpan(context, ContextCompat.getColor(context, R.color.highlight))
            )
        } else {
            // Otherwise the keyword is highlighted in the employee ID and the department line
            // shows the plain trimmed full department name.
            helper.setText(
                R.id.tv_contact_no,
                StringUtils.highLightWithText(employeeEmpId, keyword, context)
            )
            helper.setText(
                R.id.tv_contact_department,
                StringUtils.trim(it.displayDeptFullName)
            )
        }
        // Avatar is loaded without animation, center-cropped and cut to a circle, with icon_head
        // shown while loading and on error.
        GlideUtils.loadImage(
            context, it.headIcon, helper.getView<ImageView>(R.id.iv_contact_icon),
            GlideOptions.Builder()
                .donAnimate()
                .centerCrop()
                .transform(CircleCrop())
                .errorResId(R.drawable.icon_head)
                .placeHolderResId(R.drawable.icon_head)
                .build()
        )
        // The container is always shown; only the chat icon inside it depends on the module check.
        helper.getView<View>(R.id.chat_icon_container).visibility = View.VISIBLE
        // 根据当前租户是否注册了消息模块，来决定聊天图标是否显示
        val hasMessageModule = AppConfigApiUtils.isModuleAvailable(TAB_CODE_MSG)
        SearchLog.d("convertContact", "hasMessageModule=$hasMessageModule")
        // Re-evaluated on every bind, so a change in module availability appears when the row is
        // next bound.
        helper.setVisible(R.id.iv_chat_icon, hasMessageModule)
    }
}

fun convertPubacc(context: Context, keyword: String, helper: BaseViewHolder, item: PubaccInfo?) {
    // Public accounts reuse the group row layout, so the group name and icon IDs are filled here.
    item?.let {
        val displayName = StringUtils.trim(it.getDisplayName())
        helper.setText(R.id.tv_group_name, StringUtils.highLightWithText(displayName, keyword,context))
        // Both group-only areas are hidden so a reused group row shows no stale tips or members.
        helper.getView<View>(R.id.space_tips).visibility = View.GONE
        helper.getView<View>(R.id.member_ll).visibility = View.GONE
        // Logo is loaded like a contact avatar but with icon_publicno as placeholder and error
        // image.
        GlideUtils.loadImage(
            context, it.logoUrl, helper.getView<ImageView>(R.id.iv_group_icon),
            GlideOptions.Builder()
                .donAnimate()
                .centerCrop()
                .transform(CircleCrop())
                .errorResId(R.drawable.icon_publicno)
                .placeHolderResId(R.drawable.icon_publicno)
                .build()
        )
    }
}
fun convertContent(context: Context, helper: BaseViewHolder, item: ContentInfo) {
    // Title span is built by the item with the highlight color.
    helper.setText(R.id.tv_content_title, item.getContentTitleSpan(ContextCompat.getColor(context, R.color.highlight)))
    // Empty content hides the preview; the else branch turns it back on because the row may be
    // reused.
    if (StringUtils.isEmpty(item.content)) {
        helper.getView<View>(R.id.preview_text).visibility = View.GONE
    } else {
        helper.setVisible(R.id.preview_text,true)
        helper.setText(R.id.preview_text, item.getContentSpan(ContextCompat.getColor(context, R.color.highlight)))
    }
    // Workbench items replace the author line with a source label; all other items show the author
    // and the space name.
    if (!StringUtils.isEmpty(item.contentFrom) && "WORKBENCH" == item.contentFrom) {

        //工作台新闻
        helper.getView<View>(R.id.tv_content).visibility = View.INVISIBLE
        // A null author becomes an empty string before the short-ID comparison.
        val authorEmpId = item.author ?: ""
        val contentFrom =
            if (StringUtils.getEmployeeShortId(authorEmpId).equals(AccountApiUtils.getCurrUserNo(), false)) {
                context.getString(R.string.content_from_my_workbench)
            } else {
                context.getString(R.string.content_from_workbench, authorEmpId)
            }
        // The source label is written to tv_create_time, not a time field.
        helper.setText(R.id.tv_create_time,contentFrom)
    } else {
        helper.getView<View>(R.id.tv_content).visibility = View.VISIBLE
        // Author span is highlighted with the same color as the title.
        helper.setText(R.id.tv_content, item.getAuthorSpan(ContextCompat.getColor(context, R.color.highlight),context))
        val spaceName = item.spaceName ?: ""
        // The space name is trimmed, with null becoming an empty string, then formatted into the
        // space source label.
        val authors = StringUtils.trim(spaceName)?:""


        val contentFrom = context.getString(R.string.content_from_space, authors)
        helper.setText(R.id.tv_create_time,contentFrom)
    }


}
/**
 * @description 文件数据显示
 */
fun convertDocItem(context: Context, helper: BaseViewHolder, item: DocumentInfo) {

    // Highlight, grey and normal text colors are resolved once per bind and reused below.
    val colorRed = ContextCompat.getColor(context, R.color.highlight)
    val grey = ContextCompat.getColor(context, R.color.note_color)
    val colorBlack = ContextCompat.getColor(context, R.color.search_normal_text_color)

    //设置名字 名字和创建人是灰色的
    if (item.needTittleGrey()) {
        // For items needing a grey title, the name text and all three spans use grey, so no
        // keyword highlight is visible.
        helper.setTextColor(R.id.tv_doc_name, grey)
        helper.setText(R.id.tv_doc_name, item.getFileNameSpan(grey))
        helper.setText(R.id.tv_content, item.getCreatorNameSpan(grey))
        helper.setText(R.id.tv_creator_no, item.getCreatorIdSpan(grey))
    } else {
        // Otherwise the name is in normal text color with matches in the highlight color.
        helper.setTextColor(R.id.tv_doc_name, colorBlack)
        helper.setText(R.id.tv_doc_name, item.getFileNameSpan(colorRed))
        helper.setText(R.id.tv_content, item.getCreatorNameSpan(colorRed))
        helper.setText(R.id.tv_creator_no, item.getCreatorIdSpan(colorRed))
    }

    //设置图标
    when (item.fileExtention) {
        in item.EXCEL -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_xls)
        in item.PDF -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_pdf)
        in item.TXT -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_text)
        in item.PPT -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_ppt)
        in item.DOC -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_word)
        in item.VIDEO -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_mp4)
        in item.PIC -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_pic)
        in item.ZIP -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_zip)
        in item.AUDIO -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_audio)
        in item.INSTALL -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_install)
        else -> helper.setImageResource(R.id.doc_icon, R.drawable.doc_unknown)
    }

    // Byte count is turned into a human-readable size with units by the Android formatter.
    val sizeStr = Formatter.formatFileSize(context, item.fileSize)
    helper.setText(R.id.tv_size, sizeStr)


    var updateTime: String? = null
    // A non-empty update date is preferred and labelled "update"; otherwise the create date is
    // used with the "create" label.
    if (!StringUtils.isEmpty(item.cntUpdateDate)) {
        helper.setText(
            R.id.tv_update_or_create,
            context.getString(R.string.zte_search_update)
        )
        updateTime = item.cntUpdateDate
    } else {
        helper.setText(R.id.tv_update_or_create, context.getString(R.string.zte_search_create))
        updateTime = item.createDate
    }


    // Whichever date was chosen is passed to convertTime for display.
    val timeStr = convertTime(updateTime)
    // In non-Chinese locales the label is cleared after being set, so only the time is shown.
    Languages.isChinese().no {
        helper.setText(R.id.tv_update_or_create, "")
    }
    helper.setText(R.id.tv_create_time, "$timeStr")


}

/**
 * @description 全文搜索结果更多显示
 */
fun convertResultMore(context: Context, keyword: String, helper: BaseViewHolder) {
    // The keyword is formatted into the "more results" resource text.
    val showMore = String.format(context.getString(R.string.search_secondary_more_desc), keyword)
    val descStyle = SpannableString(showMore)
    // Occurrences of the keyword in that text are then colored with the highlight color.
    val descStyleSpan = StringUtils.setKeyWordHighlight(descStyle, keyword,ContextCompat.getColor(context,R.color.highlight))
    helper.setText(R.id.tv_search_desc, descStyleSpan)
}
