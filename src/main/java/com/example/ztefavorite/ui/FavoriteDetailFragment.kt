/*
 * Shows the detail of one saved favorite that arrives as a JSON string in the fragment arguments.
 * After the view exists, initViews parses that JSON into a FavoriteInfo and a list of chat
 * messages. It fills the sender header from the first message, then reveals at most one content
 * area chosen by dataType: an image, linked text, a video tile or an audio player. Taps on the
 * image or video tile build an EnterFavoriteMsgParam for the message router service. A long press
 * on the audio view opens a menu whose event toggles the shared speaker flag, shows a timed banner
 * and switches audio routing.
 */
package com.example.ztefavorite.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.userhead.UserHeadImageInterFace

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.example.ztefavorite.R
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoriteMsgChatInfo
import com.example.ztefavorite.bean.ImMessage
import com.example.ztefavorite.bean.RecordUrlStartAndEnd
import com.example.ztefavorite.bean.event.FavoriteLongClickEvent
import com.example.ztefavorite.util.FavoriteUtils
import com.example.ztefavorite.view.AudioMediaPlayer
import com.example.ztefavorite.widget.LongClickAudioMenu
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.ArrayList

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener itself so one onClick serves both the image view and the video
 * tile registered in initViews; the fields below are filled by initViews and read later by onClick
 * and the speaker helpers.
 */
class FavoriteDetailFragment : BaseFragment(), View.OnClickListener  {

    /**
     * Raw JSON from the arguments, kept so onClick can forward the whole favorite unchanged as
     * EnterFavoriteMsgParam.content.
     */
    private var favoriteContent: String? = null
    private var favoriteId: String? = null
    private var favoriteMsgId: String? = null
    /**
     * Remote URL of the locally cached file: content.largeUrl for type 5 and content.url for types
     * 3 and 2.
     */
    private var favoriteDownUrl: String? = null
    /**
     * Set only in the type 5 branch; onClick checks it with the same first argument 3 that
     * initViews used.
     */
    private var favoriteOriginUrl: String? = null
    private var favoriteType: Int? = null
    /**
     * A local path built by getFullPath with first argument 1, loaded as a File and sent as
     * bigPath for the video tile.
     */
    private var thumbnailUrl: String? = null
    var title: String? = null
    /**
     * Time of the latest banner; a delayed hide runs only if this still equals the value it
     * captured. Example: toggles at t=0 and t=1500 ms; the first runnable fires at 2000 ms, sees a
     * mismatch and does nothing, so the banner hides at 3500 ms.
     */
    private var speakerModeTipsTime: Long = 0L
    private var longClickMenu: LongClickAudioMenu? = null
    private var dlgLongClickMenus: Dialog? = null
    private var audioManager: AudioManager? = null
    // Resolves the router service and logs which implementation was found
    private val mMsgService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        // Because the lazy block runs once, the lookup and the log happen on first use only; a
        // null or mismatched result makes this cast throw instead of yielding null.
        service as IMessageInterface
    }

    companion object {

        /**
         * Stores the JSON under "favoriteContent", the key initViews reads back; a null string is
         * stored as is and makes initViews throw at its !! on that value.
         */
        fun newInstance(favoriteContent: String?): FavoriteDetailFragment {
            val args = Bundle()
            args.putString("favoriteContent", favoriteContent)
            val fragment = FavoriteDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Same lazy router lookup as mMsgService, used only when the first message has an empty
     * senderType.
     */
    private val userHeadService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_user_head/UserHeadImageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as UserHeadImageInterFace
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_detail, container, false)
    }

    /**
     * The isRegistered guard keeps a repeated onCreate on this instance from registering twice;
     * dealLongMenuEvent receives events only while registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * initViews runs here because it calls requireView, which throws until onCreateView has
     * returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }


    /**
     * Requires arguments, parsable content JSON and at least one message; msgList[0] alone
     * supplies the header, so later messages are not shown.
     */
    fun initViews(){
        this.favoriteContent = this.arguments!!.getString("favoriteContent")
        val content = JsonUtil.fromJson(this.favoriteContent!!, FavoriteInfo::class.java)!!
        // The TypeToken keeps the generic List<FavoriteMsgChatInfo> type at runtime so Gson can
        // build typed elements from msgContent.
        val type = object : TypeToken<List<FavoriteMsgChatInfo>>() {}.type
        val msgList = JsonUtil.fromJson<List<FavoriteMsgChatInfo>>(content.msgContent, type)
        this.favoriteId = content.id
        this.favoriteMsgId = content.msgId
        this.favoriteType = content.dataType
        // An empty senderType loads the avatar through the user-head service by senderId; any
        // other value loads senderImage directly as a circular image.
        if (TextUtils.isEmpty(msgList[0].senderType)){
            userHeadService!!.fillUserHead(this.activity!!,msgList[0].senderId,this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailPotrait))
        }else{
            GlideUtil.loadCircleImage(this.context!!,msgList[0].senderImage,this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailPotrait))
        }
        // senderEnName is used only when the locale is English and it is non-empty, so an English
        // user with no English name still sees senderCnName.
        val senderName = if (Languages.isEnglish() && !TextUtils.isEmpty(msgList[0].senderEnName)){
            msgList[0].senderEnName
        }else{
            msgList[0].senderCnName
        }
        // The id is appended with no separator, e.g. name "A" and id 1001 show as "A1001".
        this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailsenderName).text = senderName + msgList[0].senderId.toString()
        // The same server time is converted once per label and formatted twice, for the message
        // row and for the top header.
        this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailsendTime).text = FavoriteUtils.getFavoriteTimeFormat(FavoriteUtils.convertDefaultServerTime(msgList[0].sendTime))
        this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTopTime).text = FavoriteUtils.getFavoriteTitleTimeFormat(FavoriteUtils.convertDefaultServerTime(msgList[0].sendTime))
        // Same language rule as the sender name; kept in the title field because the long-press
        // prompt shows it later.
        this.title = if (Languages.isEnglish() && !TextUtils.isEmpty(content.sourceEn)){
            content.sourceEn
        }else{
            content.source
        }
        this.requireView().findViewById<TextView>(R.id.tv_title).text = title
        // The listener returns true for every event, so the title consumes all its touches and
        // drives the delayed prompt.
        this.requireView().findViewById<TextView>(R.id.tv_title).setOnTouchListener(LongTouchListener())
        this.audioManager = this.activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Created once per fragment instance and reused by each long press on the audio view.
        if(longClickMenu == null) {
            longClickMenu = LongClickAudioMenu(this@FavoriteDetailFragment.context)
        }

        this.requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@FavoriteDetailFragment.activity?.finish()
            }
        })
        // Type 5 prefers the original file, then the large file, then the thumbnail, and only the
        // last case requests a download. Example: original missing and large present loads the
        // large file and sends no request.
        if (this.favoriteType != null && this.favoriteType == 5){
            this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailsendImg).setOnClickListener(this)
            this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailsendImg).visibility = View.VISIBLE
            this.favoriteDownUrl = content.largeUrl
            this.favoriteOriginUrl = content.url
            this.thumbnailUrl = FavoriteUtils.getFullPath(1,content.id!!,content.thumbnailUrl!!)
            val isLargeExist = FavoriteUtils.FileIsExist(2,this.favoriteId,this.favoriteDownUrl)
            val isOriginExist = FavoriteUtils.FileIsExist(3,this.favoriteId,this.favoriteOriginUrl)
            if (isOriginExist){
                val originPath = FavoriteUtils.getFullPath(3,this.favoriteId!!,content.url!!)
                // The Glide options skip animation, fit the image to center, then round the
                // corners with radius 15 and margin 0.
                GlideUtils.loadImage(this.activity!!,File(originPath),this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailsendImg),GlideOptions.Builder().donAnimate().transformations(FitCenter(),RoundedCornersTransformation(15,0)).build())
            }else if (isLargeExist){
                val bigPath = FavoriteUtils.getFullPath(2,this.favoriteId!!,this.favoriteDownUrl!!)
                GlideUtils.loadImage(this.activity!!,File(bigPath),this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailsendImg),GlideOptions.Builder().donAnimate().transformations(FitCenter(),RoundedCornersTransformation(15,0)).build())
            }else{
                GlideUtils.loadImage(this.activity!!,File(this.thumbnailUrl),this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailsendImg),GlideOptions.Builder().donAnimate().transformations(FitCenter(),RoundedCornersTransformation(15,0)).build())
                // The request names the file with the same 2 and favoriteDownUrl used by the
                // FileIsExist check above, and sends urlType 2 with the large URL.
                val favoriteAttachParam = FavoriteAttachDownLoadParam().apply {
                    this.favoriteId = this@FavoriteDetailFragment.favoriteId
                    this.msgId = this@FavoriteDetailFragment.favoriteMsgId
                    this.fileName = FavoriteUtils.getJointUrl(2,this@FavoriteDetailFragment.favoriteId,this@FavoriteDetailFragment.favoriteDownUrl)
                    savePath = FavoriteUtils.getSavePath()
                    reqId = FavoriteUtils.getStreamingNO()
                    url = content.largeUrl
                    urlType = 2
                    userId = AccountApiUtils.getCurrUserNo()
                }
                mMsgService!!.downLoadFavoriteMsgAttach(favoriteAttachParam)
            }
        }else if(this.favoriteType != null && this.favoriteType == 1){
            this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt).visibility = View.VISIBLE
            // parseEmotionUrlClick already sets this text itself; LinkMovementMethod is what makes
            // the URL spans respond to taps.
            this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt).text = parseEmotionUrlClick(msgList[0].cnChatMsg)
            this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt).movementMethod = LinkMovementMethod.getInstance()
        }else if(this.favoriteType != null && this.favoriteType == 3){
            // Type 3 shows the duration with a seconds suffix plus the thumbnail; opening the
            // video is left to onClick.
            this.requireView().findViewById<LinearLayout>(R.id.llFavoriteDetailVideo).setOnClickListener(this)
            this.favoriteDownUrl = content.url
            this.requireView().findViewById<TextView>(R.id.tvFavoriteVideoSec).text = content.duration.toString() + this.getString(R.string.favorite_detail_sec)
            this.thumbnailUrl = FavoriteUtils.getFullPath(1,content.id!!,content.thumbnailUrl!!)
            this.requireView().findViewById<LinearLayout>(R.id.llFavoriteDetailVideo).visibility = View.VISIBLE
            GlideUtils.loadImage(this.activity,File(this.thumbnailUrl),this.requireView().findViewById<ImageView>(R.id.ivFavoriteDetailVideo))
        }else if(this.favoriteType != null && this.favoriteType == 2){
            // Type 2: a long press records the screen y of rl_edit as the menu's bottom edge and
            // opens the menu anchored at the pressed view; returning true consumes the long press
            // so no click follows.
            this.requireView().findViewById<AudioMediaPlayer>(R.id.tvFavoriteDetailAudio).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View): Boolean {
                    //显示长按菜单
                    val temp = ImMessage()
                    //修改长按为语音类型的消息
                    temp.messageType = FavoriteUtils.FAVORITE_AUDIO_MSG
                    // getLocationOnScreen fills [x, y], so index 1 is the vertical position.
                    val viewLocation = IntArray(2)
                    this@FavoriteDetailFragment.requireView().findViewById<RelativeLayout>(R.id.rl_edit)
                        .getLocationOnScreen(viewLocation)
                    longClickMenu!!.setBottomSide(viewLocation[1])
                    longClickMenu!!.showFavoriteLongClickMenu(v)
                    return true
                }
            })
            this.favoriteDownUrl = content.url
            // The player gets a local path built with first argument 4; getAudioPlayerWidth sizes
            // it from duration, which must be non-null here.
            this.requireView().findViewById<AudioMediaPlayer>(R.id.tvFavoriteDetailAudio).setUrl(FavoriteUtils.getFullPath(4,this.favoriteId!!,this.favoriteDownUrl!!))
            FavoriteUtils.getAudioPlayerWidth(this.requireView().findViewById<AudioMediaPlayer>(R.id.tvFavoriteDetailAudio),content.duration!!)
            this.requireView().findViewById<AudioMediaPlayer>(R.id.tvFavoriteDetailAudio).visibility = View.VISIBLE
        }


    }

    /**
     * Sets the service's emotion-parsed spannable on the view so identifyLinks can add URL spans
     * to the view's text, then passes each URLSpan found to changeLink with the original builder
     * and one shared urlInfos list. The builder returned is the one the service produced.
     */
    private fun parseEmotionUrlClick(content: String?):SpannableStringBuilder {
        val spanned = mMsgService!!.parseEmotionUrlClick(this.activity,content,arrayOf(" "))
        this.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt).text = spanned
        FavoriteUtils.identifyLinks(this@FavoriteDetailFragment.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt))
        val text = this@FavoriteDetailFragment.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTxt).text
        // getSpans over [0, length) collects every URL span; if the text is not Spannable nothing
        // further changes.
        if (text is Spannable) {
            val sp: Spannable = text
            val urls: Array<URLSpan> = sp.getSpans(0, text.length, URLSpan::class.java)
            val urlInfos = ArrayList<RecordUrlStartAndEnd>()
            for (urlSpan in urls) {
                FavoriteUtils.changeLink(url = urlSpan, style = spanned, sp = sp, context = this@FavoriteDetailFragment.context!!,urlInfos)
            }
        }
        return spanned
    }

    /**
     * Delivered on the main thread because it touches views. Each event flips the stored
     * speaker-off flag, shows the banner for the new state and applies the matching audio routing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealLongMenuEvent(event: FavoriteLongClickEvent) {

        val isSpeakerOff = FavoriteUtils.getSpeakerOff()
        FavoriteUtils.setSpeakerOff(!isSpeakerOff)
        if (isSpeakerOff) {
            speakerModeOffToastShow()
        } else {
            speakerModeOffToastShow()
        }
        changeMediaPlayMode()
    }

    /**
     * Icon and text come from the flag after toggling: off gives speaker_off, otherwise
     * speaker_on.
     */
    private fun speakerModeOffToastShow() {
        var txtRouteString = R.string.speaker_mode_on
        var img: Drawable = this.activity!!.getDrawable(R.mipmap.speaker_on)
        this.speakerModeTipsTime = System.currentTimeMillis()
        val currentTime = this.speakerModeTipsTime
        if (FavoriteUtils.getSpeakerOff()) {
            img = this.activity!!.getDrawable(R.mipmap.speaker_off)
            txtRouteString = R.string.speaker_mode_off
        }
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so bounds must be set first.
        img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
        this.requireView().findViewById<TextView>(R.id.speaker_mode_off_tv).setCompoundDrawables(img, null, null, null)
        this.requireView().findViewById<TextView>(R.id.speaker_mode_off_tv).setText(txtRouteString)
        this.requireView().findViewById<RelativeLayout>(R.id.speaker_mode_off_rl).visibility = View.VISIBLE
        // Each call schedules its own hide after 2000 ms; the captured time and the view check
        // stop a stale hide or one after the view is gone.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (currentTime == this@FavoriteDetailFragment.speakerModeTipsTime && this@FavoriteDetailFragment.view != null) {
                    speakerModeOffToastHide()
                }
            }
        }, 2000)
    }

    /**
     * Turns the speakerphone on whenever the flag is not off; audioManager is set in initViews, so
     * this must run after it.
     */
    private fun changeMediaPlayMode(){
        if (!FavoriteUtils.getSpeakerOff()){
            FavoriteUtils.setSpeakerphoneOn(this.audioManager,true)
        }else{
            FavoriteUtils.setSpeakerphoneOn(this.audioManager,false)
        }
    }

    private fun speakerModeOffToastHide() {
        // Resetting to 0 makes any pending runnable miss its match, since each captured a
        // currentTimeMillis value.
        this.speakerModeTipsTime = 0L
        if (this.requireView().findViewById<RelativeLayout>(R.id.speaker_mode_off_rl) != null) {
            this.requireView().findViewById<RelativeLayout>(R.id.speaker_mode_off_rl).visibility = View.GONE
        }
    }

    /**
     * An image tap opens the viewer only when the large file exists, adding the original path if
     * that file exists too and an empty string otherwise; with no large file the tap does nothing.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ivFavoriteDetailsendImg){
            val largePath = FavoriteUtils.FileIsExist(2,this.favoriteId,this.favoriteDownUrl)
            val isOriginExist = FavoriteUtils.FileIsExist(3,this.favoriteId,this.favoriteOriginUrl)
            var originPath = ""
            if (largePath){
                val bigPath = FavoriteUtils.getFullPath(2,this.favoriteId!!,this.favoriteDownUrl!!)
                if (isOriginExist){
                    originPath = FavoriteUtils.getFullPath(3,this.favoriteId!!,this.favoriteOriginUrl!!)
                }
                val enterMsgParam = EnterFavoriteMsgParam().apply {
                    openType = 1
                    this.bigPath = bigPath
                    this.favoriteId = this@FavoriteDetailFragment.favoriteId
                    this.originPath = originPath
                    this.content = this@FavoriteDetailFragment.favoriteContent
                    this.reqId = FavoriteUtils.getStreamingNO()
                    this.userId = AccountApiUtils.getCurrUserNo()
                    savePath = FavoriteUtils.getSavePath()
                }
                mMsgService!!.enterFavoriteMsg(enterMsgParam)
            }
        }else if (view.id == R.id.llFavoriteDetailVideo){
            // A video tap always calls enterFavoriteMsg; originPath is the local path for first
            // argument 5 when that file exists, else empty, and the thumbnail path is sent as
            // bigPath.
            val videoPath = FavoriteUtils.FileIsExist(5,this.favoriteId,this.favoriteDownUrl)
            var originPath = ""
            if (videoPath){
                originPath = FavoriteUtils.getFullPath(5,this.favoriteId!!,this.favoriteDownUrl!!)
            }
            val enterMsgParam = EnterFavoriteMsgParam().apply {
                openType = 2
                bigPath = this@FavoriteDetailFragment.thumbnailUrl
                this.favoriteId = this@FavoriteDetailFragment.favoriteId
                this.originPath = originPath
                this.content = this@FavoriteDetailFragment.favoriteContent
                reqId = FavoriteUtils.getStreamingNO()
                userId = AccountApiUtils.getCurrUserNo()
                savePath = FavoriteUtils.getSavePath()
            }
            mMsgService!!.enterFavoriteMsg(enterMsgParam)
        }
    }
    /**
     * Unregisters when the view goes away because dealLongMenuEvent reaches views through
     * requireView; the guard skips unregistering an instance that is not registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }


    //title长按事件
    inner class LongTouchListener : View.OnTouchListener {
        /**
         * ACTION_DOWN schedules the title prompt after 800 ms and ACTION_UP schedules hiding it
         * after 3000 ms, while ACTION_MOVE does nothing. A quick tap released at 100 ms still
         * shows the prompt at 800 ms and hides it at 3100 ms.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val action = event?.action
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Returns early once the view is destroyed, because requireView would
                        // throw then.
                        if (this@FavoriteDetailFragment.view == null) return
                        this@FavoriteDetailFragment.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTitlePrompt).text = title
                        this@FavoriteDetailFragment.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTitlePrompt).visibility = View.VISIBLE
                    }
                }, 800)
            } else if (action != null && action == MotionEvent.ACTION_MOVE) {

            } else if (action != null && action == MotionEvent.ACTION_UP) {
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Reads the nullable view so the hide is skipped after the view is
                        // destroyed.
                        if (this@FavoriteDetailFragment.view?.findViewById<TextView>(R.id.tvFavoriteDetailTitlePrompt) != null) {
                            this@FavoriteDetailFragment.requireView().findViewById<TextView>(R.id.tvFavoriteDetailTitlePrompt).visibility = View.GONE
                        }
                    }
                }, 3000)
            }
            // Claiming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming to
            // this listener.
            return true
        }
    }

}
