/*
 * Binds pending approval tasks to swipeable rows. Each row shows the submitter's name and id, the
 * creation time, the request title, a failure badge and a circular avatar loaded through Glide. Up
 * to three quick action buttons behind the swipe are filled by position from the item's operate
 * list. Tapping one closes the swipe menu and reports its slot constant, together with the item,
 * to mListener. The row container is also registered as a child click target.
 */
package cn.com.talletia.approval.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.ui.widget.MenuItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

class ApproveTodoAdapter(items: MutableList<ApproveTodoInfo>)
    : BaseQuickAdapter<ApproveTodoInfo, BaseViewHolder>(R.layout.item_approve_my_todo, items) {
    init {
        // the row's clicks reach the fragment's OnItemChildClickListener
        addChildClickViewIds(R.id.ll_approvetodo)
    }

    /**
     * Set through setOnSwipeMenuItemClickListener. While it is null, a quick action tap only
     * closes the menu.
     */
    var mListener: OnSwipeMenuItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: ApproveTodoInfo) {
        // Calling toString on a null name or id yields the text "null", not an empty string.
        val sendAndId = item.submitterName.toString() + " " + item.submitterId.toString()
        helper.setText(R.id.tv_userName, sendAndId)

        if (null != item.createDate) {
            helper.setText(R.id.tv_time, DateFormatUtil.getApproveFormatTime(item.createDate!!.toLong()))
        } else {
            helper.setText(R.id.tv_time, "")
        }
        helper.setText(R.id.tv_value, item.reqTitle)

        //审批失败标志
        when (item.isApproveFailed()) {
            true -> helper.getView<TextView>(R.id.tv_status).visibility = View.VISIBLE
            false -> helper.getView<TextView>(R.id.tv_status).visibility = View.GONE
        }

        dealOperateEvent(helper, item)
        //加载头像，加载中和失败时使用本地默认头像
        val avatarUrl = item.imgUrl
        // Without a URL the default head is shown. The default head covers both loading and failure.
        if (null != avatarUrl) {
            GlideUtils.loadImage(context, avatarUrl, helper.getView<ImageView>(R.id.iv_header), GlideOptions.Builder()
                    .donAnimate()
                    .placeHolderResId(R.drawable.ico_msg_user_head)
                    .errorResId(R.drawable.ico_msg_user_head)
                    .circleCrop()
                    .build())
        } else {
            // Through Glide, so a load still running for the row's previous submitter is replaced.
            GlideUtils.loadImageFromRes(context, R.drawable.ico_msg_user_head, helper.getView(R.id.iv_header))
        }
        helper.getView<View>(R.id.ll_approvetodo)
    }

    fun setOnSwipeMenuItemClickListener(itemOnClickListener: OnSwipeMenuItemClickListener) {
        mListener = itemOnClickListener
    }


    /**
     * Hides all three buttons first, then reveals those whose operate index is 0, 1 or 2. Transfer
     * operations, and any operation at index 3 or higher, stay hidden. For example, a list of
     * approve, transfer and reject shows approve on the left, leaves the middle hidden and shows
     * reject on the right. Nothing is revealed unless item.quick is true and the list is
     * non-empty.
     */
    private fun dealOperateEvent(holder: BaseViewHolder, item: ApproveTodoInfo) {
        val tv_left = holder.getView<TextView>(R.id.tv_left)
        val tv_middle = holder.getView<TextView>(R.id.tv_middle)
        val tv_right = holder.getView<TextView>(R.id.tv_right)

        tv_left.visibility = View.GONE
        tv_middle.visibility = View.GONE
        tv_right.visibility = View.GONE

        if (item.quick && null != item.operateList && item.operateList!!.isNotEmpty()) {
            if (null != item.operateList) {
                for ((i, operate) in item.operateList!!.withIndex()) {
                    if (!operate.isTransfer) {
                        when (i) {
                            OPERATE_LEFT -> {
                                tv_left.visibility = View.VISIBLE
                                tv_left.text = operate.operateName
                            }
                            OPERATE_MIDDLE -> {
                                tv_middle.visibility = View.VISIBLE
                                tv_middle.text = operate.operateName
                            }
                            OPERATE_RIGHT -> {
                                tv_right.visibility = View.VISIBLE
                                tv_right.text = operate.operateName
                            }
                            else -> {

                            }
                        }
                    }


                }
            }
            // The cast requires the row layout's root to be a MenuItem. Each listener captures the
            // item from this bind, so a tap reports the item currently shown.
            tv_left.setOnClickListener {
                (holder.itemView as MenuItem).quickClose()
                mListener?.onClick(OPERATE_LEFT, item)
            }
            tv_right.setOnClickListener {
                (holder.itemView as MenuItem).quickClose()
                mListener?.onClick(OPERATE_RIGHT, item)
            }
            tv_middle.setOnClickListener {
                (holder.itemView as MenuItem).quickClose()
                mListener?.onClick(OPERATE_MIDDLE, item)
            }
        }
    }
}
