/*
 * Screen for writing a comment on a content, or a reply to one comment. actionStart packs the
 * space, content and parent details into the intent, initData reads them back and sets the input
 * hint, and the send button hands non-blank text to ContentCommentViewModel. When the ViewModel
 * reports success, the screen shows a toast and closes, while failures appear through the base
 * class's error observer.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel
import cn.com.talletia.app.space.utils.constant.DataConstant

import kotlinx.android.synthetic.main.space_activity_content_comment.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 文章评论页：发表评论，或回复 parentId 指定的评论
 */
class ContentCommentActivity : BaseVMActivity() {

    /**
     * Resolved lazily from Koin on first access, which is getViewModel during onCreate.
     */
    private val mViewModel: ContentCommentViewModel by viewModel()

    /**
     * Assigned in initData, which runs after initListener. This is fine because only the click
     * handler reads these fields, and clicks arrive later.
     */
    private lateinit var spaceId: String
    private lateinit var contentId: String
    private var parentId: String? = null
    private var parentEmpNo: String? = null

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.space_activity_content_comment

    override fun initData() {
        // A missing extra becomes an empty string rather than failing.
        spaceId = intent.getStringExtra(DataConstant.KEY_SPACE_ID) ?: ""
        contentId = intent.getStringExtra(KEY_CONTENT_ID) ?: ""
        // A null parentId, as when the extra is missing, makes a top-level comment.
        parentId = intent.getStringExtra(KEY_PARENT_ID)
        parentEmpNo = intent.getStringExtra(KEY_PARENT_EMP_NO)
        val parentEmpName = intent.getStringExtra(KEY_PARENT_EMP_NAME)
        // Replying to someone shows their name as the hint.
        contentCommentInput.hint = if (parentEmpName.isNullOrEmpty()) getString(R.string.space_comment_hint)
        else getString(R.string.space_comment_reply_hint, parentEmpName)
    }

    override fun initListener() {
        // Only a true value toasts and closes; false and null are ignored.
        mViewModel.commentSuccess.observe(this) {
            if (it == true) {
                Toast.makeText(this, R.string.operate_success, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        contentCommentBack.setOnClickListener { finish() }
        contentCommentSend.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so it is never sent.
            val text = contentCommentInput.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.space_comment_empty, Toast.LENGTH_SHORT).show()
            } else {
                mViewModel.addComment(spaceId, contentId, text, parentId, parentEmpNo)
            }
        }
    }

    companion object {
        /**
         * Keys private to this screen. The space id travels under the shared DataConstant key
         * instead.
         */
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_PARENT_ID = "parentId"
        private const val KEY_PARENT_EMP_NO = "parentEmpNo"
        private const val KEY_PARENT_EMP_NAME = "parentEmpName"

        /**
         * Every argument is non-null. An empty parentEmpName yields the generic hint, while empty
         * parentId and parentEmpNo are sent as empty strings, not left out.
         */
        fun actionStart(context: Context, spaceId: String, contentId: String, parentId: String, parentEmpNo: String, parentEmpName: String) {
            val intent = Intent(context, ContentCommentActivity::class.java)
            intent.putExtra(DataConstant.KEY_SPACE_ID, spaceId)
            intent.putExtra(KEY_CONTENT_ID, contentId)
            intent.putExtra(KEY_PARENT_ID, parentId)
            intent.putExtra(KEY_PARENT_EMP_NO, parentEmpNo)
            intent.putExtra(KEY_PARENT_EMP_NAME, parentEmpName)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
