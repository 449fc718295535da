/*
 * Shows every progress entry of one task together with its replies, loaded ten at a time, and lets
 * the user reply to an entry or to a reply. The base class runs initData, initView, initLoad and
 * initListener; initData reads the extras, initView builds the adapter over mDatas and the reply
 * popup, and initLoad asks for page 1. Responses come back through httpSuccess or httpFail, routed
 * by the request's flagCode. List pages are flattened into mDatas, and each new reply is inserted
 * after its entry and raises progressNum. Going back returns progressNum to the caller as the
 * result.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskDetailRemarkAdapter;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressListRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.entity.response.TaskProgressListResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressReplyResponse;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;
import cn.com.talletia.ztetask.widget.EasyRecyclerViewManager;
import cn.com.talletia.ztetask.widget.TaskDetailRemarkPopupwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务评论更多界面
 */
public class TaskRemarkMoreActivity extends TaskBasicActivity {

    /**
     * Key used both for the count passed in at launch and for the count sent back on back press.
     */
    public static final String PROGRESS_NUM = "progressNum" ;
    EasyRecyclerView easy_recycler;
    View bottom_line;

    /**
     * Stays -1 when the launch intent has no task id, and initData then closes the screen.
     */
    private int taskId = -1 ;
    private int progressNum ;//任务进度条数
    private boolean right ;
    private TaskDetailRemarkAdapter<TaskProgressInfo> mAdapter ;
    private final List<TaskProgressInfo> mHttpDatas = new ArrayList<>();
    /**
     * Flat list that the adapter draws and that click positions index into; each level-0 entry is
     * followed directly by its level-1 replies.
     */
    private final List<TaskProgressInfo> mDatas = new ArrayList<>();
    /**
     * One request object is kept for all pages, so its page number carries over between load-more
     * calls and can be rolled back on failure.
     */
    private TaskProgressListRequest mListRequest = new TaskProgressListRequest();
    private final TaskProgressAddRequest mAddRequest = new TaskProgressAddRequest();
    /**
     * Shared by both reply kinds: the click handler sets its progress id (and parent id for a
     * reply to a reply), and the popup callback then adds the content, so a click must come before
     * a send.
     */
    private final TaskProgressReplyRequest mReplyRequest = new TaskProgressReplyRequest();
    private TaskDetailRemarkPopupwindow mRemarkPopupwindow ;

    /**
     * These flag codes travel on each request and choose the branch taken in httpSuccess and
     * httpFail.
     */
    private final int HTTP_REQ_PROGRESS_LIST = 1;//获取任务进度列表
    private final int HTTP_REQ_PROGRESS_REPLY = 3;//回复进度回复
    private final int HTTP_REQ_PROGRESS_REPLY_RE = 8;//回复进度回复的回复


    /**
     * The caller gets the updated count back under PROGRESS_NUM in its onActivityResult for the
     * given requestCode.
     */
    public static void actionStartForResult(Activity activity, int taskId, int progressNum, boolean right, int requestCode) {
        Intent intent = new Intent(activity, TaskRemarkMoreActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra(PROGRESS_NUM, progressNum);
        intent.putExtra("right", right);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_remark_more);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if(intent != null) {
            taskId = intent.getIntExtra("taskId", -1);
            progressNum = intent.getIntExtra(PROGRESS_NUM, 0);
            right = intent.getBooleanExtra("right", false);
        }
        // A missing or invalid id shows a toast and finishes the screen instead of loading
        // anything.
        if(taskId == -1) {
            showToast(getString(R.string.tip_task_id_error));
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        easy_recycler = findViewById(R.id.easy_recycler);
        bottom_line = findViewById(R.id.bottom_line);

        mAdapter = new TaskDetailRemarkAdapter<>(this, mDatas);
        mAdapter.setEasyAdapterOnClickListener(easyAdapterOnClickListener);
        easy_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        easy_recycler.showFooter(true);
        easy_recycler.showHeader(true);
        easy_recycler.setAdapter(mAdapter);

        mAddRequest.setTaskId(taskId);
        mAddRequest.setType(2);

        mReplyRequest.setTaskId(taskId);

        // Starts in reply-to-entry mode; the click handler switches the mode each time before the
        // popup is shown.
        mRemarkPopupwindow = new TaskDetailRemarkPopupwindow(this, TaskDetailRemarkPopupwindow.WriteType.RE_REMARK);
        mRemarkPopupwindow.setCallBack(remarkPopupwindowOnClick);

        // With progressNum 5, for example, the title reads the record label followed by "(5)".
        top_bar.setTitleText(getString(R.string.task_progress_record) + "(" + progressNum + ")");
    }

    @Override
    public void initLoad() {
        super.initLoad();
        mListRequest.setTaskId(taskId);
        // Pages hold 10 items and numbering starts at 1.
        mListRequest.setLimit(10);
        mListRequest.setPage(1);
        mListRequest.flagCode = HTTP_REQ_PROGRESS_LIST;
        mPresenter.getTaskProgressList(mListRequest);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        easy_recycler.setRefreshListener(new EasyRecyclerViewManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload; it only ends the refresh animation after 500 ms
                // and keeps the current rows.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        easy_recycler.refreshFinish();
                    }
                }, 500);
            }
        });
        easy_recycler.setLoadMoreListener(new EasyRecyclerViewManager.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the call, and httpFail steps it back if the call
                // fails.
                mListRequest.setPage(mListRequest.getPage() + 1);
                // Later pages are fetched with showProgress turned off.
                mListRequest.showProgress = false;
                mPresenter.getTaskProgressList(mListRequest);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member-picker result is handed to the popup; other request codes are ignored
        // here.
        if(requestCode == TaskDetailRemarkPopupwindow.POPUP_REQUEST_CODE_MEMBER){
            mRemarkPopupwindow.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void httpSuccess(int flagCode, String response, TaskHttpBaseResponse baseHttpBeanRes) {
        super.httpSuccess(flagCode, response, baseHttpBeanRes);
        switch (flagCode) {
            case HTTP_REQ_PROGRESS_LIST://查询任务进度列表
                TaskProgressListResponse progressListResponse = (TaskProgressListResponse) baseHttpBeanRes;
                List<TaskProgressInfo> taskProgressInfoList = progressListResponse.getTaskProgressInfos();
                // A null or empty page adds no rows, but loadMoreFinish still runs below so the
                // footer stops loading.
                if(taskProgressInfoList != null && taskProgressInfoList.size() > 0) {
                    for(int i = 0; i < taskProgressInfoList.size(); i++) {
                        TaskProgressInfo info = taskProgressInfoList.get(i);
                        // The entry goes in before its replies, so a page with entry A (replies
                        // r1, r2) and entry B (none) appends A, r1, r2, B.
                        mDatas.add(info);
                        info.setExpand(true);
                        info.setLevel(0);
                        List<TaskProgressInfo> commentList = info.getReplys();
                        if(commentList != null) {
                            // The replies list itself becomes the entry's children, so replies
                            // added to the children later land in this same list.
                            info.setChildren(commentList);
                            for(int j = 0; j < commentList.size(); j++) {
                                TaskProgressInfo infoChild = commentList.get(j);
                                infoChild.setExpand(true);
                                infoChild.setParent(info);
                                infoChild.setLevel(1);
                                mDatas.add(infoChild);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                easy_recycler.loadMoreFinish();
                break;
            case HTTP_REQ_PROGRESS_REPLY://回复进度回复
            case HTTP_REQ_PROGRESS_REPLY_RE://回复进度回复的回复
                TaskProgressReplyResponse progressReplyResponse = (TaskProgressReplyResponse) baseHttpBeanRes;
                TaskProgressInfo progressInfo = progressReplyResponse.getTaskProgressInfo();
                // Finds the entry the new reply belongs to by matching the response's progressId
                // to an entry id.
                for(int i = 0; i < mDatas.size(); i++) {
                    TaskProgressInfo info = mDatas.get(i);
                    if(progressInfo.getProgressId() == info.getId()) {
                        progressInfo.setParent(info);
                        progressInfo.setExpand(true);
                        progressInfo.setLevel(1);
                        List<TaskProgressInfo> commentList = info.getChildren();
                        if(commentList == null) {
                            commentList = new ArrayList<TaskProgressInfo>();
                            info.setChildren(commentList);
                        }
                        // The new reply becomes the first child and sits just after its entry in
                        // mDatas, so the newest reply shows on top: replying to A in A, r1, B
                        // gives A, new, r1, B.
                        commentList.add(0, progressInfo);
                        // When the entry is the last row, i + 1 equals the size, and the reply is
                        // appended at the end.
                        if(mDatas.size() == i + 1) {
                            mDatas.add(progressInfo);
                        } else {
                            mDatas.add(i + 1, progressInfo);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Each reply shown raises the count in the title and in the result sent
                        // back on exit.
                        progressNum++ ;
                        top_bar.setTitleText(getString(R.string.task_progress_record) + "(" + progressNum + ")");
                        // Stops at the first matching entry, so the reply is inserted only once.
                        break;
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void httpFail(int flagCode, String errorMsg, String response, String url) {
        super.httpFail(flagCode, errorMsg, response, url);
        // Undoes the page increment of a failed load-more so the next attempt asks for the same
        // page again; page 1 is never lowered.
        if(flagCode == HTTP_REQ_PROGRESS_LIST && mListRequest.getPage() > 1) {
            mListRequest.setPage(mListRequest.getPage() - 1);
        }
        // Runs for every failure, not only list failures, so the footer never stays in the loading
        // state.
        easy_recycler.loadMoreFinish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        Intent data = new Intent();
        data.putExtra(PROGRESS_NUM, progressNum);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private TaskDetailRemarkPopupwindow.OnClickCallBack remarkPopupwindowOnClick = new TaskDetailRemarkPopupwindow.OnClickCallBack() {
        @Override
        public void remark(TaskDetailRemarkPopupwindow.WriteType writeType, int data, String content, List<String> atUserIds, List<TaskUserInfo> atUsers) {
            switch (writeType) {
                case RE_REMARK:
                    // A reply to an entry is sent with parent id 0, clearing any parent id left
                    // over from an earlier reply to a reply.
                    mReplyRequest.setParentId(0);
                    mReplyRequest.setContent(content);
                    mReplyRequest.setUsers(atUserIds);
                    mReplyRequest.setAtUsers(atUsers);
                    mReplyRequest.flagCode = HTTP_REQ_PROGRESS_REPLY;
                    mPresenter.addProgressReply(mReplyRequest);
                    mRemarkPopupwindow.dismiss();
                    break;
                // Keeps the progress id and parent id that the click handler set from the reply
                // being answered.
                case RE_RE_REMARK:
                    mReplyRequest.setContent(content);
                    mReplyRequest.setUsers(atUserIds);
                    mReplyRequest.setAtUsers(atUsers);
                    mReplyRequest.flagCode = HTTP_REQ_PROGRESS_REPLY_RE;
                    mPresenter.addProgressReply(mReplyRequest);
                    mRemarkPopupwindow.dismiss();
                    break;
                default:break;
            }
        }
    };

    private EasyAdapterOnClickListener easyAdapterOnClickListener = new EasyAdapterOnClickListener() {
        @Override
        public void onClick(View v, int position) {
            if (v.getId() == R.id.tv_reply) {//回复
                TaskProgressInfo progressInfo = mDatas.get(position);
                // Level-0 rows are entries, whose own id is the progress id; level-1 rows are
                // replies, which give their entry's id as progressId and their own id as the
                // parent.
                if(progressInfo.getLevel() == 0) {
                    mReplyRequest.setProgressId(progressInfo.getId());
                    mRemarkPopupwindow.changeWriteType(TaskDetailRemarkPopupwindow.WriteType.RE_REMARK);
                }else {
                    mReplyRequest.setProgressId(progressInfo.getProgressId());
                    mReplyRequest.setParentId(progressInfo.getId());
                    mRemarkPopupwindow.changeWriteType(TaskDetailRemarkPopupwindow.WriteType.RE_RE_REMARK);
                }
                // The popup opens at the bottom of the screen, centred horizontally, over the
                // bottom_line view.
                mRemarkPopupwindow.showAtLocation(bottom_line, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public boolean onLongClick(View v, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    };
}
