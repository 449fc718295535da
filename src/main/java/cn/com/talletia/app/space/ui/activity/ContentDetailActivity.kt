/*
 * Shows one article. The start intent carries the space and article ids, initData hands them to
 * ContentDetailViewModel.loadContent, and the content LiveData observed in initListener fills the
 * title and body. The back button closes the page, and the comment button opens
 * ContentCommentActivity for the same ids. actionStart in the companion builds the intent that
 * this page reads.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.router.space.EnumWikiSource

import kotlinx.android.synthetic.main.space_activity_content_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 文章详情页
 */
class ContentDetailActivity : BaseVMActivity() {

    private val mViewModel: ContentDetailViewModel by viewModel()

    /**
     * Set in initData from the intent. A missing extra becomes an empty string, so the field is
     * never left uninitialised.
     */
    private lateinit var spaceId: String
    private lateinit var contentId: String

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.space_activity_content_detail

    override fun initData() {
        spaceId = intent.getStringExtra(DataConstant.KEY_SPACE_ID) ?: ""
        contentId = intent.getStringExtra(KEY_CONTENT_ID) ?: ""
        mViewModel.loadContent(spaceId, contentId)
    }

    override fun initListener() {
        mViewModel.content.observe(this) { content ->
            content?.let {
                contentDetailTitle.text = it.title ?: ""
                // The body falls back from contentBody to summary to an empty string, so an
                // article that has only a summary still shows text.
                contentDetailBody.text = it.contentBody ?: it.summary ?: ""
            }
        }
        contentDetailBack.setOnClickListener { finish() }
        contentDetailComment.setOnClickListener {
            ContentCommentActivity.actionStart(this, spaceId, contentId, "0", "", "")
        }
    }

    companion object {
        const val KEY_CONTENT_ID = "contentId"
        const val KEY_TRACK_ID = "trackId"
        const val KEY_SOURCE = "source"
        const val KEY_APP_SOURCE = "appSource"

        fun actionStart(
            context: Context, spaceId: String, contentId: String, trackId: String = "",
            source: EnumWikiSource = EnumWikiSource.SOURCE_DISCOVER, appSource: String = ""
        ) {
            val intent = Intent(context, ContentDetailActivity::class.java)
            intent.putExtra(DataConstant.KEY_SPACE_ID, spaceId)
            intent.putExtra(KEY_CONTENT_ID, contentId)
            intent.putExtra(KEY_TRACK_ID, trackId)
            // The source enum travels as its name string, and its default is SOURCE_DISCOVER.
            intent.putExtra(KEY_SOURCE, source.name)
            intent.putExtra(KEY_APP_SOURCE, appSource)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
