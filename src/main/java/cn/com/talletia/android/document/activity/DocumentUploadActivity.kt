/*
 * Shows a queue of documents to upload into a library, folder and space. Routing extras supply
 * file paths, and initData turns the usable ones into entities and hands them to
 * DocumentViewModel. Its callback, checkNetWork, then chooses by network type whether to upload at
 * once, ask first or only warn. The view model reports list loads, deletions and per-file updates
 * through LiveData observed in initViewObservable. Each handler rewrites the shared list field,
 * then refreshes the adapter and the uploading count, or switches to the empty view when no rows
 * remain.
 */
package cn.com.talletia.android.document.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.adapter.UploadFileAdapter
import cn.com.talletia.android.document.filepicker.utils.FileUtils
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.android.document.utils.FileTypeUtils
import cn.com.talletia.android.document.utils.SystemUtil
import cn.com.talletia.android.document.view.SpacesItemDecoration
import cn.com.talletia.android.document.view.UploadFileDialog
import cn.com.talletia.android.document.viewmodel.DocumentViewModel
import cn.com.talletia.android.util.NetworkUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.framework.data.extension.warningToast
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.TopBar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.zte_document_activity_rn_upload_file.*
import java.io.File
import java.util.UUID
import kotlin.jvm.JvmField

@Route(path = "/document/DocumentUploadActivity")
class DocumentUploadActivity : BaseViewModelActivity<DocumentViewModel>() , IWatermark {

    private val TAG = DocumentUploadActivity::class.java.simpleName
    /**
     * Holds the activity itself as a Context for resource lookups, toasts and dialogs.
     */
    private val mContext: Context = this

    /**
     * Created in initViews, so initListener must run after it, as onCreate does.
     */
    private lateinit var mAdapter: UploadFileAdapter

    /**
     * Filled by ARouter injection from the PATH extra; each entry is a file path to check and
     * queue. Null or empty means nothing new is queued and stored records are loaded instead.
     */
    @Autowired(name = "PATH")
    @JvmField
    var paths: ArrayList<String>? = null

    @Autowired(name = "LIBID")
    @JvmField
    var libID: String? = null

    @Autowired(name = "FOLDERID")
    @JvmField
    var folderID: String? = null

    @Autowired(name = "SPACEID")
    @JvmField
    var spaceID: String? = null

    @Autowired(name = "LANGUAGE")
    @JvmField
    var language: String? = null

    /**
     * Set in initData when a path has an extension FileTypeUtils does not allow; uploadFiles then
     * shows one warning toast, however many paths were skipped.
     */
    private var isNotAllowed: Boolean = false
    /**
     * Set in initData when a path does not point to an existing file; read only by uploadFiles for
     * its warning toast.
     */
    private var isExist: Boolean = false
    private var isTooLarge = false

    /**
     * Rows as last shown; every LiveData handler rewrites this list and passes it to the adapter.
     */
    private val list = ArrayList<DocumentFileEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtil.setConfiguration(mContext)
        setContentView(R.layout.zte_document_activity_rn_upload_file)
        initViews()
        initListener()
    }

    private fun initViews() {
        println("DocumentUploadActivity initViews")

        upload_list_topbar.setTitleText(getString(R.string.create_document_upload_list))
        // The uploading counter starts at 0 until the first list arrives.
        tv_filenum.text = String.format(getString(R.string.document_uploading_pre), 0)
        mAdapter = UploadFileAdapter(this)
        upload_list_rv.layoutManager = LinearLayoutManager(this)
        upload_list_rv.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen
            .contact_list_item_decoration), resources.getDimensionPixelSize(R.dimen.contact_list_item_decoration), 0,
            resources.getDimensionPixelSize(R.dimen.contact_list_item_decoration)))
        upload_list_rv.adapter=mAdapter
    }

    private fun initListener() {
        // Clearing everything asks first with code -101; the item click below asks with -102 for
        // that one entity.
        tv_fileclear!!.setOnClickListener({
            showDialog(getString(R.string.document_delete_allitem), -101)
        })
        upload_list_topbar.setLeftImageClickListener {
            // Leaving by the top bar's back icon triggers the same refresh as the hardware back
            // key in onKeyDown.
            EMMSwitchManager.refreshListData()
            finish()
        }
        mAdapter.setOnClickListener(object : UploadFileAdapter.IRvItemOnClickListener<DocumentFileEntity> {
            override fun onItemClickListener(position: Int, item: DocumentFileEntity) {
                showDialog(getString(R.string.document_delete_item), -102, item = item)
            }

            override fun onItemLongClickListener(position: Int, item: DocumentFileEntity) {

            }
        })
    }

    override fun initData() {
        // Injection must come first, because it fills paths, libID, folderID, spaceID and language
        // from the intent extras used by the loop below.
        ARouter.getInstance().inject(this)
        val fileList=ArrayList<DocumentFileEntity>()

        paths?.forEach {

            // Paths are checked in order. A rejected path only sets a flag and is skipped with
            // return@forEach, which acts as continue, so one bad file does not stop the rest.
            val extension = FileTypeUtils.getFileExtension(it)
            if (!FileTypeUtils.isAllowUp(extension)) {

                isNotAllowed = true
                return@forEach
            }

            if (!FileUtils.isFileExist(it)) {
                isExist = true
                return@forEach
            }

            val fileType = FileTypeUtils.getFileType(extension)
            val file = File(it)

            // A new entity starts with 0 uploaded bytes, progress 0 and state 0, which
            // checkNetWork keeps as uploadable, and it carries the target library, folder and
            // space ids.
            val documentFileEntity = DocumentFileEntity()
            documentFileEntity.fileName = file.name
            documentFileEntity.filePath = it
            documentFileEntity.fileSize = file.length()
            documentFileEntity.fileUploadSize = "0"
            documentFileEntity.uploadProgress = 0
            documentFileEntity.uploadState = 0
            documentFileEntity.libId = libID
            documentFileEntity.folderId = folderID
            documentFileEntity.spaceId = spaceID
            documentFileEntity.fileType = fileType
            documentFileEntity.fileExtension = extension
            // A random UUID gives each queued file its own id, so the same path picked twice
            // yields two entries; checkNetWork and the delete and update handlers all match rows
            // by this id.
            documentFileEntity.id = "" + UUID.randomUUID().toString()

            fileList.add(documentFileEntity)
        }

        // With no usable file, stored records are loaded instead. In both cases checkNetWork is
        // passed as the callback that receives the list to act on.
        if (fileList.isEmpty()) {
            viewModel.loadAllDataFromDB(::checkNetWork)
        } else {
            viewModel.insertFileInfo(fileList, ::checkNetWork)
        }

    }

    override fun initViewObservable() {

        // Each observer runs only while the activity is at least started and ignores null values.
        viewModel.localFileList.observe(this, Observer {
            it?.let { showList(it) }
        })

        viewModel.deleteSuccess.observe(this, Observer {
            it?.let { deleteAllData(it) }
        })

        viewModel.deleteSingleSuccess.observe(this, Observer {
            it?.let { deleteSingleData(it) }
        })

        viewModel.updateSingleData.observe(this, Observer {
            it?.let { updataSingleData(it) }
        })
    }

    private fun checkNetWork(list: List<DocumentFileEntity>?) {
        ZLogger.w(TAG, "参数是-----" + list?.size)
        // 按id去重后，只保留上传状态为0或-1的文件
        val realList = list?.distinctBy { it.id }?.filter {

            it?.uploadState == 0 || it?.uploadState == -1
        } as MutableList<DocumentFileEntity>
        // An empty result does nothing: no dialog, no upload and no warning toasts.
        if (realList.isNotEmpty()) {
            when {
                // Network type 0 asks before uploading with code -100, -1 only shows a notice and
                // uploads nothing, and any other value uploads at once.
                NetworkUtils.getNetworkType(mContext) == 0 -> {
                    val content = mContext.resources.getString(R.string.document_upload_choicenet_dialog_title)
                    showDialog(content, -100, realList)
                }
                NetworkUtils.getNetworkType(mContext) == -1 -> {
                    val content = mContext.resources.getString(R.string.document_upload_no_network)
                    singleDialg(content)

                }
                else -> uploadFiles(realList)
            }
        }

    }

    private fun uploadFiles(realList: List<DocumentFileEntity>?) {
        ZLogger.w(TAG, "文档列表list-----" + realList)
        // These warnings appear each time this runs, since the flags are not reset here.
        if (isNotAllowed) {
            val string = mContext.resources.getString(R.string.document_upload_file_somefile_not_allowed)
            mContext.warningToast(string)
        }
        if (isExist) {
            val string = mContext.resources.getString(R.string.document_upload_file_not_exist)
            mContext.warningToast(string)
        }
        if (isTooLarge) {
            val string = mContext.resources.getString(R.string.document_upload_file_too_large)
            mContext.warningToast(string)
        }

        realList?.let {
            ZLogger.w(TAG, "上传文档列表list-----" + it)
            if (it.isNotEmpty()) {
                // The activity is passed along with the list; per-file progress comes back through
                // updateSingleData.
                viewModel.uploadFileList(this, it)
            } else {
                ZLogger.w(TAG, "没有要上传的文件")
            }
        }
    }

    private fun deleteAllData(deleteSuccess: Boolean) {
        // On false nothing changes, so the current rows stay visible.
        if (deleteSuccess) {
            tv_filenum.text = String.format(getString(R.string.document_uploading_pre), 0)
            list.clear()
            mAdapter.updateAll(list)
            searchContactInfo()
        }
    }

    private fun deleteSingleData(fileId: String) {
        ZLogger.w(TAG, "单条数据删除成功" + list)
        // Removes the deleted id and also drops any entry whose isValid is false, so one deletion
        // can remove more than one row.
        val tempList = list.filter { it.isValid && it.id != fileId }
        ZLogger.w(TAG, "单条数据删除成功tempList" + tempList)
        list.clear()
        list.addAll(tempList)
        // When the last row goes, the empty view replaces the list; otherwise the counter shows
        // how many remaining rows have state 1.
        if (list.size == 0) {
            searchContactInfo()
        } else {
            val count = list.count {
                it.uploadState == 1
            }
            tv_filenum.text = String.format(getString(R.string.document_uploading_pre), count)
            mAdapter.updateAll(list)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun updataSingleData(documentFileEntity: DocumentFileEntity) {
        // Replaces the row in place. For rows A, B, C and an updated B equal to the old one,
        // indexOf gives 1, filtering by id leaves A, C, and inserting at 1 gives A, B, C with the
        // new data. indexOf relies on the entity's equality, and when it returns -1 the row with
        // that id is removed and nothing is inserted.
        val indexOf = list.indexOf(documentFileEntity)
        val tempList = list.filter { documentFileEntity.id != it.id } as MutableList<DocumentFileEntity>
        indexOf.takeIf { it > -1 }?.let {
            tempList.add(it, documentFileEntity)
        }
        list.clear()
        list.addAll(tempList)
        val count = list.count { it.uploadState == 1 }
        tv_filenum.text = String.format(getString(R.string.document_uploading_pre), count)
        mAdapter.updateAll(list)
    }

    private fun showList(localFileList: List<DocumentFileEntity>) {

        // The incoming list replaces the shown rows completely, and the counter is taken from it.
        list.clear()
        list.addAll(localFileList)

        if (list.isEmpty()) {
            searchContactInfo()
        } else {
            ZLogger.w(TAG, "展示列表------>" + localFileList)
            val count = localFileList.count {
                it.uploadState == 1
            }
            tv_filenum.text = String.format(getString(R.string.document_uploading_pre), count)
            mAdapter.updateAll(list)
        }
    }

    private fun searchContactInfo() {
        // Shows the empty-state view, hides the list container and clears the adapter's data.
        this.upload_empty_container!!.visibility = View.VISIBLE
        this.rl_uploadfle!!.visibility = View.GONE
        this.tv_empty!!.text = getString(R.string.document_upload_no_files)
        this.iv_empty!!.setImageResource(R.drawable.icon_search_empty)
        this.mAdapter.removeAllData()
    }

    /**
     * 确认操作的dialog：-100 确认上传，-101 删除全部文件，-102 删除单个文件
     */
    private fun showDialog(content: String, position: Int, list: List<DocumentFileEntity>? = null, item:
                           DocumentFileEntity? = null) {
        val dialog = CommonDialog(this, true, true)
        dialog.setTitleVisible(true)
        dialog.setContentPadding(24, 0, 24, 0)
        dialog.setCancelBtnText(getString(R.string.document_upload_cancel))
        dialog.setSureBtnText(getString(R.string.document_upload_confirm))
        dialog.setContentText(content)
        dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                when (position) {
                    -102 -> item?.let{ viewModel.deleteSingleData(item) }
                    -100 -> uploadFiles(list)
                    -101 -> {
                        // The view model's disposable is closed before all records are deleted;
                        // the outcome arrives through deleteSuccess.
                        viewModel.closeDisposable()
                        viewModel.deleteAllData()
                    }
                }
                dialog.dismiss()
            }
        })
        dialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                // Cancelling the upload prompt closes the activity, while cancelling a delete only
                // closes the dialog.
                if (position == -100) {
                    finish()
                }
                dialog.dismiss()
            }
        })
        dialog.show()
        // Neither the back key nor a touch outside dismisses it, so one of the two buttons must be
        // pressed.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * 特殊情况下的提示dialog
     */
    private fun singleDialg(msg: String) {
        // Notice dialog whose only button dismisses it; checkNetWork uses it when there is no
        // network.
        val dialog = UploadFileDialog(mContext, true, true)
        dialog.setDialogTitleText(mContext.resources.getString(R.string.document_dialog_tips))
        dialog.setDialogContentGravity(Gravity.CENTER)
        dialog.setDialogContentText(msg)
        dialog.setDialogLayoutWidthHeight(220, 140)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setDialogButtonClickListener(UploadFileDialog.DialogButtonClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back refreshes the list data, finishes the activity and returns false without passing
        // the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZLogger.w(TAG, "RnUploadFileActivity------------------>按下了back键")
            EMMSwitchManager.refreshListData()
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZLogger.w(TAG, "RnUploadFileActivity---------onActivityResult--------->$data")
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        ZLogger.w(TAG, "RnUploadFileActivity-----onActivityReenter------------->$data")
    }

    /**
     * The view model comes from an AndroidViewModelFactory built on the application instance and
     * is scoped to this activity.
     */
    override fun createViewModel(): DocumentViewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(DocumentViewModel::class.java)

}
