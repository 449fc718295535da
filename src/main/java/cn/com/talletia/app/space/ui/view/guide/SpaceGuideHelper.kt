/*
 * Runs a chain of one-time onboarding highlights over an Activity, each pointing at a target view
 * with a description. bindGuide links guides into a doubly linked chain, and show starts the chain
 * from its first guide. The overlay's button records the current guide as seen in MMKV and
 * advances along nextGuide. Each step measures the target's screen rectangle, after layout if
 * needed, and attaches one full-screen SpaceGuideView to the Activity's content layout.
 */
package cn.com.talletia.app.space.ui.view.guide

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.space.utils.SpaceLogger

class SpaceGuideHelper private constructor(ctx: Activity) {

    private val guideInfoList: MutableList<SpaceGuideInfo> = mutableListOf()
    /**
     * Null before show and after the last guide is dismissed, so a later show begins again at the
     * first bound guide.
     */
    private var currentGuide: SpaceGuideInfo? = null

    private var outClickable: Boolean = false
    @ColorInt
    private var backgroundColor: Int = -1

    private val guideView: SpaceGuideView = SpaceGuideView(ctx)

    companion object{
        private const val TAG = "SpaceGuideHelper"
        private const val MMKV_FILE = "space.mmkv"

        fun init(ctx: Activity): SpaceGuideHelper {
            return SpaceGuideHelper(ctx)
        }
    }

    /**
     * At construction the fields still hold their defaults, so no background is applied here and
     * the overlay starts clickable, consuming outside touches until setClickableOutside changes
     * it.
     */
    init {
        this.guideInfoList.clear()
        if (backgroundColor > 0) {
            this.guideView.setBackgroundColor(backgroundColor)
        }
        this.guideView.setClickable(!outClickable)
        this.guideView.setButtonClick(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The guide is recorded as seen before moving on, so it will not return on later
                // runs; after the last guide the overlay is hidden.
                if (currentGuide != null) {
                    setShowed(currentGuide!!)
                    if (currentGuide!!.nextGuide != null) {
                        currentGuide = currentGuide!!.nextGuide
                        showGuide(currentGuide!!)
                    } else {
                        guideView.visibility = View.GONE
                        currentGuide = null
                    }
                }
            }
        })
    }

    fun show() {
        SpaceLogger.i(TAG, "show -> guideInfoList:$guideInfoList")
        // The head is picked only when nothing is running, so calling show mid-chain re-shows the
        // current guide instead of restarting.
        if (guideInfoList.isNotEmpty() && currentGuide == null) {
            currentGuide = guideInfoList[0]

        }
        currentGuide?.apply {
            showGuide(this)
        }
    }

    fun bindGuide(view: View?, id: String?, guideDes: String?): SpaceGuideHelper {
        val info = SpaceGuideInfo()
        info.id = id
        info.guideDes = guideDes
        info.targetView = view
        // Seen ids are never added, and id must be non-null because hasShow dereferences it;
        // binding A, B, C gives A.next=B, B.per=A, B.next=C.
        if (!hasShow(info)) {
            if (guideInfoList.isNotEmpty()) {
                guideInfoList[guideInfoList.size - 1].let {
                    info.perGuide = it
                    it.nextGuide = info
                }
            }
            guideInfoList.add(info)
        }
        return this
    }

    fun setClickableOutside(clickable: Boolean): SpaceGuideHelper {
        outClickable = clickable
        this.guideView.setClickable(!outClickable)
        return this
    }

    fun setBackgroundColor(@ColorInt backgroundColor: Int): SpaceGuideHelper {
        this.backgroundColor = backgroundColor
        this.guideView.setBackgroundColor(backgroundColor)
        return this
    }

    fun setTopOffset(offset: Int): SpaceGuideHelper {
        this.guideView.setTopOffset(offset)
        return this
    }

    private fun showGuide(guideInfo: SpaceGuideInfo) {
        // targetView and guideDes must be non-null; a skipped guide recurses down nextGuide until
        // one can be shown or the chain ends and the overlay hides.
        val targetGone = guideInfo.targetView!!.visibility == View.GONE
        val guideDescEmpty = guideInfo.guideDes!!.isEmpty()
        val isShowed = hasShow(guideInfo)

        if (targetGone || guideDescEmpty || isShowed) {
            SpaceLogger.i(TAG, "showGuide targetGone = $targetGone; guideDescEmpty = $guideDescEmpty; guide is showed = $isShowed")
            if(guideInfo.nextGuide != null) {
                currentGuide = guideInfo.nextGuide
                currentGuide?.let {
                    showGuide(it)
                }
            } else {
                guideView.visibility = View.GONE
                currentGuide = null
            }
        }else {
            bindTargetView(guideInfo)
        }
    }

    private fun bindTargetView(guideInfo: SpaceGuideInfo) {
        val targetView = guideInfo.targetView
        targetView?.apply {
            // A detached target gets a one-shot layout listener that removes itself before
            // measuring.
            if (ViewCompat.isAttachedToWindow(targetView)) {
                setupView(guideInfo)
            } else {
                // Wait until the target has been laid out before measuring it
                targetView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setupView(guideInfo)
                    }
                })
            }
        }
    }

    private fun setupView(guideInfo: SpaceGuideInfo) {
        val targetView = guideInfo.targetView
        // The rect is in screen coordinates: a target at (40, 300) sized 200x80 gives Rect(40,
        // 300, 240, 380).
        val location = targetLocation(targetView!!)

        val left = location[0]
        val top = location[1]
        val right = location[0] + targetView.width
        val bottom = location[1] + targetView.height
        val targetRect = Rect(left,top,right,bottom)
        SpaceLogger.i(TAG, "setUpView targetView is ${targetView}targetRect is $targetRect")
        guideInfo.targetRect = targetRect
        attachGuideView()
        guideView.showGuide(guideInfo)
    }

    private fun attachGuideView() {
        if (ViewCompat.isAttachedToWindow(guideView)) {
            SpaceLogger.i(TAG, "guideView is attached to window.")
            return
        }

        val context = guideView.context
        if (context is Activity) {
            val window = context.window
            val layout = window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
            val location = IntArray(2)
            layout.getLocationOnScreen(location)
            val i = layout.childCount - 1
            // A SpaceGuideView left as the topmost content child is removed first, so only one
            // overlay remains.
            if (layout.getChildAt(i) is SpaceGuideView) {
                SpaceLogger.i(TAG, "guideView removed.")
                layout.removeViewAt(i)
            }
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // A negative top margin equal to the content's screen y puts the overlay's origin at
            // the screen top so the screen-coordinate rects line up; content at y=72 gives -72.
            params.setMargins(0, -location[1], 0, 0)
            layout.addView(guideView, params)
            SpaceLogger.i(TAG, "guideView attach to window.")
        }
    }

    private fun targetLocation(targetView: View): IntArray {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        return location
    }

    private fun hasShow(guideInfo: SpaceGuideInfo): Boolean {
        val id = guideInfo.id
        // A stored 1 under the guide id in space.mmkv means seen; a missing key reads as 0.
        return 1 == MmkvUtils.getInt(id!!, 0, MMKV_FILE)
    }

    private fun setShowed(guideInfo: SpaceGuideInfo) {
        val id = guideInfo.id
        MmkvUtils.put(id!!, 1, MMKV_FILE)
    }
}
