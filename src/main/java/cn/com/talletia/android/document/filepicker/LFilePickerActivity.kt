/*
 * Shows one folder at a time, keeping the current path, its listing and the set of marked files as
 * state. Tapping a folder calls show, which replaces the listing. Tapping a file toggles it in
 * mSelected, up to the maximum taken from the intent. The add button returns the marked paths with
 * RESULT_OK. The up button moves to the parent folder until the file-system root.
 */
package cn.com.talletia.android.document.filepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.filepicker.utils.Constant
import cn.com.talletia.android.document.filepicker.utils.FileUtils
import cn.com.talletia.android.document.filepicker.widget.EmptyRecyclerView

import java.io.File

/**
 * The file picker: lists a folder (folders first, as FileComparator orders them), opens a folder on
 * a tap, marks up to the maximum number of files, and gives back their paths.
 */
class LFilePickerActivity : AppCompatActivity() {

    /**
     * Intent extra keys. LFilePicker sets the title, the maximum and the message but never the
     * start path, so its pickers begin at external storage.
     */
    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_MAX_NUM = "maxNum"
        const val EXTRA_NOT_FOUND_FILES = "notFoundFiles"
        const val EXTRA_START_PATH = "startPath"
    }

    private lateinit var mPathView: TextView
    private lateinit var mAddButton: Button
    private val mFiles = ArrayList<File>()
    /**
     * Marks persist across folders: show clears only mFiles, so leaving a folder keeps its marked
     * files.
     */
    private val mSelected = ArrayList<File>()
    private var mPath: String = ""
    private var mMaxNum = Int.MAX_VALUE
    private val mAdapter = FileAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lfile_picker_activity)
        // A missing extra means no limit, matching LFilePicker's default.
        mMaxNum = intent.getIntExtra(EXTRA_MAX_NUM, Int.MAX_VALUE)
        findViewById<TextView>(R.id.lfile_title).text = intent.getStringExtra(EXTRA_TITLE)
        mPathView = findViewById(R.id.lfile_path)
        mAddButton = findViewById(R.id.lfile_add)
        val list = findViewById<EmptyRecyclerView>(R.id.lfile_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        list.setmEmptyView(findViewById(R.id.lfile_empty))
        findViewById<View>(R.id.lfile_up).setOnClickListener {
            // parentFile is null at the root, so the up button does nothing there.
            val parent = File(mPath).parentFile
            if (parent != null) show(parent.absolutePath)
        }
        mAddButton.setOnClickListener { finishWithSelection() }
        show(intent.getStringExtra(EXTRA_START_PATH) ?: Environment.getExternalStorageDirectory().absolutePath)
    }

    private fun show(path: String) {
        mPath = path
        mPathView.text = path
        mFiles.clear()
        mFiles.addAll(FileUtils.getFileListByDirPath(path, null))
        // A full refresh is needed because the whole listing is replaced and every row's checkbox
        // reflects mSelected.
        mAdapter.notifyDataSetChanged()
    }

    private fun onFileClick(file: File) {
        // The branch order matters. A folder is never marked. A marked file is unmarked even when
        // the limit is reached. With mMaxNum 2 and two files marked, tapping a third file shows
        // the limit toast, while tapping a marked one frees a slot.
        when {
            file.isDirectory -> show(file.absolutePath)
            mSelected.contains(file) -> mSelected.remove(file)
            mSelected.size < mMaxNum -> mSelected.add(file)
            else -> Toast.makeText(this, getString(R.string.document_upload_choice_max, mMaxNum), Toast.LENGTH_SHORT).show()
        }
        // The count on the button is refreshed after every tap, folder taps included. The list
        // then redraws so the checkboxes match mSelected.
        mAddButton.text = getString(R.string.document_upload_choice_add, mSelected.size)
        mAdapter.notifyDataSetChanged()
    }

    private fun finishWithSelection() {
        // Confirming with nothing marked shows the caller's message and keeps the picker open.
        if (mSelected.isEmpty()) {
            Toast.makeText(this, intent.getStringExtra(EXTRA_NOT_FOUND_FILES), Toast.LENGTH_SHORT).show()
            return
        }
        // mSelected holds files in the order they were marked. FileUtils.getFilePaths turns them
        // into the path list the caller reads under RESULT_INFO.
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(Constant.RESULT_INFO, FileUtils.getFilePaths(mSelected)))
        finish()
    }

    private inner class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.lfile_item_name)
            val detail: TextView = view.findViewById(R.id.lfile_item_detail)
            val check: CheckBox = view.findViewById(R.id.lfile_item_check)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.lfile_picker_item, parent, false))

        override fun getItemCount() = mFiles.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = mFiles[position]
            holder.name.text = file.name
            // Folders show no size and no checkbox, so only files can be marked.
            holder.detail.text = if (file.isDirectory) "" else FileUtils.getReadableFileSize(file.length())
            holder.check.visibility = if (file.isDirectory) View.GONE else View.VISIBLE
            holder.check.isChecked = mSelected.contains(file)
            // The row and its checkbox both go through onFileClick, so a click on the box follows
            // the same rules. The box's own checked flip is overwritten when the list redraws.
            holder.itemView.setOnClickListener { onFileClick(file) }
            holder.check.setOnClickListener { onFileClick(file) }
        }
    }
}
