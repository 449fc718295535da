/*
 * Shows the list of chat spaces and lets the user filter it by keyword or pick one to return to
 * the caller. initLoad asks TaskAddPresenter for the full list. Typing debounces a keyword search
 * through mHandler, and an empty field reloads the full list. The presenter answers through the
 * ITaskAddView callbacks, which replace seachSpaceList and the adapter data. Only the space-list
 * callbacks do anything here. Tapping an item returns its ChatSpaceInfo under SpaceRespInfo.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskSpaceChooseAdapter;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.ifs.ITaskAddView;
import cn.com.talletia.ztetask.presenter.TaskAddPresenter;

import java.util.ArrayList;
import java.util.List;

public class TaskSpaceChooseActivity extends TaskBasicActivity implements  ITaskAddView{


    LinearLayout seachTipLayout;
    EditText seachEdit;
    ListView mListview;

    TaskSpaceChooseAdapter mSpaceChooseAdapter;

    /**
     * The Handler message code for a pending keyword search; it is used to cancel and to dispatch
     * the search.
     */
    private final int SpaceSeachWhat=50;


    /**
     * The int argument is passed to startActivityForResult as the request code.
     */
    public static void startActionForResult(Activity context, int resultCode){
        Intent intent = new Intent(context, TaskSpaceChooseActivity.class);
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_space_choose);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter = new TaskAddPresenter(this);
    }

    private TaskAddPresenter mPresenter;

    @Override
    public void initLoad() {
        super.initLoad();
        // mPresenter must already have been created in initData.
        mPresenter.loadChatSpaceList();
    }

    @Override
    public void initView() {
        super.initView();
        seachTipLayout = findViewById(R.id.seachTipLayout);
        seachEdit = findViewById(R.id.seachEdit);
        mListview = findViewById(R.id.mListview);
        mSpaceChooseAdapter = new TaskSpaceChooseAdapter(mContext,seachSpaceList);
        mListview.setAdapter(mSpaceChooseAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search hint is hidden while the field has focus, and it only comes back when the
        // field loses focus with no text in it.
        seachEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    seachTipLayout.setVisibility(View.GONE);
                }else {
                    String keyword = seachEdit.getText().toString();
                    if(!TextUtils.isEmpty(keyword))
                        seachTipLayout.setVisibility(View.GONE);
                    else{
                        seachTipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        seachEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit cancels the pending search, so only text left unchanged for 500 ms
                // triggers a request.
                mHandler.removeMessages(SpaceSeachWhat);
                // Clearing the field reloads the full list at once, with no delay.
                if(s.length()<=0){
                    mPresenter.loadChatSpaceList();
                }else{
                    Message msg = new Message();
                    msg.what = SpaceSeachWhat;
                    msg.obj = s.toString();
                    // The keyword travels in msg.obj and is used when the delay expires.
                    mHandler.sendMessageDelayed(msg,500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns the tapped space to the caller and closes the screen.
        mSpaceChooseAdapter.setmClick(new TaskSpaceChooseAdapter.SpaceSeachClick() {
            @Override
            public void onItemClick(int position, ChatSpaceInfo info) {
                Intent intent = new Intent();
                intent.putExtra(SpaceRespInfo,info);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    public static final String SpaceRespInfo="SpaceRespInfo";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput(seachEdit);
        // Drops a pending search so it cannot reach the presenter after the screen is destroyed.
        mHandler.removeMessages(SpaceSeachWhat);
    }

    List<ChatSpaceInfo> seachSpaceList = new ArrayList<>();

    /**
     * Bound to the looper of the thread that creates the activity, so searches are dispatched on
     * that thread.
     */
    Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SpaceSeachWhat:
                        mPresenter.loadSpaceWithWord(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void loadSuccessSpaceList(List<ChatSpaceInfo> taskSpaceInfos) {
        hideProgress();
        // An empty or null result keeps the list that was already shown, but the progress
        // indicator is still hidden.
        if(taskSpaceInfos==null||taskSpaceInfos.isEmpty()){
            return;
        }
        seachSpaceList.clear();
        seachSpaceList.addAll(taskSpaceInfos);
        // The keyword is cleared because the full list is not filtered.
        mSpaceChooseAdapter.setKeyword("");
        mSpaceChooseAdapter.resetData(taskSpaceInfos);
    }

    @Override
    public void onGetSpaceMemberSuccess(List<ContactInfo> list, String spaceUri, boolean isSystem) {

    }

    @Override
    public void onGetSpaceMemberFailure(String msg, boolean isSystem) {

    }

    @Override
    public void queryAddressBookByKeywordSuccess(List<ContactInfo> contactInfos, String keyword, boolean isSystem) {

    }

    @Override
    public void queryAddressBookByKeywordFail(String msg, boolean isSystem) {

    }

    @Override
    public void onTaskAddSuccess(TaskInfo data) {

    }

    @Override
    public void onTaskAddFailure(String msg) {

    }

    @Override
    public void setProjectInfo(TaskProjectInfo data) {

    }

    @Override
    public void loadSuccessSpaceWordListFail(String msg) {

    }

    @Override
    public void loadSuccessSpaceWordList(List<ChatSpaceInfo> chatSpaceInfos, String keywords) {
        // A search with no matches leaves the previous results on screen.
        if(chatSpaceInfos==null||chatSpaceInfos.isEmpty()){
            return;
        }
        String editKey = seachEdit.getText().toString();
        // Results for a keyword that no longer matches the field are stale and are dropped. For
        // example, a reply for "ab" that arrives after the user has typed "abc" is ignored.
        if(editKey.equals(keywords)){
            seachSpaceList.clear();
            seachSpaceList.addAll(chatSpaceInfos);
            mSpaceChooseAdapter.setKeyword(keywords);
            mSpaceChooseAdapter.resetData(chatSpaceInfos);
        }
    }
}
