/*
 * Shows a list of DocumentFileEntity upload records as rows with a shortened file name, an upload
 * state taken from uploadState, kilobyte sizes, a progress bar and a file icon. onCreateViewHolder
 * inflates the row layout, and UploadFileViewHolder looks up the row's views once.
 * onBindViewHolder then fills those views from list, which the base adapter holds. setData
 * replaces that list as a whole and removeAllData empties it, and both then call
 * notifyDataSetChanged. A tap on a row's delete icon is passed to the listener set through
 * setOnClickListener as onItemClickListener; nothing in this adapter calls
 * onItemLongClickListener.
 */
package cn.com.talletia.android.document.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.android.document.utils.FileTypeUtils
import cn.com.talletia.android.document.view.RoundImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter

/**
 * @description  上传文件Adapter
 */
class UploadFileAdapter : BaseRecyclerViewAdapter<DocumentFileEntity, UploadFileAdapter.UploadFileViewHolder>{

    companion object {
        /**
         * Used only by the log line in removeAllData.
         */
        private val TAG = UploadFileAdapter::class.java.simpleName
    }

    /**
     * Stays null until setOnClickListener is called, and while it is null, taps on the delete icon
     * do nothing.
     */
    private var mOnClickListener: IRvItemOnClickListener<DocumentFileEntity>? = null

    interface IRvItemOnClickListener<T> {
        /**
         * 点击事件回调
         */
        fun onItemClickListener(position: Int, item: T)

        /**
         * 长按
         */
        fun onItemLongClickListener(position: Int, item: T)

    }

    constructor(context: Context): super(context)
    /**
     * Keeps one listener, so each call replaces the one before it. Passing null turns the
     * callbacks off.
     */
    fun setOnClickListener(mOnClickListener: IRvItemOnClickListener<DocumentFileEntity>?){
        this.mOnClickListener=mOnClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileViewHolder {
        var view= LayoutInflater.from(context).inflate(R.layout.zte_document_item_rn_upload_file,null)
        return UploadFileViewHolder(view)
    }

    /**
     * Rows are redrawn only when no payloads are given. A notifyItemChanged call that carries a
     * payload leaves the row exactly as it was.
     */
    override fun onBindViewHolder(holder: UploadFileViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: UploadFileViewHolder, position: Int) {
        val itemData: Any = list[position]
        val fileEntity = itemData as DocumentFileEntity
        fileEntity?.let {
            val fileExtension = it.fileExtension
            var fileName = it.fileName

            // 文件名过长时只显示前20个字符，并拼接后缀名
            if (fileName != null && "" != fileName && fileName.indexOf(".") >= 20) {
                fileName = fileName.substring(0, 20)+ "***." + fileExtension
            }
            holder.tv_filename.setText(fileName)
            //文件状态显示 -1:上传失败 0:等待上传 1:上传中 其他:上传完成
            when(it.uploadState!!){
                0->{
                    holder.pb_uploading.visibility=View.VISIBLE
                    holder.iv_upload_state.visibility=View.GONE
                    holder.view_bottom_line.visibility=View.GONE

                    holder.tv_upload_state.text=context.getString(R.string.document_upload_file_waiting)
                    holder.tv_upload_state.setTextColor(context.resources.getColor(R.color.upload_state_success))
                }
                1->{
                    holder.pb_uploading.visibility=View.VISIBLE
                    holder.iv_upload_state.visibility=View.GONE
                    holder.view_bottom_line.visibility=View.GONE

                    holder.tv_upload_state.text=context.getString(R.string.document_upload_file_uploading)
                    holder.tv_upload_state.setTextColor(context.resources.getColor(R.color.upload_state_success))
                }
                -1->{
                    holder.pb_uploading.visibility=View.INVISIBLE
                    holder.iv_upload_state.visibility=View.VISIBLE
                    holder.view_bottom_line.visibility=View.VISIBLE

                    holder.iv_upload_state.setImageResource(R.drawable.zte_document_ic_upload_failed)
                    holder.tv_upload_state.text=context.getString(R.string.document_upload_file_failed)
                    holder.tv_upload_state.setTextColor(context.resources.getColor(R.color.upload_state_failed))
                }
                else->{
                    holder.pb_uploading.visibility=View.INVISIBLE
                    holder.iv_upload_state.visibility=View.VISIBLE
                    holder.view_bottom_line.visibility=View.VISIBLE

                    holder.iv_upload_state.setImageResource(R.drawable.zte_document_ic_upload_success)
                    holder.tv_upload_state.text=context.getString(R.string.document_upload_file_complete)
                    holder.tv_upload_state.setTextColor(context.resources.getColor(R.color.upload_state_success))
                }
            }


            // 设置上传文件大小
            var tvText: String? = null
            // Both values are divided by 1024 with integer division. For example, an upload size
            // of 1536 and a fileSize of 4096 show "1K/4K", and any value under 1024 shows as 0K.
            // When fileUploadSize is null, the text is set to null, which clears whatever the
            // recycled row showed before.
            val fileUploadSize = it.fileUploadSize
            if (fileUploadSize != null) {
                val uploadSize: Float = fileUploadSize.toFloat()
                //以K为单位
                tvText = (uploadSize.toInt() / 1024).toString() + "K/" + (it.fileSize / 1024).toString()+ "K"
            }
            holder.tv_filesize.text = tvText

            // 设置上传进度
            holder.pb_uploading.setProgress(it.uploadProgress!!)


            // 根据后缀 设置文件icon
            if ("jpg".equals(fileExtension, ignoreCase = true) || "jpeg".equals(fileExtension, ignoreCase = true) || "png".equals(fileExtension, ignoreCase = true) || "gif".equals(fileExtension, ignoreCase = true) || "bmp".equals(fileExtension, ignoreCase = true)) {
                // For jpg, jpeg, png, gif and bmp, in any letter case, the file at filePath is
                // loaded as its own thumbnail. The placeholder and error images are the same
                // unknown-file drawable.
                GlideUtils.loadImage(context, it.filePath, holder.iv_fileicon as ImageView?,
                    GlideOptions.Builder().donAnimate()
                        .errorResId(R.drawable.src_img_unknow)
                        .placeHolderResId(R.drawable.src_img_unknow).build())
            } else {
                //其他格式文件根据其后缀名加载对应icon
                var fileResId = FileTypeUtils.getIconResourceId(fileExtension)
                // Every other extension gets a type icon resource from FileTypeUtils, loaded with
                // disk caching turned off.
                GlideUtils.loadImage(context, fileResId, holder.iv_fileicon as ImageView?,
                    GlideOptions.Builder()
                        .donAnimate()
                        .noDiskCacheEnable()
                        .errorResId(R.drawable.src_img_unknow)
                        .placeHolderResId(R.drawable.src_img_unknow)
                        .build())
            }


            /**
             * item删除按钮点击事件
             */
            holder.iv_file_delete.setOnClickListener(object :View.OnClickListener{
                // The callback reports the position that was captured when the row was bound,
                // together with the entity, through the click callback.
                override fun onClick(p0: View?) {
                    if (mOnClickListener != null) {
                        mOnClickListener!!.onItemClickListener(position, fileEntity)
                    }
                }
            })

        }
    }

    /**
     * 设置list 更新列表界面
     */
    @Synchronized
    fun setData(items: List<DocumentFileEntity>?) {
        // A null or empty input clears the list. The next block runs only for a non-empty input
        // and replaces the contents in place, so one call never runs both blocks.
        if (items == null || items.size == 0) {
            list.clear()
            notifyDataSetChanged()
        }
        if (list != null && items != null && !items.isEmpty()) {
            list.clear()
            list.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * 清空self.list
     */
    @Synchronized
    fun removeAllData() {
        Log.d(TAG, "removeAllData() called")
        // Clears every row and redraws; the log entry marks each call.
        if (list != null) {
            list.clear()
            notifyDataSetChanged()
        }
    }


    /**
     * Each view is looked up once per holder. findViewById returns null for an id the layout
     * lacks, and the cast to a non-null type then throws, so every id below must exist in the row
     * layout with a matching view type.
     */
    inner class UploadFileViewHolder:RecyclerView.ViewHolder {
        var iv_fileicon:RoundImageView      //文件类型icon
        var tv_filename:TextView            //文件名
        var tv_upload_state:TextView        //文件上传状态
        var iv_upload_state:ImageView       //文件上传状态Icon
        var tv_filesize: TextView           //文件大小
        var pb_uploading:ProgressBar        //上传进度
        var iv_file_delete:ImageView        //文件item删除键
        var view_bottom_line:View       //文件item 间横线

        constructor(itemView: View):super(itemView){
            iv_fileicon = itemView.findViewById(R.id.iv_fileicon) as RoundImageView
            tv_filename = itemView.findViewById(R.id.tv_filename) as TextView
            tv_upload_state = itemView.findViewById(R.id.tv_upload_state) as TextView
            iv_upload_state = itemView.findViewById(R.id.iv_upload_state) as ImageView
            tv_filesize = itemView.findViewById(R.id.tv_filesize) as TextView
            pb_uploading = itemView.findViewById(R.id.pb_uploading) as ProgressBar
            iv_file_delete = itemView.findViewById(R.id.iv_file_delete) as ImageView
            view_bottom_line = itemView.findViewById(R.id.view_bottom_line) as View
        }
    }

}
