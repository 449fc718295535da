/*
 * A floating long-press menu for audio items, shown in its own window through the WindowManager
 * rather than inside a parent layout. A constructor sets up the window parameters and inflates the
 * menu. showFavoriteLongClickMenu then refreshes the speaker button, sizes the window from the
 * visible item count and row count, and positions it above, below or vertically centred on the
 * pressed view. It also points one of two arrows at that view and adds the window, or updates it
 * if already attached. A touch outside the window, or a click on the speaker button, removes the
 * window again; the button click also posts a FavoriteLongClickEvent on the default EventBus.
 */
package com.example.ztefavorite.widget

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.framework.base.getString

import com.example.ztefavorite.R
import com.example.ztefavorite.bean.event.FavoriteLongClickEvent
import com.example.ztefavorite.util.FavoriteUtils

import org.greenrobot.eventbus.EventBus

/**
 * 音频长按菜单
 */
class LongClickAudioMenu : FrameLayout {

    /**
     * Number of item rows. It is reset to one on each show and raised by setMenuCapability, and it
     * picks which height constant is used.
     */
    private var multiLine: Int = 1
    private val MULTILINE_ONE = 1
    private val MULTILINE_TWO = MULTILINE_ONE + 1
    private val MULTILINE_THREE = MULTILINE_TWO + 1

    private var isShowing: Boolean = false

    /**
     * Most items laid out in one row. Each item is 70dp wide, plus 20dp of padding for the whole
     * menu.
     */
    private val MAX_LINE_COUNT = 5 // 最大的列数

    /**
     * These heights are in dp and go through dip2px. The inner menu layout is always given 16dp
     * less than the window.
     */
    private val VIEW_HEIGHT_HALF_MULTI = 100 // 长按菜单页面高度一半，多行
    private val VIEW_HEIGHT_SINGLE = 142 // 长按菜单页面高度，1行
    private val VIEW_HEIGHT_HALF_SINGLE = 87 // 长按菜单页面高度一半 1行
    private val VIEW_HEIGHT_MULTI_TWO = 160 // 长按菜单页面高度 2行
    private val VIEW_HEIGHT_MULTI_THREE = 167 // 长按菜单页面高度 3行

    private var wm: WindowManager? = null // 窗口管理器
    private var layoutParams: WindowManager.LayoutParams? = null

    /**
     * Converted to px once, when the object is built. A menu placed above the pressed view may not
     * start higher than this.
     */
    private val TOP_RANG = FavoriteUtils.dip2px(74f)

    /**
     * Set this with setBottomSide before showing. With the default of 0, any placement below the
     * pressed view counts as overflowing.
     */
    private var mBottomRange: Int = 0 // 底部限制范围

    private var mContext: Context? = null // 上下文
    private var mMenuView: View? = null // 长按菜单视图


    /**
     * 长按菜单
     */
    private var rlMenus: RelativeLayout ?= null // 长按菜单 控制隐藏、显示
    private var autoLongMenu: AutoLongAudioMenu ?= null // 长按菜单，控制控件个数
    private var llTurnSpeaker: RelativeLayout ?= null // 转听筒、免提
    private var tvTurnSpeaker: TextView ?= null // 转听筒标语、免提
    private var ivPlayer: ImageView ?= null // 转听筒、免提 播放 图标
    private var ivSharkBottom: ImageView ?= null // 长按菜单下部的箭头
    private var ivSharkTop: ImageView ?= null // 长按菜单上部的箭头


    /**
     * Builds the window parameters and menu view. Because the window watches outside touches, a
     * tap elsewhere arrives here as ACTION_OUTSIDE and hides the menu. The listener returns false,
     * so the touch is not consumed.
     */
    constructor(context: Context?) : super(context) {
        mContext = context
        initWindow()
        mMenuView = createView()
        addView(mMenuView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE){
                hideView()
            }
            
            false
        }
    }

    /**
     * Only records the context. It builds no window parameters and no menu view.
     */
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mContext = context
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, 0){
        mContext = context
        initWindow()
        mMenuView = createView()
        addView(mMenuView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE){
                hideView()
            }
            
            false
        }
    }

    private fun initWindow() {
        wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //初始化布局参数
        layoutParams = WindowManager.LayoutParams()
        //不获取焦点，并接收窗口外部的触摸事件
        layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                // FLAG_NOT_TOUCH_MODAL lets touches outside the menu reach the windows behind it.
                // FLAG_WATCH_OUTSIDE_TOUCH still reports them to this view as ACTION_OUTSIDE.
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        //设置背景色透明
        layoutParams!!.format = PixelFormat.TRANSLUCENT
        //设置宽高
        layoutParams!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Top-left gravity makes x and y absolute screen offsets, which the placement code in
        // showFavoriteLongClickMenu relies on.
        layoutParams!!.gravity = Gravity.TOP or Gravity.LEFT
    }

    private fun createView(): View {
        // Inflated against this FrameLayout without attaching, so the root gets FrameLayout
        // params; the constructor then adds it at full size.
        val menuView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_long_click_audio_menu, this, false)
        menuView.visibility = View.VISIBLE

        rlMenus = menuView.findViewById(R.id.rl_menus)

        autoLongMenu = menuView.findViewById(R.id.auto_view_layout)
        llTurnSpeaker = menuView.findViewById(R.id.ll_menu_turn_speaker)
        tvTurnSpeaker = menuView.findViewById(R.id.tv_menu_turn_speaker)
        ivPlayer = menuView.findViewById(R.id.iv_hand_set)
        ivSharkBottom = menuView.findViewById(R.id.iv_shark_bottom)
        ivSharkTop = menuView.findViewById(R.id.iv_shark_top)
        return menuView
    }

    private fun setClickListener(){
        // Called on every show. setOnClickListener replaces the previous listener instead of
        // stacking another. The menu is hidden before the event is posted.
        llTurnSpeaker!!.setOnClickListener {
            hideView()
            val event = FavoriteLongClickEvent()
            EventBus.getDefault().post(event)
        }
    }

    private fun hideView(){
        isShowing = false

        // The WindowManager throws when asked to remove a view it does not hold, so removal
        // happens only while attached.
        if (this.parent != null) {
            wm!!.removeView(this) //移除视图
        }
    }

    /**
     * 设置长按菜单底部的限制范围
     *
     * @param bottomRange
     */
    fun setBottomSide(bottomRange: Int) {
        mBottomRange = bottomRange
    }

    /**
     * When hideTranslate is false, both speaker-state branches add one row, so multiLine goes from
     * 1 to 2. The icon and label describe the action that a tap would take.
     */
    private fun setMenuCapability(hideTranslate: Boolean){
        if (hideTranslate){
            llTurnSpeaker!!.visibility = View.GONE
        }else{ // 显示转听筒、免提的按钮
            llTurnSpeaker!!.visibility = View.VISIBLE
            if (!FavoriteUtils.getSpeakerOff()) { // 免提已开启
                multiLine++
                ivPlayer!!.setImageResource(R.mipmap.icon_menu_handset_play)
                if (tvTurnSpeaker != null) {
                    tvTurnSpeaker!!.text = getString(R.string.turn_off_speaker)
                }
            } else { // 免提已关闭
                multiLine++
                ivPlayer!!.setImageResource(R.mipmap.icon_menu_speaker_play)
                if (tvTurnSpeaker != null) {
                    tvTurnSpeaker!!.text = getString(R.string.turn_on_speaker)
                }
            }
        }
    }

    // 获取长按菜单中显示的菜单个数
    private fun getMenuCount(): Int{
        var count = 0
        val childCount = autoLongMenu!!.childCount
        for (i in 0 until childCount){
            val child = autoLongMenu!!.getChildAt(i)
            if (child.visibility == View.VISIBLE){
                count++
            }
        }

        return count
    }

    /**
     * 显示被长按窗口的长按菜单
     * @param clickView     需要长按的View
     */
    fun showFavoriteLongClickMenu(clickView: View){
        // multiLine is reset before setMenuCapability adds to it, so rows from earlier shows do
        // not pile up.
        multiLine = MULTILINE_ONE
        setMenuCapability(false)
        setClickListener()
        val menuCount = getMenuCount()

        // 设置长按菜单的的宽高
        val rlParams = rlMenus!!.layoutParams
        // With up to five items the window fits them exactly; for example, 3 items give 70*3+20 =
        // 230dp. More items cap the width at five columns and use the taller heights.
        if(menuCount <= MAX_LINE_COUNT){
            layoutParams!!.width = FavoriteUtils.dip2px(70f) * menuCount + FavoriteUtils.dip2px(20f)
            if(multiLine == MULTILINE_ONE){
                layoutParams!!.height = FavoriteUtils.dip2px(VIEW_HEIGHT_HALF_SINGLE.toFloat())
                rlParams.height = FavoriteUtils.dip2px(VIEW_HEIGHT_HALF_SINGLE.toFloat() - 16)
            }else if(multiLine == MULTILINE_TWO || multiLine == MULTILINE_THREE){
                layoutParams!!.height = FavoriteUtils.dip2px(VIEW_HEIGHT_HALF_MULTI.toFloat())
                rlParams.height = FavoriteUtils.dip2px(VIEW_HEIGHT_HALF_MULTI.toFloat() - 16)
            }
        }else{
            layoutParams!!.width = FavoriteUtils.dip2px(70f) * MAX_LINE_COUNT + FavoriteUtils.dip2px(20f)
            if(multiLine == MULTILINE_ONE) {
                layoutParams!!.height = FavoriteUtils.dip2px(VIEW_HEIGHT_SINGLE.toFloat())
                rlParams.height = FavoriteUtils.dip2px(VIEW_HEIGHT_SINGLE.toFloat() - 16)
            }else if(multiLine == MULTILINE_TWO){
                layoutParams!!.height = FavoriteUtils.dip2px(VIEW_HEIGHT_MULTI_TWO.toFloat())
                rlParams.height = FavoriteUtils.dip2px(VIEW_HEIGHT_MULTI_TWO.toFloat() - 16)
            }else if(multiLine == MULTILINE_THREE){
                layoutParams!!.height = FavoriteUtils.dip2px(VIEW_HEIGHT_MULTI_THREE.toFloat())
                rlParams.height = FavoriteUtils.dip2px(VIEW_HEIGHT_MULTI_THREE.toFloat() - 16)
            }
        }
        rlMenus!!.layoutParams = rlParams
        rlMenus!!.visibility = View.VISIBLE

        val width = clickView.width
        val height = clickView.height
        val location = IntArray(2)
        clickView.getLocationOnScreen(location)

        val x = location[0]
        val y = location[1]

        /**
         *  设置长按菜单位于被长按的View之上
         */
        // 计算默认x应该设置为多少
        val defaultX = (FavoriteUtils.getScreenWidth()  - layoutParams!!.width) / 2 // 默认为全居中
        // 设置带小三角的按钮距离小三角的距离需要加或者减去小三角的位置，减去箭头距离屏幕两端的距离
        var lastTimeSetX = 0f
        var resetXDefault = true // 是否重新设置X坐标
        // This is where the arrow would fall, measured from the menu's left edge, if the menu were
        // centred on screen. The 8dp offset places the arrow's left edge that far left of the
        // pressed view's centre.
        lastTimeSetX = (x + width / 2 - FavoriteUtils.dip2px(8f) - defaultX).toFloat()
        // If the arrow would sit within 26dp of the right edge or 10dp of the left edge, the code
        // tries to centre the menu on the pressed view instead.
        if (lastTimeSetX >= layoutParams!!.width - FavoriteUtils.dip2px(26f)) {
            resetXDefault = true
        } else if (lastTimeSetX <= FavoriteUtils.dip2px(10f)) {
            resetXDefault = true
        } else {
            resetXDefault = false
        }
        // lastTimeSetX 相对于默认的x向左偏移的位置，起始偏移就是 1/2的按钮宽度
        val correctX = x + width / 2 - FavoriteUtils.dip2px(8f)

        // 长按菜单的左右两端距离屏幕最大最小距离的位置不可以小于 20dp, 重新设置X坐标
        if (resetXDefault
            && correctX + FavoriteUtils.dip2px(8f) - layoutParams!!.width / 2 >= FavoriteUtils.dip2px(20f)
            && correctX + FavoriteUtils.dip2px(8f) + layoutParams!!.width / 2 <= FavoriteUtils.getScreenWidth() - FavoriteUtils.dip2px(20f)
        ) { // 以按钮为中心，如果长按项的左右两侧离屏幕的左右两侧大于20dp，则以按钮的中心为x轴中点设置
            layoutParams!!.x = correctX + FavoriteUtils.dip2px(8f) - layoutParams!!.width / 2
        } else if (resetXDefault) {
            layoutParams!!.x = defaultX
        } else {
            layoutParams!!.x = defaultX
        }

        // 长按菜单 设置Y的范围
        layoutParams!!.y = y - FavoriteUtils.dip2px(15f) - layoutParams!!.height
        // 设置最小范围，不能小于顶部某一个位置
        if (layoutParams!!.y < TOP_RANG) {
            // The menu is too close to the top, so it moves just below the view, overlapping its
            // bottom 32dp.
            layoutParams!!.y = y + height - FavoriteUtils.dip2px(32f)
            // 如果原先的Y被偏移更改，并且更改之后依旧超出的最大范围，设置为居中显示
            if (layoutParams!!.y + layoutParams!!.height > mBottomRange) { // 如果设置最下方依旧超出范围，设置为居中
                // The menu is centred vertically in the band between TOP_RANG and mBottomRange.
                layoutParams!!.y =
                    (TOP_RANG + (mBottomRange - TOP_RANG - layoutParams!!.height) / 2)
                // 小箭头设置在下方显示
                val params = ivSharkBottom!!.layoutParams as RelativeLayout.LayoutParams
                // In every branch, the arrow margin is the offset of correctX from the menu's
                // chosen left edge, so the arrow tracks the pressed view's centre.
                params.setMargins(correctX - layoutParams!!.x, 0, 0, 0)
                ivSharkBottom!!.layoutParams = params
                ivSharkBottom!!.visibility = View.VISIBLE
                ivSharkTop!!.visibility = View.GONE
            } else { // 如果重新设置后没有超出，小箭头设置在上方显示
                // 调整小三角距离按钮的位置 默认的偏移量是父布局的居中位置。
                val params = ivSharkTop!!.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(correctX - layoutParams!!.x, 0, 0, 0)
                ivSharkBottom!!.visibility = View.GONE
                ivSharkTop!!.visibility = View.VISIBLE
                ivSharkTop!!.layoutParams = params
            }
        } else {
            // 调整小三角距离按钮的位置 默认的偏移量是父布局的居中位置。
            val params = ivSharkBottom!!.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(correctX - layoutParams!!.x, 0, 0, 0)
            ivSharkBottom!!.layoutParams = params
            ivSharkBottom!!.visibility = View.VISIBLE
            ivSharkTop!!.visibility = View.GONE
        }

        // Adding a view that is already attached would throw, so a second show only updates the
        // layout of the existing window.
        if (parent == null) {
            wm!!.addView(this, layoutParams) //显示窗口
        } else {
            wm!!.updateViewLayout(this, layoutParams)
        }

        isShowing = true
    }

}
