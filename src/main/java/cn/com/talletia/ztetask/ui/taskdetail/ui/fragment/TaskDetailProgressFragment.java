/*
 * Shows a task's progress entries and their replies as one flat, indented list. The task id comes
 * from newInstance arguments. Pull-to-refresh resets the page and asks the presenter for data, and
 * the presenter calls back refreshProgressView or getProgressFailure. refreshProgressView rebuilds
 * mProgressDatas, the list the adapter was built with, placing each entry just before its replies.
 * EventBus links the fragment to its surroundings: it is registered in onViewCreated and
 * unregistered in onDestroy, reloads on reply results, posts ShowReplyPopEvent when a reply button
 * is tapped and posts RefreshTaskProgressEvent after a load.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.base.mvp.PresentationFragment;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskDetailRemarkAdapter;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.event.RefreshProgressReplyViewEvent;
import cn.com.talletia.ztetask.event.RefreshTaskProgressEvent;
import cn.com.talletia.ztetask.event.ShowReplyPopEvent;
import cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.TaskDetailProgressPresenter;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailProgressFragment extends PresentationFragment
        implements TaskDetailProgressPresenter.View {

    public static final String INTENT_ID = "taskId";

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    RelativeLayout rlRoot;
    private TaskDetailProgressPresenter mPresenter;

    /**
     * The adapter is constructed with this list, and the code only clears and adds to it after
     * initData, calling notifyDataSetChanged after each change.
     */
    private List<TaskProgressInfo> mProgressDatas;

    private View contentView;
    private TaskProgressReplyRequest mReplyProgressRequest;
    private int taskId;
    /**
     * Sent as the limit for every page request.
     */
    private final int PROGRESS_LIMIT = 100;
    private TaskDetailRemarkAdapter adapter;
    /**
     * Page index sent to the presenter: 0 after a refresh, incremented by one for each load-more.
     */
    private int page  = 0 ;
    private boolean isHasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_task_detail_progress, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must come first: initViews hands mProgressDatas to the adapter, and initData
        // creates that list.
        initData();
        initViews();
        initViewEvents();
    }

    public static TaskDetailProgressFragment newInstance(int taskId) {
        TaskDetailProgressFragment progressFragment = new TaskDetailProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_ID, taskId);
        progressFragment.setArguments(bundle);
        return progressFragment;
    }

    @Nullable
    @Override
    public Handler getHandler() {
        return null;
    }

    public void initViews() {
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout_task_progress);
        mRecyclerView = contentView.findViewById(R.id.recycler);
        rlRoot = contentView.findViewById(R.id.rl_root);

        mPresenter = new TaskDetailProgressPresenter(this);

        // Load-more is switched off here, so the load-more listener set in initViewEvents does not
        // fire while this setting stays.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TaskDetailRemarkAdapter(getActivity(), mProgressDatas);
        mRecyclerView.setAdapter(adapter);
        adapter.setEasyAdapterOnClickListener(easyAdapterOnClickListener);
    }

    public void initData() {
        mProgressDatas = new ArrayList<>();
        mReplyProgressRequest = new TaskProgressReplyRequest();
        Bundle arguments = getArguments();
        if (arguments != null) {
            taskId = arguments.getInt(INTENT_ID);
        }
        // taskId stays 0 when the fragment has no arguments.
        mReplyProgressRequest.setTaskId(taskId);

    }

    public void initViewEvents() {
        //刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadFirstPageDatas();
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMoreDatas();
        });
    }

    /**
     * 请求网络
     *
     * @param taskId
     */
    public void loadNetData(int taskId) {
        // Reads the page field, so callers set page before calling this.
        mPresenter.getTaskProgressList(taskId, page, PROGRESS_LIMIT);
    }

    private void loadFirstPageDatas() {
        page  = 0 ;
        loadNetData(taskId);
    }

    private void loadMoreDatas() {
        //分页一次的条数与limit参数大小一致
        page++;
        loadNetData(taskId);
    }

    @Override
    public void refreshProgressView(List<TaskProgressInfo> progressDatas) {
        // The refresh spinner stops even for a null or empty result; in that case the list keeps
        // its previous rows.
        mRefreshLayout.finishRefresh();
        if(progressDatas != null && !progressDatas.isEmpty()){
            // True only when more than PROGRESS_LIMIT items arrive, e.g. 101 with the limit at
            // 100.
            isHasMore = (progressDatas.size() > PROGRESS_LIMIT);
            // Each response replaces all rows rather than adding to them.
            mProgressDatas.clear();
            //追加展示数据
            for (int i = 0; i < progressDatas.size(); i++) {
                //级别、树展开
                handleProgressInfo(progressDatas.get(i));
            }

            //刷新adapter
            adapter.notifyDataSetChanged();
            //更新跟进按钮
            updateProgressMarkUi(0 , -1);
        }
    }

    /**
     * 处理跟进与回复的层级
     *
     * @param pInfo
     */
    private void handleProgressInfo(TaskProgressInfo pInfo) {
        // Flattens one level deep: an entry with 2 replies adds 3 rows at levels 0, 1, 1, and
        // replies of replies are not walked.
        mProgressDatas.add(pInfo);
        pInfo.setExpand(true);
        pInfo.setLevel(0);
        List<TaskProgressInfo> replys = pInfo.getReplys();
        if (replys != null) {
            pInfo.setChildren(replys);
            for (int j = 0; j < replys.size(); j++) {
                TaskProgressInfo pReply = replys.get(j);
                pReply.setExpand(true);
                pReply.setParent(pInfo);
                pReply.setLevel(1);
                mProgressDatas.add(pReply);
            }
        }
    }

    @Override
    public void getProgressFailure(String msg) {
        // A failure also ends the refresh; an empty message shows no toast.
        mRefreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 回复结果：成功则重新加载跟进列表，失败则提示错误信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshProgressReplyViewEvent event) {
        // A non-null progress info wins over a message; when both are absent the event is ignored.
        if (event.getProgressInfo() != null) {
            refreshProgressReplyView(event.getProgressInfo());
        } else if (!TextUtils.isEmpty(event.getMsg())) {
            getProgressReplyFailure(event.getMsg());
        }
    }

    public void refreshProgressReplyView(TaskProgressInfo info) {
        //是回复某个跟进项
        loadNetData(taskId);
    }

    public void getProgressReplyFailure(String msg) {
        showToast(msg);
    }

    /**
     * 更新跟进标题和按钮label
     *
     * @param markCount
     * @param progressCount
     */
    private void updateProgressMarkUi(final int markCount, final int progressCount) {
        //设置跟进统计列表人数
        EventBus.getDefault().post(
                new RefreshTaskProgressEvent(0, R.string.task_progress, markCount, progressCount));
    }

    /**
     * 用于刷新新增后展现的数据内容
     *
     * @param ProgressInfo
     */
    public void updateProgressAdapter(TaskProgressInfo ProgressInfo) {
        // Both branches leave the new item at index 0, since inserting at 0 into an empty list is
        // the same as appending.
        if (mProgressDatas.size() == 0) {
            mProgressDatas.add(ProgressInfo);
        } else {
            mProgressDatas.add(
                    0,
                    ProgressInfo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, so events keep arriving while the
        // fragment exists without its view.
        EventBus.getDefault().unregister(this);
    }

    private EasyAdapterOnClickListener easyAdapterOnClickListener = new EasyAdapterOnClickListener() {
        @Override
        public void onClick(View view, int position) {
            // position indexes the flattened list, so the tapped row may be a reply as well as a
            // top-level entry.
            if (view.getId() == R.id.tv_reply) {
                TaskProgressInfo progressInfo = mProgressDatas.get(position);
                EventBus.getDefault().post(
                        new ShowReplyPopEvent(progressInfo));
            }
        }

        @Override
        public boolean onLongClick(View view, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    };

}
