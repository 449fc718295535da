/*
 * Shows a user's favorites in a RecyclerView and opens the right screen when one is tapped. Each
 * item's sourceApp, dataType and isMerged pick a view type, and that type picks a layout and a
 * holder subclass. Each holder's bindData fills its views, highlights the companion's shared
 * search keyword, and for message attachments either loads the locally cached file or asks the
 * message service to download it. Clicks take a different route per item kind: a navigator, an
 * ARouter detail page, the URL transit or document service, a web activity, or the message
 * service. setData, addAll and removeAllData change the backing list and send the matching
 * RecyclerView notification.
 */
package com.example.ztefavorite.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.UrlUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.urltransit.UrlTransitInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.example.ztefavorite.R
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoriteMsgChatInfo
import com.example.ztefavorite.navigator.FavoriteNavigatorManager
import com.example.ztefavorite.ui.FavoriteWebActivity
import com.example.ztefavorite.util.FavoriteTrack
import com.example.ztefavorite.util.FavoriteUtils
import com.google.gson.reflect.TypeToken

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

/**
 *
 *@综述： 收藏适配器
 */
class FavoriteAdapter(context: Context) : BaseRecyclerViewAdapter<FavoriteInfo, FavoriteAdapter.FavoriteHolder>(context)  {

    /**
     * Optional long-press callback. While it is null, long presses are reported as not handled.
     */
    private var longClickListener: OnFavoriteLongClickListener? = null
    /**
     * View types for whole "doc" and "content" items. Their values stay apart from the message
     * types 1 to 8 and from TYPE_UNKNOWN 100, because RecyclerView keys its holder pools by this
     * int.
     */
    private val TYPE_DOC:Int = 200
    private val TYPE_CONTENT:Int = 201

    /**
     * Each message view type has the same number as the dataType it is chosen for, so dataType 3
     * gives 3 (video). The one exception is 8, which comes from dataType 1 when isMerged is 1.
     */
    private val TYPE_MSG_CHAT_RECORD:Int = 1//文本
    private val TYPE_MSG_AUDIO:Int = 2      //语音
    private val TYPE_MSG_VIDEO:Int = 3      //视频
    private val TYPE_MSG_DOC:Int = 4        //文档
    private val TYPE_MSG_PIC:Int = 5        //图片
    private val TYPE_MSG_SPACE:Int = 6      //空间
    private val TYPE_MSG_URL:Int = 7        //链接
    private val TYPE_MSG_CHAT_RECORD_MERGE:Int = 8//合并转发
    /**
     * Fallback for any unrecognised sourceApp or dataType. It is backed by a holder that binds
     * nothing.
     */
    private val TYPE_UNKNOWN:Int = 100



    /**
     * A null backing list counts as empty, so RecyclerView never asks the other methods about
     * positions in it.
     */
    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    /**
     * Classifies each item by comparing the string forms of its fields. For example, sourceApp
     * "msg", dataType 1 and isMerged 1 become "1" and "1", which gives TYPE_MSG_CHAT_RECORD_MERGE
     * (8). When dataType is 1 and isMerged is neither "0" nor "1", this returns TYPE_MSG_AUDIO.
     * Any sourceApp other than "doc", "content" or "msg" returns 100.
     */
    override fun getItemViewType(position: Int): Int {
        // RecyclerView only asks for positions below getItemCount, which is 0 when the list is
        // null, so here the list has at least position + 1 entries.
        val favoriteInfo = list!![position]
        val sourceApp = favoriteInfo.sourceApp
        // toString turns the numeric fields into text so the when branches below can match string
        // literals such as "1".
        val dataType = favoriteInfo.dataType.toString()
        val isMerged = favoriteInfo.isMerged.toString()
        when (sourceApp) {
            "doc" -> {
                return TYPE_DOC
            }
            "content" -> {
                return TYPE_CONTENT
            }
            "msg" ->
                when (dataType) {
                    "1" ->
                        when (isMerged) {
                            "0" -> return TYPE_MSG_CHAT_RECORD
                            "1" -> return TYPE_MSG_CHAT_RECORD_MERGE
                            else -> return TYPE_MSG_AUDIO
                        }
                    "2" -> return TYPE_MSG_AUDIO
                    "3" -> return TYPE_MSG_VIDEO
                    "4" -> return TYPE_MSG_DOC
                    "5" -> return TYPE_MSG_PIC
                    "6" -> return TYPE_MSG_SPACE
                    "7" -> return TYPE_MSG_URL
                    else -> return TYPE_UNKNOWN
                }
            else -> return TYPE_UNKNOWN
        }
    }



    /**
     * Builds one holder per view type. Documents from doc and from msg share item_favorite_doc and
     * DocViewHolder. Content and personal-space items share item_favorite_content and
     * ContentViewHolder. Each message kind gets its own layout. The type number passed to a holder
     * is stored but does not change how it binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holder: FavoriteHolder
        // Every branch inflates with attachToRoot false, because RecyclerView attaches the item
        // view itself.
        if (TYPE_DOC == viewType) {
            val view = layoutInflater.inflate(R.layout.item_favorite_doc, parent, false)
            holder = DocViewHolder(view, TYPE_DOC, parent.context)
            return holder
        }else if(TYPE_MSG_DOC == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_doc, parent, false)
            holder = DocViewHolder(view, TYPE_MSG_DOC, parent.context)
            return holder
        }else if (TYPE_CONTENT == viewType) {
            val view = layoutInflater.inflate(R.layout.item_favorite_content, parent, false)
            holder = ContentViewHolder(view, TYPE_CONTENT, parent.context)
            return holder
        } else if(TYPE_MSG_SPACE == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_content, parent, false)
            holder = ContentViewHolder(view, TYPE_MSG_SPACE, parent.context)
            return holder
        }else if(TYPE_MSG_CHAT_RECORD == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_txt, parent, false)
            holder = MsgTxtViewHolder(view, TYPE_MSG_CHAT_RECORD, parent.context)
            return holder
        }else if(TYPE_MSG_PIC == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_image, parent, false)
            holder = MsgPicViewHolder(view, TYPE_MSG_PIC, parent.context)
            return holder
        }else if(TYPE_MSG_VIDEO == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_video, parent, false)
            holder = MsgVideoViewHolder(view, TYPE_MSG_VIDEO, parent.context)
            return holder
        }else if(TYPE_MSG_AUDIO == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_audio, parent, false)
            holder = MsgAudioViewHolder(view, TYPE_MSG_AUDIO, parent.context)
            return holder
        }else if(TYPE_MSG_URL == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_url, parent, false)
            holder = MsgUrlViewHolder(view, TYPE_MSG_URL, parent.context)
            return holder
        } else if(TYPE_MSG_CHAT_RECORD_MERGE == viewType){
            val view = layoutInflater.inflate(R.layout.item_favorite_chat_merge, parent, false)
            holder = MsgMergedViewHolder(view, TYPE_MSG_CHAT_RECORD_MERGE, parent.context)
            return holder
        }else{
            // This catch-all also covers TYPE_UNKNOWN. UnknownViewHolder takes no context because
            // it never formats text.
            val view = layoutInflater.inflate(R.layout.item_favorite_unknown, parent, false)
            holder = UnknownViewHolder(view, TYPE_UNKNOWN)
        }

        return holder
    }


    /**
     * Binds the item, then installs new listeners that capture this position's favoriteInfo. A
     * recycled holder therefore replaces the listeners left by its previous item instead of
     * opening the old one.
     */
    override fun onBindViewHolder(holder: FavoriteHolder, position: Int) {
        // The view type is computed again from the data instead of read from the holder, so every
        // holder of one kind binds the same way.
        val viewType = getItemViewType(position)
        val favoriteInfo = list!![position]
        holder.onBindViewHolder(viewType, favoriteInfo)
        holder.itemView.setOnLongClickListener { v ->
            longClickListener?.onLongClick(v, favoriteInfo)
            // Returning true marks the long press as handled, so Android does not also deliver a
            // click. This happens only when a listener has been set.
            longClickListener != null
        }

        holder.itemView.setOnClickListener { v ->
            if (favoriteInfo.sourceApp == "content" || favoriteInfo.sourceApp == "doc") {
                val openParam = favoriteInfo.getOpenParam()
                // openParam must be JSON object text. The org.json constructor throws
                // JSONException on anything else, and that surfaces inside the click handler.
                val `object` = JSONObject(openParam)
                // Adds the title as "fileName" to the open parameters before they are
                // re-serialised for the navigator.
                `object`.put("fileName", favoriteInfo.title)
                FavoriteNavigatorManager.instance.navigator(v.context, favoriteInfo.sourceApp, `object`.toString())


                // Records a details-opened tracking event. Only the doc and content path sends it,
                // and only after navigation has started.
                FavoriteTrack.config().setEventId(FavoriteTrack.Constant.ID_DETAILS).setEventTag(BaseApp.instance.getString(R.string.track_tag_favorite_details)).track()
            } else if (favoriteInfo.sourceApp == "msg") {
                // isMerged 0 is a single message and is routed below by dataType. Any non-zero
                // value falls to the merged-forward branch at the end, which opens through the
                // message service.
                if(favoriteInfo.isMerged === 0) {
                    if (favoriteInfo.dataType == 5) {
                        // A picture opens the detail page only once its thumbnail (kind 1, keyed
                        // by id and thumbnailUrl) is on disk. Until then the tap does nothing, and
                        // MsgPicViewHolder requests that file whenever it binds and finds it
                        // missing.
                        if (FavoriteUtils.FileIsExist(1, favoriteInfo.id, favoriteInfo.thumbnailUrl)) {
                            ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritedetail, " + TraceUtil.of(3))
                            // The detail route receives the whole favorite as JSON under
                            // "favoriteContent". navigation(null, null) starts it with no caller
                            // context and no callback.
                            ARouter.getInstance().build("/zetfavorite/favoritedetail")
                                    .withString("favoriteContent",JsonUtil.toJson(favoriteInfo))
                                    .navigation(null, null)
                        }
                    }else if(favoriteInfo.dataType == 1){//聊天文本
                        // Chat text needs no attachment, so it opens the detail page without
                        // checking for a file.
                        ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritedetail, " + TraceUtil.of(3))
                        ARouter.getInstance().build("/zetfavorite/favoritedetail")
                                .withString("favoriteContent", JsonUtil.toJson(favoriteInfo))
                                .navigation(null, null)
                    }else if(favoriteInfo.dataType == 3){//视频
                        // Video checks the kind 1 thumbnail file, which MsgVideoViewHolder
                        // downloads, not the video itself.
                        if (FavoriteUtils.FileIsExist(1, favoriteInfo.id, favoriteInfo.thumbnailUrl)) {
                            ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritedetail, " + TraceUtil.of(3))
                            ARouter.getInstance().build("/zetfavorite/favoritedetail").withString("favoriteContent", JsonUtil.toJson(favoriteInfo)).navigation(null, null)
                        }
                    }else if(favoriteInfo.getDataType() === 6){//个人空间 内容
                        // Personal-space content is handed to the URL transit service. The service
                        // is looked up by route path, its class name (or "null") is logged, and it
                        // is then cast. openUrl needs the adapter's context to be an Activity.
                        val url = favoriteInfo.getUrl()
                        val urlTransitService = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
                        ZLogger.w("Router","[getRouterService]: /cn_com_talletia_url_transit/urltransitService = "+(urlTransitService?.javaClass?.simpleName ?: "null") +
                                ", "+TraceUtil.of(3))
                        (urlTransitService as UrlTransitInterface).openUrl(context as Activity, url)
                    } else{
                        if (favoriteInfo.getDataType() === 4) {//文档
                            // A document URL without a "fileId" query parameter is treated as a
                            // plain link and opened through URL transit. Otherwise the document
                            // service opens the file's detail.
                            if (!favoriteInfo.getUrl().contains("fileId")) {
                                val url = favoriteInfo.getUrl()
                                val urlTransitService = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
                                ZLogger.w("Router","[getRouterService]: /cn_com_talletia_url_transit/urltransitService = "+(urlTransitService?.javaClass?.simpleName ?: "null") +
                                        ", "+TraceUtil.of(3))
                                (urlTransitService as UrlTransitInterface).openUrl(context as Activity, url)
                            } else {

                                // Reads the fileId query value. When the value is absent the
                                // document id becomes an empty string, and version_num is always
                                // left empty.
                                val file_id: String? = UrlUtils.getQueryMap(favoriteInfo.url).get("fileId")
                                val fileId = file_id?:""
                                val shareParamInfo = ShareParamInfo()
                                shareParamInfo.file_name = favoriteInfo.title
                                shareParamInfo.document_id = fileId
                                shareParamInfo.version_num = ""

                                // The document is only opened when the adapter was built with an
                                // Activity context; with any other context the tap does nothing.
                                // The UI language code is passed so the detail page can localise.
                                if (context is Activity) {
                                    val documentService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                                    ZLogger.w("Router","[getRouterService]: /cn_com_talletia_document/DocumentService = "+(documentService?.javaClass?.simpleName ?: "null") +
                                            ", "+TraceUtil.of(3))
                                    (documentService as DocumentInterface).openDocumentDetail(
                                            context as Activity, Languages.getLocaleLanguage().getLanguage(),
                                            shareParamInfo)
                                }
                            }
                        } else if (favoriteInfo.getDataType() === 2) {//语音
                            // Voice is checked as kind 4 keyed by url, the same key
                            // MsgAudioViewHolder uses for its download. The detail page opens only
                            // once that file exists.
                            if (FavoriteUtils.FileIsExist(4, favoriteInfo.id, favoriteInfo.url)) {
                                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritedetail, " + TraceUtil.of(3))
                                ARouter.getInstance().build("/zetfavorite/favoritedetail").withString("favoriteContent", JsonUtil.toJson(favoriteInfo)).navigation(null, null)
                            }
                        } else if (favoriteInfo.getDataType() === 7) {//链接以跳转
                            // Links first ask the URL transit service whether it handles the URL.
                            // If it does, the service opens it in its own activity. If not,
                            // FavoriteWebActivity is started with "url" and "title" extras.
                            val urlTransitService = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
                            ZLogger.w("Router","[getRouterService]: /cn_com_talletia_url_transit/urltransitService = "+(urlTransitService?.javaClass?.simpleName ?: "null") +
                                    ", "+TraceUtil.of(3))
                            if ((urlTransitService as UrlTransitInterface).isHandleUrl(favoriteInfo.getUrl())) {
                                val url = favoriteInfo.getUrl()
                                urlTransitService.startUrlTransitActivity(url, context as Activity)
                            } else {
                                val intent = Intent()
                                intent.putExtra("url", favoriteInfo.getUrl())
                                intent.putExtra("title", favoriteInfo.getTitle())
                                intent.setClass(context, FavoriteWebActivity::class.java)
                                context.startActivity(intent)

                            }
                        }
                    }
                } else {//合并转发

                    // A merged forward is opened by the message service with openType 3. The
                    // payload is the favorite serialised to JSON, with a new request number and
                    // the favorite save directory. bigPath and originPath are left empty.
                    val param = EnterFavoriteMsgParam()
                    param.bigPath = ""
                    param.content = JsonUtil.toJson(favoriteInfo)
                    param.favoriteId = favoriteInfo.id
                    param.openType = 3
                    param.reqId = FavoriteUtils.getStreamingNO()
                    param.originPath = ""
                    param.savePath = FavoriteUtils.getSavePath()
                    mMsgService.enterFavoriteMsg(param)
                }
            }
        }
    }


    /**
     * 填充数据
     */
    @Synchronized
    fun setData(favoriteList: List<FavoriteInfo>?) {
        // A null or empty input clears the list. A non-empty input replaces the contents. The two
        // conditions cannot both hold, so at most one notifyDataSetChanged fires per call.
        // @Synchronized serialises calls to these list methods on the same adapter.
        if (favoriteList == null || favoriteList.isEmpty()) {
            list!!.clear()
            notifyDataSetChanged()
        }
        // The non-empty branch also requires the backing list to exist. The list object is filled
        // in place and never replaced.
        if (list != null && favoriteList != null && !favoriteList.isEmpty()) {
            list!!.clear()
            list!!.addAll(favoriteList)
            notifyDataSetChanged()
        }
    }

    /**
     * 填充数据，累加数据
     */
    @Synchronized
    fun addAll(favoriteInfoList: List<FavoriteInfo>?) {
        // Nothing happens when there is no backing list or nothing to append, so no empty insert
        // notification is sent.
        if (list == null || favoriteInfoList == null || favoriteInfoList.isEmpty()) {
            return
        }

        // Size is read before appending so the inserted range starts at the old end. With 20 items
        // and 10 appended, notifyItemRangeInserted(20, 10) reports positions 20 to 29.
        val collectInfoSize = itemCount
        val collectInfoListSize = favoriteInfoList.size
        list!!.addAll(favoriteInfoList)
        notifyItemRangeInserted(collectInfoSize, collectInfoListSize)
    }

    /**
     * 清空数据
     */
    @Synchronized
    fun removeAllData() {
        // Empties the list in place and redraws. With a null list it does nothing.
        if (list != null) {
            list!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces any earlier listener. It takes effect for rows bound after the call, because each
     * bind installs a new long-click lambda that reads this field.
     */
    fun setLongClickListener(longClickListener: OnFavoriteLongClickListener) {
        this.longClickListener = longClickListener
    }



    /**
     * Common base for all holders. The type argument is stored, and onBindViewHolder ignores its
     * own type parameter and always delegates to the subclass's bindData.
     */
    abstract class FavoriteHolder(itemView: View, private val type: Int) : RecyclerView.ViewHolder(itemView) {

        protected abstract fun bindData(favoriteInfo: FavoriteInfo)

        fun onBindViewHolder(type: Int, favoriteInfo: FavoriteInfo) {
            this.bindData(favoriteInfo)
        }
    }

    /**
     * Receives the long-pressed item view and the favorite bound to it at the time of the press.
     */
    interface OnFavoriteLongClickListener {
        fun onLongClick(view: View, favoriteInfo: FavoriteInfo)
    }

    /**
     * Binds nothing, so the unknown-item layout shows exactly as inflated.
     */
    class UnknownViewHolder(itemView: View, type: Int) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        public override fun bindData(favoriteInfo: FavoriteInfo) {
        }
    }

    /**
     * Used for both doc favorites and message documents. The icon comes from fileType. Title and
     * size are highlighted when the keyword is non-empty, and the date is always shown
     * unhighlighted.
     */
    class DocViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var ivDocIcon: ImageView = itemView.findViewById(R.id.ivFavoriteDocIcon)
        var tvDocTitle: TextView = itemView.findViewById(R.id.tvFavoriteDocTitle)
        var tvDocSize: TextView = itemView.findViewById(R.id.tvFavoriteDocSize)
        var tvDocDate: TextView = itemView.findViewById(R.id.tvFavoriteDocDate)


        public override fun bindData(favoriteInfo: FavoriteInfo) {
            ivDocIcon.setImageResource(FileUtil.getIconResourceId(favoriteInfo.fileType))
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvDocTitle.text = FavoriteUtils.getSearchContent(context, favoriteInfo.title, mSearchKeyword)
                tvDocSize.text = FavoriteUtils.getSearchContent(context, favoriteInfo.humanReadableByte, mSearchKeyword)
            } else {
                tvDocTitle.text = favoriteInfo.title
                tvDocSize.text = favoriteInfo.humanReadableByte
            }
            tvDocDate.text = favoriteInfo.createFormat
        }
    }

    /**
     * Used for content and personal-space items. The source shows sourceEn only when the UI is
     * English and sourceEn is non-empty; otherwise it shows source.
     */
    class ContentViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var tvContentTitle: TextView = itemView.findViewById(R.id.tvFavoriteContentTitle)
        var tvContentSummary: TextView = itemView.findViewById(R.id.tvFavoriteContentSummary)
        var tvContentSource: TextView = itemView.findViewById(R.id.tvFavoriteContentSource)
        var tvContentDate: TextView = itemView.findViewById(R.id.tvFavoriteContentDate)


        override fun bindData(favoriteInfo: FavoriteInfo) {
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvContentTitle.text = FavoriteUtils.getSearchContent(context, favoriteInfo.title, mSearchKeyword)
                tvContentSummary.text = FavoriteUtils.getSearchContent(context, favoriteInfo.summary, mSearchKeyword)
                tvContentSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvContentTitle.text = favoriteInfo.title
                tvContentSummary.text = favoriteInfo.summary
                tvContentSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvContentDate.text = favoriteInfo.createFormat
        }
    }

    /**
     * Shows the first chat entry of a single text favorite, with the original source and time.
     */
    class MsgTxtViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var tvFavoriteTxtSummary: TextView = itemView.findViewById(R.id.tvFavoriteTxtSummary)
        var tvFavoriteTxtSource: TextView = itemView.findViewById(R.id.tvFavoriteTxtSource)
        var tvFavoriteTxtTime: TextView = itemView.findViewById(R.id.tvFavoriteTxtTime)

        override fun bindData(favoriteInfo: FavoriteInfo) {
            // msgContent holds a JSON array of FavoriteMsgChatInfo. The TypeToken keeps the
            // generic element type, so entries are not parsed as maps. Binding expects at least
            // one entry, because list[0] is read directly.
            val list = JsonUtil.fromJson(favoriteInfo.getMsgContent(), object : TypeToken<List<FavoriteMsgChatInfo>>() {

            }.type) as List<FavoriteMsgChatInfo>
            // The message service renders emotions and clickable URLs in the text and also
            // highlights the keyword. The keyword is passed even when it is empty.
            tvFavoriteTxtSummary.text = FavoriteAdapter.mMsgService.parseEmotionUrlClick(context, list[0].cnChatMsg, arrayOf(mSearchKeyword))
            tvFavoriteTxtTime.text = favoriteInfo.getCreateFormat()
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteTxtSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteTxtSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
        }
    }

    /**
     * Used for picture messages. Shows the cached thumbnail if there is one, otherwise a
     * placeholder and a download request.
     */
    class MsgPicViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var ivFavoriteImageIcon: ImageView = itemView.findViewById(R.id.ivFavoriteImageIcon)
        var tvFavoriteImageSource: TextView = itemView.findViewById(R.id.tvFavoriteImageSource)
        var tvFavoriteImageTime: TextView = itemView.findViewById(R.id.tvFavoriteImageTime)

        public override fun bindData(favoriteInfo: FavoriteInfo) {
            // Cached thumbnails live under the save path with a name built from kind 1, id and
            // thumbnailUrl. Both the existence check and the File built here use that same key.
            if (FavoriteUtils.FileIsExist(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())) {
                val imgPath = File(FavoriteUtils.getSavePath(), FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl()))
                // Crops to fill, then rounds the corners with radius 10. The default icon is both
                // placeholder and error image.
                GlideUtils.loadImage(context, imgPath, ivFavoriteImageIcon, GlideOptions.Builder()
                        .donAnimate()
                        .placeHolderResId(R.mipmap.default_favorite_icon)
                        .errorResId(R.mipmap.default_favorite_icon)
                        .transformations(CenterCrop(), RoundedCornersTransformation(10, 0))
                        .build())
            } else {
                // The placeholder stays until the row is bound again after the file arrives. Each
                // bind that finds the file missing sends another request with a new reqId.
                ivFavoriteImageIcon.setImageResource(R.mipmap.default_favorite_icon)
                // The download uses the same kind 1 file name and save path as the existence
                // check, so the next bind finds the file. urlType 1 marks it as a thumbnail.
                val param = FavoriteAttachDownLoadParam()
                param.favoriteId = favoriteInfo.getId()
                param.msgId = favoriteInfo.getMsgId()
                param.fileName = FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())
                param.savePath = FavoriteUtils.getSavePath()
                param.reqId = FavoriteUtils.getStreamingNO()
                param.url = favoriteInfo.getThumbnailUrl()
                param.urlType = 1
                param.userId = AccountApiUtils.getCurrUserNo()
                FavoriteAdapter.mMsgService.downLoadFavoriteMsgAttach(param)
            }
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteImageSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteImageSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvFavoriteImageTime.text = favoriteInfo.createFormat
        }
    }

    /**
     * Identical to the picture holder but for video messages. Only the video's thumbnail is loaded
     * or requested, never the video file.
     */
    class MsgVideoViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var ivFavoriteVideoIcon: ImageView = itemView.findViewById(R.id.ivFavoriteVideoIcon)
        var tvFavoriteVideoSource: TextView = itemView.findViewById(R.id.tvFavoriteVideoSource)
        var tvFavoriteVideoTime: TextView = itemView.findViewById(R.id.tvFavoriteVideoTime)


        public override fun bindData(favoriteInfo: FavoriteInfo) {

            if (FavoriteUtils.FileIsExist(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())) {
                val imgPath = File(FavoriteUtils.getSavePath(), FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl()))
                GlideUtils.loadImage(context, imgPath, ivFavoriteVideoIcon, GlideOptions.Builder()
                        .donAnimate()
                        .placeHolderResId(R.mipmap.default_favorite_icon)
                        .errorResId(R.mipmap.default_favorite_icon)
                        .transformations(CenterCrop(), RoundedCornersTransformation(10, 0))
                        .build())
            } else {
                ivFavoriteVideoIcon.setImageResource(R.mipmap.default_favorite_icon)
                val param = FavoriteAttachDownLoadParam()
                param.favoriteId = favoriteInfo.getId()
                param.msgId = favoriteInfo.getMsgId()
                param.fileName = FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())
                param.savePath = FavoriteUtils.getSavePath()
                param.reqId = FavoriteUtils.getStreamingNO()
                param.url = favoriteInfo.getThumbnailUrl()
                param.urlType = 1
                param.userId = AccountApiUtils.getCurrUserNo()
                FavoriteAdapter.mMsgService.downLoadFavoriteMsgAttach(param)
            }
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteVideoSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteVideoSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvFavoriteVideoTime.text = favoriteInfo.createFormat
        }
    }

    class MsgAudioViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var tvFavoriteAudioDuration: TextView = itemView.findViewById(R.id.tvFavoriteAudioDuration)
        var tvFavoriteAudioSource: TextView = itemView.findViewById(R.id.tvFavoriteAudioSource)
        var tvFavoriteAudioTime: TextView = itemView.findViewById(R.id.tvFavoriteAudioTime)


        /**
         * Shows the duration, source and time at once. The voice file is fetched in the background
         * and the layout is not changed.
         */
        public override fun bindData(favoriteInfo: FavoriteInfo) {

            // The duration is followed by a space and a double quote, so a duration of 12 displays
            // as 12 ".
            tvFavoriteAudioDuration.text = favoriteInfo.getDuration().toString() + " \""
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteAudioSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteAudioSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvFavoriteAudioTime.text = favoriteInfo.getCreateFormat()
            // The download uses kind 4 and the url field, matching the check the click handler
            // makes before opening a voice item.
            if (!FavoriteUtils.FileIsExist(4, favoriteInfo.getId(), favoriteInfo.getUrl())) {//本地不存在时下载语音附件
                val param = FavoriteAttachDownLoadParam()
                param.favoriteId = favoriteInfo.getId()
                param.msgId = favoriteInfo.getMsgId()
                param.fileName = FavoriteUtils.getJointUrl(4, favoriteInfo.getId(), favoriteInfo.getUrl())
                param.savePath = FavoriteUtils.getSavePath()
                param.reqId = FavoriteUtils.getStreamingNO()
                param.url = favoriteInfo.getUrl()
                param.urlType = 4
                param.userId = AccountApiUtils.getCurrUserNo()
                FavoriteAdapter.mMsgService.downLoadFavoriteMsgAttach(param)
            }
        }
    }

    class MsgUrlViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var tvFavoriteUrlTitle: TextView = itemView.findViewById(R.id.tvFavoriteUrlTitle)
        var tvFavoriteUrlSource: TextView = itemView.findViewById(R.id.tvFavoriteUrlSource)
        var tvFavoriteUrlTime: TextView = itemView.findViewById(R.id.tvFavoriteUrlTime)
        var tvFavoriteUrlSummary: TextView = itemView.findViewById(R.id.tvFavoriteUrlSummary)
        var ivFavoriteUrl: ImageView = itemView.findViewById(R.id.ivFavoriteUrl)


        /**
         * Link messages always show title, summary, source and time. The thumbnail view is hidden
         * when thumbnailUrl is empty.
         */
        public override fun bindData(favoriteInfo: FavoriteInfo) {
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteUrlTitle.text = FavoriteUtils.getSearchContent(context, favoriteInfo.title, mSearchKeyword)
                tvFavoriteUrlSummary.text = FavoriteUtils.getSearchContent(context, favoriteInfo.summary, mSearchKeyword)
                tvFavoriteUrlSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteUrlSummary.text = favoriteInfo.summary
                tvFavoriteUrlTitle.text = favoriteInfo.title
                tvFavoriteUrlSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvFavoriteUrlTime.text = favoriteInfo.getCreateFormat()
            if (!TextUtils.isEmpty(favoriteInfo.getThumbnailUrl())) {
                ivFavoriteUrl.visibility = View.VISIBLE
                // A cached thumbnail is fit-centred with radius 10 and has placeholders.
                if (FavoriteUtils.FileIsExist(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())) {
                    val imgPath = File(FavoriteUtils.getSavePath(), FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl()))
                    GlideUtils.loadImage(context, imgPath, ivFavoriteUrl, GlideOptions.Builder()
                            .placeHolderResId(R.mipmap.default_favorite_icon)
                            .errorResId(R.mipmap.default_favorite_icon)
                            .transformations(FitCenter(), RoundedCornersTransformation(10, 0))
                            .donAnimate()
                            .build())
                } else {
                    // Without a cached copy the remote URL is loaded directly, with radius 15 and
                    // no placeholder or error image, so the row shows a picture at once. A
                    // download is still requested so later binds use the local file.
                    GlideUtils.loadImage(context, favoriteInfo.getThumbnailUrl(), ivFavoriteUrl, GlideOptions.Builder()
                            .transformations(FitCenter(), RoundedCornersTransformation(15, 0))
                            .donAnimate()
                            .build())
                    val param = FavoriteAttachDownLoadParam()
                    param.favoriteId = favoriteInfo.getId()
                    param.msgId = favoriteInfo.getMsgId()
                    param.fileName = FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())
                    param.savePath = FavoriteUtils.getSavePath()
                    param.reqId = FavoriteUtils.getStreamingNO()
                    param.url = favoriteInfo.getThumbnailUrl()
                    param.urlType = 1
                    param.userId = AccountApiUtils.getCurrUserNo()
                    FavoriteAdapter.mMsgService.downLoadFavoriteMsgAttach(param)
                }
            } else {
                ivFavoriteUrl.visibility = View.GONE
            }
        }
    }

    /**
     * Used for merged forwards. Shows an optional thumbnail and the first two forwarded messages.
     */
    class MsgMergedViewHolder(itemView: View, type: Int, val context: Context) : FavoriteAdapter.FavoriteHolder(itemView, type) {

        var ivFavoriteMerge: ImageView = itemView.findViewById(R.id.ivFavoriteMerge)
        var tvFavoriteMergeOnesource: TextView = itemView.findViewById(R.id.tvFavoriteMergeOnesource)
        var tvFavoriteMergeOneSummary: TextView = itemView.findViewById(R.id.tvFavoriteMergeOneSummary)
        var tvFavoriteMergeTwosource: TextView = itemView.findViewById(R.id.tvFavoriteMergeTwosource)
        var tvFavoriteMergeTwoSummary: TextView = itemView.findViewById(R.id.tvFavoriteMergeTwoSummary)
        var tvFavoriteMergeSource: TextView = itemView.findViewById(R.id.tvFavoriteMergeSource)
        var tvFavoriteMergeTime: TextView = itemView.findViewById(R.id.tvFavoriteMergeTime)
        var llFavoriteMergeOne: LinearLayout = itemView.findViewById(R.id.llFavoriteMergeOne)
        var llFavoriteMergeTwo: LinearLayout = itemView.findViewById(R.id.llFavoriteMergeTwo)


        public override fun bindData(favoriteInfo: FavoriteInfo) {
            // An empty thumbnailUrl hides the image. Otherwise the same cache-or-download path as
            // the picture holder is used.
            if (TextUtils.isEmpty(favoriteInfo.getThumbnailUrl())) {
                ivFavoriteMerge.visibility = View.GONE
            } else {
                ivFavoriteMerge.visibility = View.VISIBLE
                if (FavoriteUtils.FileIsExist(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())) {
                    val imgPath = File(FavoriteUtils.getSavePath(), FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl()))
                    GlideUtils.loadImage(context, imgPath, ivFavoriteMerge, GlideOptions.Builder()
                            .donAnimate()
                            .placeHolderResId(R.mipmap.default_favorite_icon)
                            .errorResId(R.mipmap.default_favorite_icon)
                            .transformations(CenterCrop(), RoundedCornersTransformation(10, 0))
                            .build())
                } else {
                    ivFavoriteMerge.setImageResource(R.mipmap.default_favorite_icon)
                    val param = FavoriteAttachDownLoadParam()
                    param.favoriteId = favoriteInfo.getId()
                    param.msgId = favoriteInfo.getMsgId()
                    param.fileName = FavoriteUtils.getJointUrl(1, favoriteInfo.getId(), favoriteInfo.getThumbnailUrl())
                    param.savePath = FavoriteUtils.getSavePath()
                    param.reqId = FavoriteUtils.getStreamingNO()
                    param.url = favoriteInfo.getThumbnailUrl()
                    param.urlType = 1
                    param.userId = AccountApiUtils.getCurrUserNo()
                    FavoriteAdapter.mMsgService.downLoadFavoriteMsgAttach(param)
                }
            }
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                tvFavoriteMergeSource.text = FavoriteUtils.getSearchContent(context, if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source, mSearchKeyword)
            } else {
                tvFavoriteMergeSource.text = if (Languages.isEnglish() && !TextUtils.isEmpty(favoriteInfo.sourceEn)) favoriteInfo.sourceEn else favoriteInfo.source
            }
            tvFavoriteMergeTime.text = favoriteInfo.getCreateFormat()
            // Parses the forwarded messages. Only entries 0 and 1 are shown, so three entries give
            // two rows and the third is not displayed.
            val list = JsonUtil.fromJson(favoriteInfo.getMsgContent(), object : TypeToken<List<FavoriteMsgChatInfo>>() {

            }.type) as List<FavoriteMsgChatInfo>
            if (list.size > 0) {
                if (list.size == 1) {
                    // Each sender label is the English name when the UI is English and that name
                    // is non-empty, otherwise the Chinese name. senderId is appended directly
                    // after it.
                    val sender_name = if (Languages.isEnglish() && !TextUtils.isEmpty(list[0].senderEnName)) list[0].senderEnName else list[0].senderCnName
                    llFavoriteMergeOne.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mSearchKeyword)) {
                        tvFavoriteMergeOnesource.text = FavoriteUtils.getSearchContent(context, sender_name + list[0].senderId, mSearchKeyword)
                    } else {
                        tvFavoriteMergeOnesource.text = sender_name + list[0].senderId
                    }
                    tvFavoriteMergeOneSummary.text = FavoriteAdapter.mMsgService.parseEmotionUrlClick(context, list[0].cnChatMsg, arrayOf(mSearchKeyword))
                    // With one entry the second row is hidden. Because holders are recycled, it
                    // must be hidden explicitly.
                    llFavoriteMergeTwo.visibility = View.GONE
                } else {
                    val sender_name = if (Languages.isEnglish() && !TextUtils.isEmpty(list[0].senderEnName)) list[0].senderEnName else list[0].senderCnName
                    val sender_name1 = if (Languages.isEnglish() && !TextUtils.isEmpty(list[1].senderEnName)) list[1].senderEnName else list[1].senderCnName
                    llFavoriteMergeOne.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mSearchKeyword)) {
                        tvFavoriteMergeOnesource.text = FavoriteUtils.getSearchContent(context, sender_name + list[0].senderId, mSearchKeyword)
                        tvFavoriteMergeTwosource.text = FavoriteUtils.getSearchContent(context, sender_name1 + list[1].senderId, mSearchKeyword)
                    } else {
                        tvFavoriteMergeOnesource.text = sender_name + list[0].senderId
                        tvFavoriteMergeTwosource.text = sender_name1 + list[1].senderId
                    }
                    tvFavoriteMergeOneSummary.text = FavoriteAdapter.mMsgService.parseEmotionUrlClick(context, list[0].cnChatMsg, arrayOf(mSearchKeyword))
                    // With two or more entries the second row is made visible again, in case a
                    // one-entry item hid it earlier in this holder.
                    llFavoriteMergeTwo.visibility = View.VISIBLE
                    tvFavoriteMergeTwoSummary.text = FavoriteAdapter.mMsgService.parseEmotionUrlClick(context, list[1].cnChatMsg, arrayOf(mSearchKeyword))
                }
            }

        }
    }

    /**
     * Holds state shared by every adapter instance and every nested holder. The holders are
     * nested, not inner, classes, so this is how they reach the keyword and the message service.
     */
    companion object {

        /**
         * A single space is non-empty, so the highlighting branches run until setSearchKeyword is
         * called. Any change here affects every list on screen.
         */
        var mSearchKeyword =" "  //避免null

        /**
         * The message service is resolved through ARouter by interface type the first time any
         * holder or click uses it, and is then reused.
         */
        private val mMsgService: IMessageInterface by lazy {
            ARouter.getInstance().navigation(IMessageInterface::class.java)
        }

    }

    /**
     * Replaces the shared keyword and returns this for chaining. A null argument throws
     * NullPointerException. No notify is sent, so rows already bound keep their old highlighting
     * until they are bound again.
     */
    fun setSearchKeyword(searchKeyword : String?) : FavoriteAdapter? {
        if (!android.text.TextUtils.isEmpty(mSearchKeyword)) {
            mSearchKeyword = ""
        }
        if (searchKeyword !== null) {
            mSearchKeyword = searchKeyword

        }else{

            throw NullPointerException()
        }
        return this
    }

}
