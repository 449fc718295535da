/*
 * Shows saved search keywords as tappable chips in a flow layout and keeps them in MMKV as one
 * comma-joined string, ordered oldest to newest. addHistory appends a keyword or moves it to the
 * end. showHistory runs on every attach and builds chips newest-first; detaching clears them so
 * the next attach does not duplicate them. The delete button opens a dialog that wipes the stored
 * string and hides the view. Tapping a chip moves it to the front, records it again, reports it to
 * TrackManager and notifies the listener.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.talletia.ztebigzee.widget.EasyFlowLayout
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager

class SearchHistoryEmptyView : LinearLayout {

    /**
     * When null, chip taps still reorder, re-record and track, but nothing outside is told.
     */
    private var mOnHistoryItemClickListener: OnHistoryItemClickListener? = null

    private var mEasyFlowLayout: EasyFlowLayout? = null
    /**
     * Set at the end of each constructor; showHistory dereferences it with !!, which is safe only
     * because attach happens after construction.
     */
    private var mLayoutInflater: LayoutInflater? = null

    /**
     * All three constructors repeat the same setup, so any change must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_history_view, this, true)
        mEasyFlowLayout = findViewById(R.id.mEasyLayout)
        mEasyFlowLayout!!.setMaxLines(MAX_LINES)
        findViewById<View>(R.id.mDelete).setOnClickListener {
            val commonDialog = CommonDialog(context, true, true)
            // The cancel button carries the "confirm" label and performs the wipe; the sure
            // button, labelled "cancel", only dismisses.
            commonDialog.setCancelBtnClicklistener { commonDialog.dismiss()
                MmkvUtils.remove(HISTORY_KEY, HISTORY_FILE_NAME)
                mEasyFlowLayout?.removeAllViews()
                visibility = View.INVISIBLE
            }
            commonDialog.setSureBtnClicklistener { commonDialog.dismiss() }
            commonDialog.setCancelBtnText(context.getString(R.string.zte_news_delete_history_confirm))
            commonDialog.setSureBtnText(context.getString(R.string.zte_news_delete_history_cancel))
            commonDialog.setContentText(context.getString(R.string.zte_news_delete_history_msg))
            commonDialog.setTitleText(context.getString(R.string.zte_news_delete_history_tips))
            commonDialog.show()
        }
        mLayoutInflater = LayoutInflater.from(getContext())
        // Stays invisible until showHistory finds a non-empty stored string; INVISIBLE still
        // reserves the layout space.
        visibility = View.INVISIBLE

    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_history_view, this, true)
        mEasyFlowLayout = findViewById(R.id.mEasyLayout)
        mEasyFlowLayout!!.setMaxLines(MAX_LINES)
        findViewById<View>(R.id.mDelete).setOnClickListener {
            val commonDialog = CommonDialog(context, true, true)
            commonDialog.setCancelBtnClicklistener { commonDialog.dismiss()
                MmkvUtils.remove(HISTORY_KEY, HISTORY_FILE_NAME)
                mEasyFlowLayout?.removeAllViews()
                visibility = View.INVISIBLE
            }
            commonDialog.setSureBtnClicklistener { commonDialog.dismiss() }
            commonDialog.setCancelBtnText(context.getString(R.string.zte_news_delete_history_confirm))
            commonDialog.setSureBtnText(context.getString(R.string.zte_news_delete_history_cancel))
            commonDialog.setContentText(context.getString(R.string.zte_news_delete_history_msg))
            commonDialog.setTitleText(context.getString(R.string.zte_news_delete_history_tips))
            commonDialog.show()
        }
        mLayoutInflater = LayoutInflater.from(getContext())
        visibility = View.INVISIBLE
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_history_view, this, true)
        mEasyFlowLayout = findViewById(R.id.mEasyLayout)
        mEasyFlowLayout!!.setMaxLines(MAX_LINES)
        findViewById<View>(R.id.mDelete).setOnClickListener {
            val commonDialog = CommonDialog(context, true, true)
            commonDialog.setCancelBtnClicklistener { commonDialog.dismiss()
                MmkvUtils.remove(HISTORY_KEY, HISTORY_FILE_NAME)
                mEasyFlowLayout?.removeAllViews()
                visibility = View.INVISIBLE
            }
            commonDialog.setSureBtnClicklistener { commonDialog.dismiss() }
            commonDialog.setCancelBtnText(context.getString(R.string.zte_news_delete_history_confirm))
            commonDialog.setSureBtnText(context.getString(R.string.zte_news_delete_history_cancel))
            commonDialog.setContentText(context.getString(R.string.zte_news_delete_history_msg))
            commonDialog.setTitleText(context.getString(R.string.zte_news_delete_history_tips))
            commonDialog.show()
        }
        mLayoutInflater = LayoutInflater.from(getContext())
        visibility = View.INVISIBLE
    }

    /**
     * Paired with the removeAllViews in onDetachedFromWindow, so each attach rebuilds the chips
     * from storage exactly once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //显示已有的历史记录
        showHistory()
    }

    fun setOnHistoryItemClickListener(onHistoryItemClickListener: OnHistoryItemClickListener?) {
        this.mOnHistoryItemClickListener = onHistoryItemClickListener
    }

    /**
     * Blank keywords are ignored. Example: stored "a,b,c" plus "b" gives [a,c,b], saved as
     * "a,c,b"; stored "" splits to [""], and that empty entry is skipped when joining.
     */
    fun addHistory(keyword: String) {
        val his = MmkvUtils.getString(HISTORY_KEY, "", HISTORY_FILE_NAME)
        keyword.isNotEmpty().yes {
            val list = his.split(HISTORY_SPLITE_REGEGEX)
            val oldList = list.toMutableList()
            // remove drops only the first match; the join below never writes duplicates, so one
            // copy is all there is.
            if (list.contains(keyword)) {
                //移动位置
                oldList.remove(keyword)
                oldList.add(keyword)
            } else {
                oldList.add(keyword)
            }
            //拼接字符串
            val sb = StringBuffer()
            // The separator goes after every non-empty entry except the last index. The last entry
            // is always the non-empty keyword, so no trailing comma appears.
            for (i in oldList.indices) {
                oldList[i].isNotEmpty().yes {
                    sb.append(oldList[i])
                    //如果顺序不是最后一个则插入,
                    if (i != oldList.size - 1) {
                        sb.append(HISTORY_SPLITE_REGEGEX)
                    }


                }
            }
            //保留
            MmkvUtils.put(HISTORY_KEY, sb.toString(), HISTORY_FILE_NAME)
        }
    }

    /**
     * Appends to whatever chips already exist, so it relies on detach having cleared them.
     */
    private fun showHistory() {
        val his = MmkvUtils.getString(HISTORY_KEY, "", HISTORY_FILE_NAME)
        his.isNullOrEmpty().no {
            visibility = View.VISIBLE
            val list = his.split(HISTORY_SPLITE_REGEGEX)
            list.isNotEmpty().yes {
                // Walks from the end so the newest keyword becomes the first chip. Stored "a,c,b"
                // yields chips b, c, a.
                for (i in list.indices.reversed()) {
                    val item =
                        mLayoutInflater!!.inflate(R.layout.layout_history_item, null, false)
                    item.findViewById<TextView>(R.id.text).text = list[i]
                    item.setOnClickListener {
                        // Moving the chip to index 0 matches addHistory moving the keyword to the
                        // end, which the next rebuild shows first.
                        mEasyFlowLayout?.removeView(item)
                        mEasyFlowLayout?.addView(item, 0)
                        addHistory(list[i])
                        TrackManager.trackNormal(
                            EventType.SEARCH_KEYWORD_HISTORY_CLICK,
                            list[i]
                        )
                        mOnHistoryItemClickListener?.onHistoryItemClick(list[i])
                    }
                    mEasyFlowLayout?.addView(item)
                }
            }
        }
    }

    /**
     * Clears the chips so the rebuild in onAttachedToWindow starts from an empty layout.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mEasyFlowLayout?.removeAllViews()
    }

    /**
     * Receives the keyword text of the tapped chip after it has been re-recorded.
     */
    interface OnHistoryItemClickListener {
        fun onHistoryItemClick(keyword: String)
    }

}
