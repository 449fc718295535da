/*
 * Binds each attachment row of an approval detail list: it picks an icon from the file name's
 * extension, shows the name, and shows the size converted from bytes to megabytes.
 * BaseQuickAdapter calls convert once for each row it binds, passing that row's view holder. The
 * adapter keeps no state of its own besides the extension constants and the list it was given. The
 * extension match is case-sensitive, so a name ending in ".JPG" gets the unknown-file icon.
 */
package cn.com.talletia.approval.ui.adapter

import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.ApproveAttachs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.DecimalFormat

/**
 * @ClassName:[ApproveTodoDetatilAttachsAdapter]
 */
class ApproveTodoDetatilAttachsAdapter(val items: ArrayList<ApproveAttachs>)  :
    BaseQuickAdapter<ApproveAttachs, BaseViewHolder>(R.layout.item_approve_todo_detail_attachs, items){

    /**
     * Each constant includes the leading dot, because convert compares it against the substring
     * that starts at the last dot of the name.
     */
    private val mp4 :String = ".mp4"
    private val exe :String = ".exe"
    private val jpg :String = ".jpg"
    private val png :String = ".png"
    private val zip :String = ".zip"
    private val pdf :String = ".pdf"
    private val xls :String = ".xls"
    private val xlsx :String = ".xlsx"
    private val ppt :String = ".ppt"
    private val txt :String = ".txt"
    private val gif :String = ".gif"
    private val doc :String = ".doc"
    private val docx :String = ".docx"

    override fun convert(helper: BaseViewHolder, item: ApproveAttachs) {

        // When name is null, the whole let block is skipped, so this call sets neither the icon
        // nor tv_file_name.
        var name :String? =item.name
        name?.let {
            // a name without an extension falls through to the unknown-file icon
            val result: String = if (name!!.lastIndexOf(".") < 0) "" else it.substring(name!!.lastIndexOf("."))
            // Only the part after the last dot counts, so "report.tar.gz" yields ".gz" and falls
            // to the else branch.
            when (result) {
                mp4 -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_mp4)
                }
                exe -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_exe)
                }
                // Several extensions share one drawable: gif, jpg and png use approve_jpg; xls and
                // xlsx use approve_xls; doc, docx and txt use approve_txt.
                gif -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_jpg)
                }
                jpg -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_jpg)
                }
                png -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_jpg)
                }
                zip -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_zip)
                }
                pdf -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_pdf)
                }
                xls -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_xls)
                }
                xlsx -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_xls)
                }
                ppt -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_ppt)
                }
                doc -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_txt)
                }
                docx -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_txt)
                }
                txt -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_txt)
                }
                else -> {
                    helper.setImageResource(R.id.iv_file_img, R.drawable.approve_unknownfile)
                }
            }
            helper.setText(R.id.tv_file_name, it)
        }

        // When size is null, the elvis branch sets tv_file_size to an empty string, so no size is
        // shown for that row.
        item.size?.apply {
            // The "#0.00" pattern always prints two decimals and at least one integer digit, so
            // 524288 bytes (524288 / 1024 / 1024 = 0.5) is shown as "0.50MB".
            var df: DecimalFormat = DecimalFormat("#0.00")
            // The size in bytes is divided by 1024 twice. For example, 1572864 / 1024 / 1024 = 1.5,
            // shown as "1.50MB".
            helper.setText(R.id.tv_file_size, df.format((this.toInt().toFloat() / 1024 / 1024)).toString() + "MB")
        } ?: helper.setText(R.id.tv_file_size, "")
    }
}
