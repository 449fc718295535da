/*
 * Screen for picking the task owner or the task members, shown with a list of already chosen
 * contacts. Users can search the address book with a debounced text query and add a hit with one
 * tap, or open an external contact selector and merge the contacts it returns. When editing is
 * allowed, a right-swipe menu removes entries. The confirm action returns the shared choseList
 * under CHOSE_LIST, while back or the left image returns no result.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.framework.data.utils.ElectionDataConstant;
import cn.com.talletia.router.election.bean.ElectionInitParcelable;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskChoseContactAdapter;
import cn.com.talletia.ztetask.adapter.TaskSeachContactAdapter;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.ifs.ITaskAddView;
import cn.com.talletia.ztetask.presenter.TaskAddPresenter;
import cn.com.talletia.ztetask.utils.TaskGosUtil;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *   任务负责人 任务成员  选择 界面
 */
public class TaskChoseContactActivity extends TaskBasicActivity implements ITaskAddView {
    EditText seachEdit;
    ImageView txlImg;
    TextView  alreadyTipTxt;
    SwipeRecyclerView myRview;
    LinearLayout alreayLayout;
    ListView seachListView;
    TextView noDataTxt;
    LinearLayout seachProgress,ll_search;
    TaskSeachContactAdapter mSeachAdapter;
    /**
     * Message id for the delayed search, and the 500 ms pause that typing must leave before a
     * search runs.
     */
    private final int SeachMsg = 200;
    private final int SeachDealyTime=500;
    /**
     * True selects the owner titles and false the member titles; it defaults to true when the
     * extra is absent.
     */
    private boolean isFzr = true;
    /**
     * The selection that is edited, shown and returned. Search taps, selector results and swipe
     * deletes all change this list.
     */
    private List<ContactInfo> choseList = new ArrayList<>();
    private boolean isEditEnable = true;
    /**
     * This TaskAddPresenter hides the inherited TaskPresenter field, which the base class still
     * creates and cleans up on its own.
     */
    private TaskAddPresenter mPresenter;
    TaskChoseContactAdapter mAdapter;
    public static final int CONTACT_SELECT_REQUEST_CODE = 100;
    public final static String CHOSE_LIST = "choseList";

    public TaskChoseContactActivity(){
    }

    /**
     *  选择联系人
     * @param activity
     * @param pIsFzr   是否负责人选择， 否则是成员选择
     * @param pIsEdit   是否可编辑
     * @param pChoseList   已经选择的数据
     */
    public static void startActionForResult(Activity activity,boolean pIsFzr,boolean pIsEdit,List<ContactInfo> pChoseList,int requestCode){
        // The list is put into the intent as a Serializable, so its runtime type must be
        // serializable (an ArrayList is), or the cast throws.
        Intent intent = new Intent(activity,TaskChoseContactActivity.class);
        if(pChoseList != null){
            intent.putExtra(CHOSE_LIST,(Serializable)pChoseList);
        }
        intent.putExtra("isFzr",pIsFzr);
        intent.putExtra("isEditEnable",pIsEdit);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the intent values must be in place here, because initView and initLoad
        // run later, from onPostCreate.
        setContentView(R.layout.activity_task_chose_contact);
        initIntent();
    }

    private void initIntent(){
        isFzr = getIntent().getBooleanExtra("isFzr",true);
        isEditEnable = getIntent().getBooleanExtra("isEditEnable",true);
        if(getIntent().hasExtra(CHOSE_LIST)){
            @SuppressWarnings("unchecked")
            List<ContactInfo> list = (List<ContactInfo>) getIntent().getSerializableExtra(CHOSE_LIST);
            // A missing or null extra keeps the empty default list, so choseList is never null.
            if(list != null){
                choseList = list;
            }
        }
    }
    @Override
    public void initView() {
        super.initView();
        seachEdit = findViewById(R.id.seachEdit);
        txlImg = findViewById(R.id.txlImg);
        alreadyTipTxt = findViewById(R.id.alreadyTipTxt);
        myRview = findViewById(R.id.myRview);
        alreayLayout = findViewById(R.id.alreayLayout);
        seachListView = findViewById(R.id.seachListView);
        noDataTxt = findViewById(R.id.chosecontact_search_nodata);
        seachProgress = findViewById(R.id.chosecontact_search_progress);
        ll_search = findViewById(R.id.ll_search);
        mPresenter = new TaskAddPresenter(this);
        mSeachAdapter = new TaskSeachContactAdapter(this);
        seachListView.setAdapter(mSeachAdapter);
        mAdapter = new TaskChoseContactAdapter(this,myRview);
        top_bar.setTitleText(getString(isFzr?R.string.task_manager:R.string.task_member));
        alreadyTipTxt.setText(getString(isFzr?R.string.task_manager_already:R.string.task_member_already));
        // In read-only mode search is hidden, the confirm action is blanked and disabled, and no
        // swipe menu creator is set, so no delete item appears.
        if(!isEditEnable){
            ll_search.setVisibility(View.GONE);
            top_bar.setRightText("");
            top_bar.getRightTextView().setEnabled(false);
        }else {
            myRview.setSwipeMenuCreator(mSwipeMenuCreator);
        }
        myRview.setLayoutManager(new LinearLayoutManager(this));
        myRview.setOnItemMenuClickListener(mItemMenuClickListener);
        myRview.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection cannot be confirmed; the user gets a tip instead.
                if(choseList.isEmpty()) {
                    showToast(R.string.task_create_tips);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(CHOSE_LIST,(Serializable)choseList);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        txlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeachView(false);
                ArrayList<ElectionInitParcelable> userList = new ArrayList<>();
                // Sends the current picks to the selector by short id, each with type 1 and an
                // empty third value.
                for(int i=0; i<choseList.size();i++){
                    String id = choseList.get(i).getEmployeeShortId();
                    userList.add(new ElectionInitParcelable(1,id,""));
                }
                TaskGosUtil.INSTANCE.goElection(TaskChoseContactActivity.this,CONTACT_SELECT_REQUEST_CODE,9,userList);
            }
        });
        seachEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending search and schedules a new one, so typing "a"
                // then "ab" within 500 ms only searches "ab".
                mhandler.removeMessages(SeachMsg);
                if(s.length()>0){
                    Message msg = new Message();
                    msg.what = SeachMsg;
                    msg.obj = s.toString();
                    mhandler.sendMessageDelayed(msg,SeachDealyTime);
                }else {
                    // Clearing the text goes straight back to the chosen list and hides all search
                    // feedback.
                    alreayLayout.setVisibility(View.VISIBLE);
                    seachListView.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.GONE);
                    seachProgress.setVisibility(View.GONE);
                }
            }
        });
        mSeachAdapter.setmClick(new TaskSeachContactAdapter.SpaceSeachClick() {
            @Override
            public void onItemClick(View view, int position, ContactInfo mData) {
                // The contains check keeps a contact from being added twice; in either case the
                // search view closes and the text is cleared.
                if(!choseList.contains(mData)){
                    choseList.add(mData);
                    mAdapter.add(mData);
                    setTopBarRightEnable(true);
                }
                showSeachView(false);
            }
        });
    }
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Finishing without setResult makes the caller receive RESULT_CANCELED.
        finish();
    }
    @Override
    public void initLoad() {
        super.initLoad();
        // The "already chosen" label shows only when at least one contact is chosen.
        alreadyTipTxt.setVisibility(choseList!=null && choseList.size()>0?View.VISIBLE:View.GONE);
        mAdapter.setData(choseList);
    }

    private void showSeachView(boolean isSeach) {
        if(isSeach){
            alreayLayout.setVisibility(View.GONE);
            seachListView.setVisibility(View.VISIBLE);
        }else {
            alreayLayout.setVisibility(View.VISIBLE);
            seachListView.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.GONE);
            seachProgress.setVisibility(View.GONE);
            // Closing the search also hides the keyboard and clears the text. That triggers
            // afterTextChanged with empty text, which cancels any pending search.
            hideInput(seachEdit);
            seachEdit.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CONTACT_SELECT_REQUEST_CODE:
                if( data != null ){
                    // Only contact-type results are turned into ContactInfo entries and appended;
                    // other result types are skipped.
                    ArrayList<ElectionResultParcelable> copyRecipient = data.getParcelableArrayListExtra("ELECTION_RESULTS");
                    if(copyRecipient== null){
                        return;
                    }
                    for(ElectionResultParcelable e: copyRecipient){
                        if(e.getType()==ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT){
                            ContactInfo c = new ContactInfo();
                            c.setEmployeeShortId(e.getId());
                            c.setName(e.getName());
                            c.setHeadIconUrl(e.getIconUrl());
                            choseList.add(c);
                        }
                    }
                    alreadyTipTxt.setVisibility(choseList!=null && choseList.size()>0?View.VISIBLE:View.GONE);
                    mAdapter.setData(choseList);
                    // Scrolls to the last chosen contact, where the new picks were appended.
                    myRview.scrollToPosition(choseList!=null?choseList.size()-1:0);
                    setTopBarRightEnable(true);
                }
                break;
        }
    }

    @Override
    public void queryAddressBookByKeywordSuccess(List<ContactInfo> lists, String keyword, boolean firstQuery) {
        // Stale results are dropped: if the user has typed "abc" by the time results for "ab"
        // arrive, they are ignored.
        if(keyword.equals(seachEdit.getText().toString())){
            if(lists.isEmpty()){
                noDataTxt.setVisibility(View.VISIBLE);
                seachProgress.setVisibility(View.GONE);
            }else {
                noDataTxt.setVisibility(View.GONE);
                seachProgress.setVisibility(View.GONE);
            }
            mSeachAdapter.setKeyword(keyword);
            mSeachAdapter.resetData(lists);

        }
    }

    @Override
    public void queryAddressBookByKeywordFail(String keyword, boolean firstQuery) {
        // A failure shows the no-data text whatever the keyword is, with no staleness check.
        noDataTxt.setVisibility(View.VISIBLE);
        seachProgress.setVisibility(View.GONE);
    }

    /************************************
     * mhandler 消息队列相关
     ***********************************/
    Handler mhandler = new Handler(Looper.myLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == SeachMsg){
                showSeachView(true);
                noDataTxt.setVisibility(View.GONE);
                seachProgress.setVisibility(View.VISIBLE);
                // The search always runs as a first query for the debounced keyword.
                mPresenter.queryAddressBookByKeyword(msg.obj.toString(),true);
            }
        }
    };
    /************************************
     * 左滑删除相关
     ***********************************/
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu pSwipeLeftMenu, SwipeMenu pSwipeRightMenu, int viewType) {
            // Converts 70 dp to pixels for the delete button, for example 210 px at a density of
            // 3.0.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                    getResources().getDisplayMetrics());
            SwipeMenuItem deleteItem = new SwipeMenuItem(TaskChoseContactActivity.this);
            deleteItem.setText(getString(R.string.str_delete));
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setBackgroundColor(Color.parseColor("#FF0000"));
            deleteItem.setTextSize(15);
            deleteItem.setTextColorResource(R.color.white);
            // 在Item右侧添加一个菜单。
            pSwipeRightMenu.addMenuItem(deleteItem);
        }
    };
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable, int adapterPosition) {
            closeable.closeMenu();
            int direction = closeable.getDirection();
            int position = closeable.getPosition();
            if (direction == -1 && position == 0) { // 右侧菜单的第一项（删除）
                mAdapter.remove(adapterPosition);
                // The bounds check keeps choseList from throwing when the adapter and the list are
                // out of step.
                if(choseList.size()>adapterPosition){
                    choseList.remove(adapterPosition);
                }
                // The confirm action is re-enabled even if the list is now empty; confirming then
                // shows the empty-selection tip.
                setTopBarRightEnable(true);
            }
        }
    };
    @Override
    public void loadSuccessSpaceWordList(List<ChatSpaceInfo> pChatSpaceInfoList, String pKeyword) {

    }

    @Override
    public void loadSuccessSpaceWordListFail(String pKeyword) {

    }

    @Override
    public void loadSuccessSpaceList(List<ChatSpaceInfo> pChatSpaceInfoList) {

    }

    @Override
    public void onGetSpaceMemberSuccess(List<ContactInfo> pContactInfoList, String pKeyword, boolean pLoadMore) {
        // Same staleness rule as the address book search: results are used only when their keyword
        // still matches the text field.
        if(pKeyword.equals(seachEdit.getText().toString())){
            mSeachAdapter.setKeyword(pKeyword);
            mSeachAdapter.resetData(pContactInfoList);
            seachProgress.setVisibility(View.GONE);
            if(pContactInfoList.isEmpty()){
                noDataTxt.setVisibility(View.VISIBLE);
            }else {
                noDataTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetSpaceMemberFailure(String pKeyword, boolean pLoadMore) {
        seachProgress.setVisibility(View.GONE);
        noDataTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskAddSuccess(TaskInfo pTaskInfo) {

    }

    @Override
    public void onTaskAddFailure(String pMsg) {

    }

    @Override
    public void setProjectInfo(TaskProjectInfo pTaskProject) {

    }
}
