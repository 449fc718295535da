/*
 * Feeds a RecyclerView grid of picker images, with an optional camera tile at position 0. The
 * camera flag, the selected list and the picker are read from ImagePicker.INSTANCE once, in the
 * constructor. When the camera tile is shown, every image sits one adapter position past its list
 * index; getItemViewType, getItemCount, getItem and notifySelectItemChanged all apply that shift.
 * Taps on a tile or its checkbox are passed to OnImageItemClickListener with the view, the item
 * (null for the camera) and the position.
 */
package cn.com.talletia.commonutils.imagepicker.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.util.Utils
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox

class ContentImageRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>{
    companion object {
        private const val ITEM_TYPE_CAMERA = 0 //第一个条目是相机
        private const val ITEM_TYPE_NORMAL = 1 //其余条目是照片
    }

    private val mInflater: LayoutInflater
    internal val imagePicker: ImagePicker

    internal val mActivity: Activity
    /**
     * The adapter's own list; the constructor and refreshData copy into it rather than keeping the
     * caller's list.
     */
    private var images: MutableList<ImageItem> = ArrayList()               //当前需要显示的所有的图片数据
    private val mImageSize: Int                               //每个条目的大小
    /**
     * The list taken from the picker at construction; binding checks it to decide each tile's
     * selected state.
     */
    internal val mSelectedImages :List<ImageItem>              //选中的图片集合
    internal var listener: OnImageItemClickListener? = null   //图片被点击的监听
    private val isShowCamera: Boolean

    constructor(mActivity: Activity, images: ArrayList<ImageItem>?) {
        this.mActivity = mActivity
        // A null or empty argument leaves the grid with no images.
        if (images != null && !images.isEmpty()) {
            this.images.clear()
            this.images.addAll(images)
        }
        // imageItemWidth reads mActivity, so this line must stay after mActivity is assigned.
        mImageSize = imageItemWidth
        imagePicker = ImagePicker.INSTANCE
        // Read once, so a later change to the picker's camera setting does not affect this
        // adapter.
        isShowCamera = imagePicker.isShowCamera
        mSelectedImages = imagePicker.selectedImages
        mInflater = LayoutInflater.from(mActivity)
    }

    fun setOnImageItemClickListener(listener: OnImageItemClickListener?) {
        this.listener = listener
    }

    fun refreshData(images: ArrayList<ImageItem>?) {
        // Clearing comes first, so passing null or an empty list empties the grid;
        // notifyDataSetChanged then rebinds every row.
        this.images.clear()
        if (images != null && !images.isEmpty()) {
            this.images.addAll(images)
        }
        notifyDataSetChanged()
    }

    /**
     * 返回图片的宽度
     */
    private val imageItemWidth: Int
        get() = Utils.getImageItemWidth(mActivity, 4)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Camera tiles and image tiles use different layouts, chosen by the type from
        // getItemViewType.
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == ITEM_TYPE_CAMERA) {
            val itemView = mInflater.inflate(R.layout.adapter_editor_camera_item, parent, false)
            holder = CameraViewHolder(itemView)
        } else {
            val itemView = mInflater.inflate(R.layout.adapter_editor_image_list_item, parent, false)
            holder = ImageViewHolder(itemView)
        }
        return holder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CameraViewHolder) {
            holder.bindCamera()
        } else if (holder is ImageViewHolder) {
            holder.bind(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with the camera shown and 3 images, the count is 4, position 0 is the camera,
        // and positions 1 to 3 are images[0] to images[2].
        return if (isShowCamera) {
            if (position == 0) ITEM_TYPE_CAMERA else ITEM_TYPE_NORMAL
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int {
        return if (isShowCamera) images.size + 1 else images.size
    }

    fun getItem(position: Int): ImageItem? {
        return if (isShowCamera) {
            // Returns null for the camera slot; otherwise it subtracts the camera offset.
            if (position == 0) null else images[position - 1]
        } else {
            images[position]
        }
    }

    /**
     * 刷新所有选中图片对应的条目，使其选中状态与当前选中集合保持一致
     */
    fun notifySelectItemChanged() {
        for (item in mSelectedImages) {
            // Converts the list index to an adapter position; with the camera shown, images[2] is
            // refreshed at position 3.
            var index = images.indexOf(item)
            if (isShowCamera) {
                notifyItemChanged(index + 1) //加1是因为如果添加了相机，index需要加1，不然传递过去可能是一个没有选中的图片
            } else {
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Each item's id is its adapter position.
        return position.toLong()
    }

    interface OnImageItemClickListener {
        fun onImageItemClick(view: View?, imageItem: ImageItem?, position: Int)
    }

    inner class CameraViewHolder(var mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        fun bindCamera() {
            // Each bind sets the tile to full width and mImageSize tall; a tap reports a null item
            // at position 0.
            mItemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize)
            mItemView.tag = null
            mItemView.setOnClickListener {
                if (listener != null) listener!!.onImageItemClick(mItemView, null, 0)
            }
        }
    }

    inner class ImageViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivThumb: ImageView
        var mask: View
        var tvCheck: TextView
        var cbCheck: SuperCheckBox

        init {
            ivThumb = rootView.findViewById<View>(R.id.iv_thumb) as ImageView
            mask = rootView.findViewById(R.id.mask)
            tvCheck = rootView.findViewById<View>(R.id.tv_check) as TextView
            cbCheck = rootView.findViewById(R.id.cbCheck) as SuperCheckBox
            // The height is set once, when the holder is created, since mImageSize does not
            // change.
            rootView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize)
        }

        fun bind(position: Int) {
            // The click lambdas capture this bind's item and position, and each rebind replaces
            // them.
            val item = getItem(position)

            ivThumb.setOnClickListener {
                listener?.onImageItemClick(rootView, item, position)
            }
            cbCheck.setOnClickListener {
                listener?.onImageItemClick(cbCheck, item, position)
            }
            //是否显示多选按钮
            if (imagePicker.isMultiMode) {
                cbCheck.visibility = View.VISIBLE
                // A selected item shows the mask and a checked box; matching relies on ImageItem
                // equality.
                if (mSelectedImages.contains(item)) {
                    mask.visibility = View.VISIBLE
                    cbCheck.isChecked = true
                } else {
                    mask.visibility = View.GONE
                    cbCheck.isChecked = false
                }
            } else {
                cbCheck.visibility = View.GONE
            }

            // The camera slot has no item, so nothing is loaded; otherwise the path goes to
            // GlideUtil with two drawable resources.
            if (null!=item)
                GlideUtil.loadCommonImageNoCache(mActivity,item.path,ivThumb,R.drawable.default_image,R.drawable.jmui_fetch_failed)
        }
    }
}
