/*
 * Shows the recent-conversation list for the logged-in account and switches among four views: the
 * list with its search bar, a start-chat prompt, an add-friend prompt and a loading view. initData
 * is the single refresh path. It reads the account's session snapshots, or reruns the search when
 * a keyword is active, sorts them in reverse order, picks the visible view and hands the list to
 * the adapter; resume, search edits, deletions and many handler messages all end there. The static
 * RecentContactHandler is registered under TAG with three callback hubs and turns their messages
 * into banner, list, toast and dialog changes on the main thread. The static
 * isHasEvokedSocketCheck flag and MainService.linkLostTimes together decide when a server
 * connection check starts and when the connection-failure dialog is shown or hidden.
 */
package com.talletia.softda.moa;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.activity.BaseActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.login.CheckServerConnTool;
import com.talletia.softda.moa.adapter.ChatListItemAdapter;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.util.PublicAccountUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.GatedLaunchManager;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;
import com.talletia.softda.widget.XListView.XListView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener; initWidget registers it for button clicks, list item clicks
 * and long clicks, and search text changes. beforeTextChanged, onTextChanged and onLoadMore are
 * left empty.
 */
public class RecentContactActivity extends BaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher, XListView.IXListViewListener
{
    /**
     * Doubles as the key under which the handler is registered with MainService,
     * UCSLoginCallbackInterfaceImpl and ImUiCallbackInterfaceImpl, and as the caller name passed
     * to check2, so changing it changes those registrations too.
     */
    public static final String TAG = "RecentContactActivity";
    
    /**
     * Posted by the load-timeout timer and matched as a case label in handleMessage, so it must
     * not equal any other constant case there or the switch will not compile.
     */
    private static final int MSG_MOA_MSGLOAD_TIMEOUT = 256;
    
    /**
     * Static, so it outlives a single activity instance; while it is true the handler will not
     * start another server check. It is set just before each check2 call and cleared by either
     * reconnect button, by a login-success message while linkLostTimes is negative, and by a check
     * result saying the server is reachable at the threshold.
     */
    private static boolean isHasEvokedSocketCheck = false;
    
    /**
     * Built in initData the first time there is something to list; later refreshes keep the same
     * adapter and only replace its data and search text.
     */
    private ChatListItemAdapter mChatListAdapter = null;
    
    private RelativeLayout mListSearchLayout;
    
    private EditText mListSearchEditor;
    
    private ImageButton mEditorClearButton;
    
    private TextView mPrompt;
    
    private ImageView mCreateChatButton;
    
    private ListView mChatListView;
    
    private LinearLayout mChatListLoadLayout;
    
    private LinearLayout mNewChatLayout;
    
    private LinearLayout mAddFriendLayout;
    
    private LinearLayout mDisconnectLayout;
    
    private TextView mDisconnectTipTextView;
    
    private TextView mPromptAddFriend;
    
    /**
     * The list currently shown, and the one onItemClick, onItemLongClick and showChatListView
     * index by position; it holds either the account's full list or the last search result,
     * whichever was assigned last.
     */
    private List<SessionSnapShot> imDialogueList = null;
    
    /**
     * Scratch list for search matches, cleared at the start of each search; the displayed list is
     * a clone of it, so the next clear does not empty what the adapter shows.
     */
    private ArrayList<SessionSnapShot> tempList = new ArrayList<SessionSnapShot>();
    
    /**
     * One-shot timer armed at most once per activity instance, when there are no conversations, no
     * cached friends and the friend info is not yet marked refreshed; the roster-change message,
     * the timeout message and onDestroy cancel it.
     */
    private Timer addNewFriendTimer;
    
    private TimerTask addNewFriendTask;
    
    /**
     * Set when the load timeout is scheduled and never reset in this class, so the timeout is
     * scheduled at most once per activity instance even if initData shows the loading view again.
     */
    private boolean isMsgLoadTimeInit = false;
    
    /**
     * True while the search box holds non-empty text; it makes initData rerun the search instead
     * of loading the full list, and makes notifyDataSetChangedNoSearch skip adapter refreshes.
     */
    private boolean isSearch = false;
    
    private InputMethodManager inputManager;
    
    /**
     * Holds the most recent delete dialog; each long press builds a new one into this field, and
     * its buttons and onDestroy dismiss whatever this field holds at that moment.
     */
    private Dialog msgDialog;
    /**
     * Built on the first show request in popConnServerFailDlg and then reused for the rest of the
     * activity's life; onDestroy dismisses it.
     */
    private Dialog socketConnFailconfirmDlg;
    
    /**
     * Current search text, trimmed when non-empty and reset to "" when search mode ends; initData
     * reruns the search with it and passes it to the adapter through setSearchText.
     */
    private String keyword = "";
    
    /**
     * Public static pointer to this activity, set in onResume and cleared in onDestroy, so it is
     * null before the first resume and after destruction.
     */
    public static RecentContactActivity thisObj = null;
    
    /**
     * Created once in registerHandler and reused on every later registration; the same object is
     * also handed to the adapter and to the gated-launch notice dialog, and the load timer posts
     * to it.
     */
    private Handler handler;
    
    /**
     * Process-wide cache of the decoded default public-account image; being static, it is shared
     * by every caller and kept after this activity is destroyed.
     */
    private static Bitmap pubAccMap;
    
    /**
     * Decodes the raw drawable on the first call and returns the cached bitmap afterwards. If
     * decoding yields null, the field stays null and the next call decodes again. The stream is
     * closed in finally whether decoding returns or throws, and a failure to close is only logged.
     */
    public static Bitmap getPubAccDefaultMap(Context context)
    {
        if (pubAccMap == null)
        {
            InputStream is = context.getResources().openRawResource(R.drawable.pub_acc_default_image);
            try
            {
                pubAccMap = BitmapFactory.decodeStream(is);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    UcsLog.e(TAG, "close pub acc image stream exception[" + e.toString() + "]");
                }
            }
        }
        
        return pubAccMap;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "---------------RecentContactActivity onCreate---------------");
        
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initWidget, because every view lookup there reads from it.
        setContentView(R.layout.view_chat);
        
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Creates the handler before anything can post to it; onResume registers again with the
        // same handler object under the same TAG.
        registerHandler();
        
        initWidget();
        
        // Runs off the main thread, so onCreate returns without waiting. The steps run in order
        // and any exception stops the rest and is only logged; for example, a failure in
        // resetTransferState skips the time-format update, the crash notice and the server check.
        Thread updateFileStateThread = new Thread()
        {
            
            @Override
            public void run()
            {
                try
                {
                    UcsLog.d(TAG, "after login success update filestate");
                    // 清除之前未下载完成的文件状态，更新为下载失败
                    ImUtil.resetTransferState();
                    DatabaseService.updateMsgTimeFormat();
                    PublicAccountUtil.updateLoadingPubAccMsg();
                    // 判断是否是异常退出，如果是，则弹出对话框
                    MainService.appLastTimeCrashNotice(RecentContactActivity.this);
                    
                    // 根据链路断的次数，检测与服务器的连接
                    if (MainService.linkLostTimes >= MainService.linkLostMaxTimes)
                    {
                        // Set before check2 is called, so a handler message arriving while the
                        // check is running sees the flag and does not start a second one.
                        isHasEvokedSocketCheck = true;
                        
                        // get socket connection and interact test result.
                        CheckServerConnTool.getInstance().check2(TAG);
                    }
                }
                catch (Exception e)
                {
                    UcsLog.e(TAG, "when clear download file state exception[" + e.toString() + "]");
                }
                
            }
        };
        
        if (updateFileStateThread != null)
        {
            UcsLog.d(TAG, "updateFileStateThread created Thread-" + updateFileStateThread.getId());
            // The thread is started and not joined; its steps may still be running when onResume
            // calls initData.
            updateFileStateThread.start();
        }
    }
    
    @Override
    protected void onResume()
    {
        // Set on every resume before the login test below, so thisObj refers to this instance even
        // when the activity is about to finish.
        thisObj = this;
        // Registration is repeated on every resume; in this class only onDestroy removes it, so
        // the handler keeps receiving messages while the activity is in the background.
        registerHandler();
        
        super.onResume();
        
        UcsLog.i(TAG, "---------------RecentContactActivity onResume---------------");
        
        // 如果登录状态是没有登录，那么主动关闭本界面
        if (NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag)
        {
            UcsLog.d(TAG, "RecentContactActivity because NetWorkConstant.loginFlag == NetWorkConstant.NOT_LOGIN, so finish activity.");
            // With no login there is nothing to show, so initData is skipped and the activity
            // closes; the handler stays registered until onDestroy.
            finish();
        }
        else
        {
            // The flag is cleared for every logged-in state except EXIT, which leaves it as it
            // was.
            if (NetWorkConstant.EXIT != NetWorkConstant.loginFlag)
            {
                MainService.isMessageDealedByLoginActivity = false;
            }
            
            // Reloads on every resume, so deletions or new messages from chats opened from this
            // list appear on return.
            initData();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        UcsLog.d(TAG, "RecentContactActivity onDestroy");
        // Cleared here so the public static field no longer refers to a destroyed activity.
        thisObj = null;
        
        // 界面结束时，把单例中的handler置空，以防止发送消息时，报对象空异常
        unRegisterHandler();
        
        // 如果消息删除确认框存在，则隐藏掉
        if (msgDialog != null)
        {
            // Both dialogs are dismissed here because their windows belong to this activity; the
            // connection dialog is dismissed rather than hidden so it does not outlive it.
            msgDialog.dismiss();
        }
        
        if (socketConnFailconfirmDlg != null)
        {
            socketConnFailconfirmDlg.dismiss();
        }
        
        if (addNewFriendTimer != null)
        {
            // Cancelling drops a pending load timeout, so no timeout message is posted after
            // destruction.
            addNewFriendTimer.cancel();
            addNewFriendTimer = null;
        }
        
    }
    
    /**
     * 注册handler到各模块
     */
    private void registerHandler()
    {
        // Creates the handler on first use and registers it under TAG with all three hubs; calling
        // it again, as onResume does, passes the same object and key.
        UcsLog.d(TAG, " RecentContactActivity registerHandler start");
        
        // 初始化handler
        if (handler == null)
        {
            handler = new RecentContactHandler(this);
        }
        
        MainService.registerHandler(TAG, handler);
        
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        
        UcsLog.d(TAG, "RecentContactActivity registerHandler end");
    }
    
    /**
     * 移除各模块handler
     */
    private void unRegisterHandler()
    {
        // Removes TAG from the same three hubs registerHandler uses; the two methods must name the
        // same hubs or a registration outlives the activity.
        MainService.unregisterHandler(TAG);
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
        
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        
    }
    
    /**
     * 初始化界面控件
     */
    private void initWidget()
    {
        // Looks up the views, wires the listeners, and builds the two guide prompts, in each of
        // which the first "$" of the string resource is drawn as an inline icon.
        UcsLog.d(TAG, " RecentContactActivity initWidget start");
        
        mCreateChatButton = (ImageView) findViewById(R.id.create_chat_btn);
        
        mDisconnectLayout = (LinearLayout) findViewById(R.id.disconnect_layout);
        
        mDisconnectTipTextView = (TextView) findViewById(R.id.connect_tip);
        
        mPrompt = (TextView) findViewById(R.id.tv_chat_prompt);
        
        mListSearchLayout = (RelativeLayout) findViewById(R.id.ll_search);
        
        mListSearchEditor = (EditText) findViewById(R.id.et_search);
        
        mEditorClearButton = (ImageButton) findViewById(R.id.list_search_clear_button);
        
        mChatListView = (ListView) findViewById(R.id.lv_chat_list);
        
        mChatListLoadLayout = (LinearLayout) findViewById(R.id.view_load);
        
        mNewChatLayout = (LinearLayout) findViewById(R.id.ll_new_chat);
        
        mAddFriendLayout = (LinearLayout) findViewById(R.id.ll_new_friend);
        
        mPromptAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        
        mCreateChatButton.setOnClickListener(this);
        
        mEditorClearButton.setOnClickListener(this);
        
        mPromptAddFriend.setOnClickListener(this);
        
        mListSearchEditor.addTextChangedListener(this);
        
        // 设置消息会话列表原单击、长单击事件监听器
        mChatListView.setOnItemClickListener(this);
        mChatListView.setOnItemLongClickListener(this);
        
        // 在滑动会话列表时，设置虚拟软键盘隐藏
        mChatListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mListSearchEditor != null && mListSearchEditor.isFocused() && mListSearchEditor.getWindowToken() != null)
                {
                    inputManager.hideSoftInputFromWindow(mListSearchEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // reports item clicks after the keyboard is hidden.
                return false;
            }
        });
        
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.create_chat_prompt);
        
        // 创建一个span
        ImageSpan imgSpan = new ImageSpan(this, b, ImageSpan.ALIGN_BASELINE);
        
        String text = getString(R.string.str_msg_oper_guide);
        
        // The resource text must contain a "$": its first occurrence is the single character the
        // icon span covers, and with none indexOf gives -1 and setSpan rejects the negative range.
        int index = text.indexOf("$");
        
        // 创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
        SpannableString spanString = new SpannableString(text);
        
        // 替换指定的字符串
        spanString.setSpan(imgSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        mPrompt.setText(spanString);
        
        Bitmap f = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chatting_action);
        
        // 创建一个span
        ImageSpan imgSpanAddFriend = new ImageSpan(this, f, ImageSpan.ALIGN_BASELINE);
        
        String text_addfriend = getString(R.string.str_msg_oper_guide_addf);
        
        // Same "$" rule as the chat prompt, applied to the add-friend guide text with its own
        // icon.
        int index_addfriend = text_addfriend.indexOf("$");
        
        // 创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
        SpannableString spanString_addfriend = new SpannableString(text_addfriend);
        
        // 替换指定的字符串
        spanString_addfriend.setSpan(imgSpanAddFriend, index_addfriend, index_addfriend + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        mPromptAddFriend.setText(spanString_addfriend);
        
        UcsLog.d(TAG, " RecentContactActivity initWidget end");
    }
    
    /**
     * 加载会话列表内容
     */
    private void initData()
    {
        // Without a logged-in user only a log line is written and every view keeps the state the
        // previous call left. Otherwise it updates the disconnect banner, clears gated-launch
        // info, loads or re-searches the list, sorts it, shows one of four views, and finally
        // posts code 105 to the main activity's handler when that handler exists.
        UcsLog.d(TAG, "[initData] start ");
        
        UcsUser loginUser = MainService.getUcsUser();
        
        if (loginUser == null)
        {
            UcsLog.d(TAG, "[initData]loginUser == null:call [loginFailed] start 1003");
            
        }
        else
        {
            UcsLog.d(TAG, "RecentContactActivity.java initData() NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag
                            + ", MainService.linkLostTimes=" + MainService.linkLostTimes + ", MainService.isAutoLogin=" + MainService.isAutoLogin
                            + ", OcxNative.jni_bGetUserStatus()=" + OcxNative.jni_bGetUserStatus());
            
            // 根据网络状态和登录状态来决定提示什么内容
            if (!NetWorkReceiver.isNetworkAvailable())
            {
                // The banner checks run in priority order: no network shows type 1, else a
                // recorded link loss shows type 2, else a completed login hides it. If none
                // applies, for example network up and no link loss but not logged in, the banner
                // is left as it was.
                changeNetworkNotify(1);
            }
            else if (MainService.linkLostTimes > 0)
            {
                // 有断链记录，说明服务器出问题
                changeNetworkNotify(2);
            }
            else if (NetWorkConstant.HAS_LOGIN == NetWorkConstant.loginFlag)
            {
                changeNetworkNotify(0);
            }
            
            String loginAccount = MainService.getCurrentAccount();
            
            UcsLog.d(TAG, "[initData] loginAccount=" + loginAccount);
            
            GatedLaunchManager.delGatedLaunchInfo();
            
            if (!isSearch)
            {
                // Full list for the current account, read fresh from SessionSnapShotUtil on each
                // refresh.
                imDialogueList = SessionSnapShotUtil.getList(loginAccount);
            }
            else
            {
                // In search mode the stored keyword is searched again; searchImDialogueList also
                // assigns imDialogueList and updates the adapter itself. If the stored keyword is
                // empty it leaves search mode and calls initData recursively before returning the
                // full list.
                imDialogueList = searchImDialogueList(keyword);
            }
            
            // Sorts in place with the reverse of SessionSnapShot's natural ordering, so the
            // snapshot that compares greatest is listed first; null and empty lists are left
            // alone.
            if (null != imDialogueList && imDialogueList.size() > 0)
            {
                // 排序（逆序）
                Collections.sort(imDialogueList, Collections.reverseOrder());
            }
            
            UcsLog.d(TAG, "[initData] imDialogueList=" + imDialogueList + ", MainService.isNewFriendsInfoFreshed="
                            + MainService.isNewFriendsInfoFreshed);
            
            // 获取的会话集合至少有一个时，或者当前是搜索状态，则显示搜索布局
            if (imDialogueList != null && (imDialogueList.size() > 0 || isSearch == true))
            {
                // Search mode keeps the list and search bar visible even with zero matches, so the
                // box the user is typing in is not hidden.
                UcsLog.d(TAG, "have message");
                
                // Marking friend info refreshed means that if the list later becomes empty and
                // there are no cached friends, the add-friend prompt is shown instead of the
                // loading view.
                MainService.isNewFriendsInfoFreshed = true;
                
                // 隐藏掉加载数据界面
                mChatListLoadLayout.setVisibility(View.GONE);
                // 显示消息搜索界面
                mListSearchLayout.setVisibility(View.VISIBLE);
                // 显示会话列表部分
                mChatListView.setVisibility(View.VISIBLE);
                // 隐藏新会话提示部分
                mNewChatLayout.setVisibility(View.GONE);
                // 隐藏新好友提示部分
                mAddFriendLayout.setVisibility(View.GONE);
                
                // First display creates the adapter with the handler; every later refresh reuses
                // it.
                if (null == mChatListAdapter)
                {
                    mChatListAdapter = new ChatListItemAdapter(this, imDialogueList, true, handler);
                    
                    mChatListAdapter.setSearchText(keyword);
                    
                    mChatListView.setAdapter(mChatListAdapter);
                    
                    mChatListAdapter.notifyDataSetChanged();
                }
                else
                {
                    mChatListAdapter.setSearchText(keyword);
                    mChatListAdapter.setData(imDialogueList);
                    mChatListAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                UcsLog.d(TAG, "no message");
                
                // Checked before the refreshed flag, so any cached friend leads to the start-chat
                // prompt rather than the add-friend prompt.
                if (DataCacheService.getFriendUriList().size() > 0)
                {
                    UcsLog.d(TAG, "mNewChatLayout.setVisibility(View.VISIBLE)");
                    
                    // 已有好友但没有会话，显示新会话提示
                    MainService.isNewFriendsInfoFreshed = true;
                    
                    mChatListLoadLayout.setVisibility(View.GONE);
                    // 隐藏消息搜索界面
                    mListSearchLayout.setVisibility(View.GONE);
                    // 隐藏会话列表部分
                    mChatListView.setVisibility(View.GONE);
                    // 显示新会话提示部分
                    mNewChatLayout.setVisibility(View.VISIBLE);
                    // 隐藏新好友提示部分
                    mAddFriendLayout.setVisibility(View.GONE);
                }
                else if (MainService.isNewFriendsInfoFreshed)
                {
                    // No conversations and no cached friends, but friend info already counts as
                    // refreshed, so only the add-friend prompt is shown.
                    UcsLog.d(TAG, "mAddFriendLayout.setVisibility(View.VISIBLE)");
                    mChatListLoadLayout.setVisibility(View.GONE);
                    // 隐藏消息搜索界面
                    mListSearchLayout.setVisibility(View.GONE);
                    // 隐藏会话列表部分
                    mChatListView.setVisibility(View.GONE);
                    // 隐藏新会话提示部分
                    mNewChatLayout.setVisibility(View.GONE);
                    // 显示新好友提示部分
                    mAddFriendLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    UcsLog.d(TAG, "mChatListLoadLayout.setVisibility(View.VISIBLE)");
                    UcsLog.d(TAG, "isMsgLoadTimeInit=" + isMsgLoadTimeInit);
                    
                    // Loading view: the first time it is reached the 30-second timeout is armed.
                    // Example: a first load with no data shows the loading view; if no roster
                    // change arrives within 30 seconds, the timeout marks friend info refreshed
                    // and calls initData, which then shows the add-friend prompt if there are
                    // still no friends or conversations.
                    if (!isMsgLoadTimeInit)
                    {
                        isMsgLoadTimeInit = true;
                        
                        addNewFriendTimer = new Timer();
                        
                        // The task runs on the Timer's own thread, so it only posts a message; the
                        // handler was created on the main thread and does the view work there.
                        addNewFriendTask = new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                UcsLog.d(TAG, "sendMessage MSG_MOA_MSGLOAD_TIMEOUT");
                                
                                Message msg = Message.obtain();
                                msg.what = MSG_MOA_MSGLOAD_TIMEOUT;
                                handler.sendMessage(msg);
                            }
                        };
                        
                        // A single run after 30 * 1000 = 30000 ms; the long literal keeps the
                        // delay arithmetic in long.
                        addNewFriendTimer.schedule(addNewFriendTask, 30 * 1000L);
                    }
                    
                    // 显示加载数据界面
                    mChatListLoadLayout.setVisibility(View.VISIBLE);
                    // 隐藏消息搜索界面
                    mListSearchLayout.setVisibility(View.GONE);
                    // 隐藏会话列表部分
                    mChatListView.setVisibility(View.GONE);
                    // 隐藏新会话提示部分
                    mNewChatLayout.setVisibility(View.GONE);
                    // 隐藏新好友提示部分
                    mAddFriendLayout.setVisibility(View.GONE);
                }
            }
            
            // Read on each refresh because the field is static and may be null; code 105 is posted
            // after every refresh that reaches this point, and nothing is sent when the field is
            // null.
            Handler moaMainHandler = com.talletia.softda.moa.main.MainActivity.mainHandler;
            
            if (null != moaMainHandler)
            {
                UcsLog.d(TAG, "[initData] moaMainHandler:" + moaMainHandler);
                
                Message message = Message.obtain();
                message.what = 105;
                moaMainHandler.sendMessage(message);
            }
            else
            {
                UcsLog.d(TAG, "[initData] moaMainHandler is null !");
            }
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // Dispatches on the clicked view's id; ids not listed fall to an empty default.
        switch (view.getId())
        {
            // 如果是创建新会话按钮
            case R.id.create_chat_btn:
            {
                Intent intent = new Intent(this, SelectFriendsChatActivity.class);
                
                startActivity(intent);
            }
                break;
            
            // 清空搜索框
            case R.id.list_search_clear_button:
            {
                // Emptying the text fires afterTextChanged, which runs searchImDialogueList with
                // the empty key; that hides this button, leaves search mode and reloads the full
                // list.
                mListSearchEditor.setText("");
            }
                break;
            case R.id.tv_add_friend:
            {
                Intent intent = new Intent(this, AddFriendsActivity.class);
                startActivity(intent);
            }
                break;
            default:
            {
                
            }
                break;
        }
    }
    
    /**
     * Every edit reruns the search on the main thread, including a full reload of the account's
     * snapshots; the returned list is ignored because searchImDialogueList updates the field and
     * the adapter itself.
     */
    @Override
    public void afterTextChanged(Editable searchText)
    {
        if (null == searchText)
        {
            UcsLog.d(TAG, "afterTextChanged searchText is null");
            return;
        }
        searchImDialogueList(searchText.toString());
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }
    
    /**
     * Opens the conversation for the tapped row; positions at or past the list size are ignored.
     * messageType 20 opens PubAccMsgActivity with the sender uri, 23 shows the gated-launch
     * dialog, and any other type opens ChattingActivity with the session uri, adding ChatType only
     * for sessionType 0 or 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UcsLog.d(TAG, "onItemClick arg2[" + position + "]arg3[" + id + "]");
        
        // 如果选中的是会话列表中的某一项
        if (imDialogueList != null && position < imDialogueList.size())
        {
            // Indexes the list last assigned, which in search mode is the filtered result, the
            // same list the adapter was given.
            SessionSnapShot msg = imDialogueList.get(position);
            
            UcsLog.d(TAG, "onItemClick arg2[" + position + "]msg.senderUri[" + msg.senderUri + "]sessionUri[" + msg.sessionUri + "]msg.messageType["
                            + msg.messageType + "]");
            
            Intent intent = null;
            
            // 公众号会话
            if (msg.messageType == 20)
            {
                intent = new Intent(this, PubAccMsgActivity.class);
                
                intent.putExtra("pubAccId", msg.senderUri);
                intent.putExtra("jumpFrom", getString(R.string.msg));
            }
            // 灰度升级会话
            else if (msg.messageType == 23)
            {
                // No intent is built for this type, so the startActivity step below is skipped and
                // only the unread reset and redraw run.
                GatedLaunchManager.getInstance().showNoticeDialog(RecentContactActivity.this, handler);
            }
            else
            {
                // 根据会话类型创建消息会话界面
                intent = new Intent(this, ChattingActivity.class);
                
                // 如果是群组会话，则界面传入聊天类型ChatType标识为群组会话
                if (1 == msg.sessionType)
                {
                    intent.putExtra("ChatType", 1);
                }
                else if (0 == msg.sessionType)
                {
                    intent.putExtra("ChatType", 0);
                }
                
                intent.putExtra("DialogueURI", msg.sessionUri);
            }
            
            // The unread count is cleared only on this in-memory snapshot; nothing in this method
            // stores it, and the adapter is refreshed so the row redraws without its count.
            if (msg.unreadCount > 0)
            {
                msg.unreadCount = 0;
            }
            
            if (null != mChatListAdapter)
            {
                mChatListAdapter.notifyDataSetChanged();
            }
            
            // 如果跳转界面变量不为空再启动界面
            if (null != intent)
            {
                startActivity(intent);
            }
        }
    }
    
    /**
     * Long press opens the delete dialog. Public-account rows pass the sender uri with type -1 and
     * their display name; group and single rows pass the session uri with type 1 or 0 and an empty
     * name; rows matching none of these get no dialog. Returning true consumes the press, so no
     * item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < imDialogueList.size())
        {
            SessionSnapShot msg = imDialogueList.get(position);
            
            if (msg.messageType == 20)
            {
                showOptDialog(msg, msg.senderUri, -1, msg.messageType, msg.displayName);
            }
            else if (1 == msg.sessionType)
            {
                showOptDialog(msg, msg.sessionUri, 1, msg.messageType, "");
            }
            else if (0 == msg.sessionType)
            {
                showOptDialog(msg, msg.sessionUri, 0, msg.messageType, "");
            }
        }
        
        return true;
    }
    
    /**
     * 刷新网络或服务器状态
     * 
     * @param type
     *            类型
     */
    private void changeNetworkNotify(int type)
    {
        // Type 1 shows the no-network text, 2 the server-error text, and every other value,
        // including 0, hides the banner.
        UcsLog.d(TAG, "Enter into changeNetworkNotify(type=" + type + ")... ");
        
        if (1 == type)
        {
            mDisconnectTipTextView.setText(getString(R.string.str_connnect_wrong_tip));
            mDisconnectLayout.setVisibility(View.VISIBLE);
        }
        else if (2 == type)
        {
            mDisconnectTipTextView.setText(getString(R.string.str_connnect_server_error));
            mDisconnectLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mDisconnectLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 判断activity是否运行在前台
     * 
     * @param context
     *            入参指定运行界面
     * @return boolean 返回运行在前台的情形
     */
    private boolean isRunningForeground(Context context)
    {
        // Compares the package of the top activity in the first task getRunningTasks returns with
        // this app's package, so the result is true whenever any screen of this app is on top, not
        // only this one.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 显示操作对话框
     * 
     * @param msg
     *            参数对话消息快照
     * @param uri
     *            会话或公众号的uri
     * @param type
     *            会话类型
     * @param messageType
     *            消息类型
     * @param displayName
     *            公众号显示名称
     */
    private void showOptDialog(final SessionSnapShot msg, final String uri, final int type, final int messageType, String displayName)
    {
        // 创建会话删除对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Builds a fresh dialog on every call and stores it in msgDialog, replacing any earlier
        // reference.
        msgDialog = builder.create();
        
        Window window_update = msgDialog.getWindow();
        
        // show must come before setContentView: AlertDialog builds its own content when first
        // shown, which would replace a layout set earlier.
        msgDialog.show();
        
        // 设置控件显示
        window_update.setContentView(R.layout.dlg_delete_msgandfriend);
        
        TextView delete_chat = (TextView) window_update.findViewById(R.id.tv_delete_msgandfriend);
        
        TextView btn_cancel = (TextView) window_update.findViewById(R.id.btn_cancel);
        
        TextView fend_name = (TextView) window_update.findViewById(R.id.tv_name);
        
        TextView fend_workno = (TextView) window_update.findViewById(R.id.tv_workno);
        
        // 设置标题
        delete_chat.setText(R.string.delete_thischat);
        
        // Name line: public accounts use the given display name, single chats the contact's
        // displayName or else realName plus the number taken from the uri, and groups the cached
        // group name, falling back to the default group title. The messageType test comes first
        // because public-account rows are passed with type -1.
        if (messageType == 20)
        {
            String name = displayName;
            fend_name.setText(name);
        }
        else if (0 == type)
        {
            // 如果是单发模式 就显示用户信息
            String name = "";
            
            ImUser imuser = ImUser.getImUser(uri);
            
            if (null != imuser)
            {
                if (!SystemUtil.isNullOrEmpty(imuser.displayName))
                {
                    name = imuser.displayName;
                }
                else
                {
                    name = imuser.realName;
                }
            }
            
            fend_name.setText(name);
            
            fend_workno.setText(SystemUtil.getUsernameFromUriNumber(uri));
        }
        else
        {
            // 备注组名默认为（群聊）
            String groupName;
            
            GroupInfo groupInfo = DataCacheService.getGroupInfo(uri);
            
            String defaultName = getString(R.string.str_group_chat_title);
            
            if (null == groupInfo)
            {
                groupName = defaultName;
            }
            else
            {
                groupName = groupInfo.getGroupName(defaultName);
            }
            
            // 显示与消息会话界面一致的群名称
            fend_name.setText(groupName);
        }
        
        // Confirm: dismiss, delete the stored history (public-account messages by id, or chat
        // history by uri and type), remove the snapshot from the shown list, then reload through
        // initData so the adapter reflects what is in storage.
        delete_chat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 如果确定按钮被点击，那么
                msgDialog.dismiss();
                
                // 清空数据库历史会话记录
                if (messageType == 20)
                {
                    PublicAccountUtil.deletePubAccMsgByPubAccId(1, uri);
                }
                else
                {
                    ImUtil.delChatHistory(uri, type);
                }
                
                if (imDialogueList != null && imDialogueList.contains(msg))
                {
                    imDialogueList.remove(msg);
                }
                
                // 刷新会话列表
                initData();
                
                Toast.makeText(RecentContactActivity.this, R.string.str_friends_clear_finish, Toast.LENGTH_SHORT).show();
            }
        });
        
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 如果取消按钮被点击，则关闭会话删除对话框
                msgDialog.dismiss();
            }
        });
        
        // Tapping outside the dialog closes it without deleting anything.
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.show();
    }
    
    /**
     * 刷新会话列表
     */
    private void refreshList()
    {
        // 加载会话列表
        initData();
    }
    
    /**
     * Clearing the text goes through afterTextChanged and searchImDialogueList before refreshList
     * reloads the list with initData.
     */
    @Override
    public void onRefresh()
    {
        UcsLog.d(TAG, "[onRefresh]");
        mListSearchEditor.setText("");
        refreshList();
    }
    
    @Override
    public void onLoadMore()
    {
        
    }
    
    /**
     * 通知非搜索列表内容刷新
     */
    private void notifyDataSetChangedNoSearch()
    {
        // In search mode the adapter is not refreshed here, so roster and group updates reach a
        // filtered list only on the next search or initData.
        if (!isSearch && null != mChatListAdapter)
        {
            mChatListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 消息内容搜索
     * 
     * @param searchKey
     *            参数搜索关键字
     */
    private List<SessionSnapShot> searchImDialogueList(String searchKey)
    {
        // For a non-empty key: trim it, enter search mode, reload the full account list and keep
        // the snapshots that match, then show a copy of the matches. For an empty key: leave
        // search mode and reload through initData. Either way the method returns the list now held
        // in imDialogueList.
        keyword = searchKey;
        
        // The emptiness test runs before trimming, so a key of only spaces still enters search
        // mode; it trims to "", and since every string contains "", each snapshot that reaches a
        // contains test with a non-null value matches.
        if (!SystemUtil.isNullOrEmpty(keyword))
        {
            mEditorClearButton.setVisibility(View.VISIBLE);
            
            // 查询的时候，将输入关键字去掉先后空格
            keyword = keyword.trim();
            
            isSearch = true;
            tempList.clear();
            
            // 备注组名默认为（群聊）
            String groupName;
            String defaultName = getString(R.string.str_group_chat_title);
            
            // The full list is reloaded on every keystroke rather than filtering the previous
            // result, so deleting characters widens the matches again.
            imDialogueList = SessionSnapShotUtil.getList(MainService.getCurrentAccount());
            
            for (SessionSnapShot msg : imDialogueList)
            {
                UcsLog.d(TAG, "msg.messageType =" + msg.messageType);
                UcsLog.d(TAG, "msg.displayName =" + msg.displayName);
                UcsLog.d(TAG, "keyword =" + keyword);
                
                // Public-account and gated-launch rows match on display name, else on last message
                // content; continue skips the session checks below for them.
                if (msg.messageType == 20)
                {
                    // 公众号会话搜索处理
                    if (null != msg.displayName && !SystemUtil.isNullOrEmpty(msg.displayName) && msg.displayName.contains(keyword))
                    {
                        // 将搜索到的最终结果集加入列表
                        tempList.add(msg);
                    }
                    // 搜索内容与消息列表显示的内容一致
                    else if (null != msg.content && !SystemUtil.isNullOrEmpty(msg.content) && msg.content.contains(keyword))
                    {
                        // 将搜索到的最终结果集加入列表
                        tempList.add(msg);
                    }
                    continue;
                }
                else if (msg.messageType == 23)
                {
                    // 灰度升级会话搜索处理
                    if (null != msg.displayName && !SystemUtil.isNullOrEmpty(msg.displayName) && msg.displayName.contains(keyword))
                    {
                        // 将搜索到的最终结果集加入列表
                        tempList.add(msg);
                    }
                    // 搜索内容与消息列表显示的内容一致
                    else if (null != msg.content && !SystemUtil.isNullOrEmpty(msg.content) && msg.content.contains(keyword))
                    {
                        // 将搜索到的最终结果集加入列表
                        tempList.add(msg);
                    }
                    continue;
                }
                
                String crUriStr = msg.sessionUri;
                
                // Group rows count a name match only when cached group info exists, so the default
                // title alone never matches; failing that, only rows with messageType 0 are tested
                // against their content.
                if (1 == msg.sessionType && null != crUriStr && crUriStr.length() > 0)
                {
                    // 如果是群组会话，获取群组名称
                    GroupInfo groupInfo = DataCacheService.getGroupInfo(crUriStr);
                    
                    if (null == groupInfo)
                    {
                        groupName = defaultName;
                    }
                    else
                    {
                        groupName = groupInfo.getGroupName(defaultName);
                    }
                    
                    if ((null != groupInfo) && !SystemUtil.isNullOrEmpty(groupName) && groupName.contains(keyword))
                    {
                        // 将群组会话存入集合
                        tempList.add(msg);
                        continue;
                    }
                    else if (0 == msg.messageType && msg.content.contains(keyword))
                    {
                        tempList.add(msg);
                    }
                    
                    continue;
                }
                else if (0 == msg.sessionType && null != crUriStr && crUriStr.length() > 0)
                {
                    // Single rows with a known user match on displayName, realName or pinyinName;
                    // pinyinName is compared with the upper-cased key, so "li" matches a pinyin
                    // name containing "LI". Every other text comparison here is case-sensitive.
                    if (MainService.ImUserMap.containsKey(msg.senderUri))
                    {
                        ImUser imUser = ImUser.getImUser(msg.senderUri);
                        // 如果是个人会话，获取个人用户信息
                        if (null != imUser && ((null != imUser.displayName && imUser.displayName.contains(keyword))
                                        || (null != imUser.realName && imUser.realName.contains(keyword)) || (null != imUser.pinyinName && imUser.pinyinName
                                        .contains(keyword.toUpperCase()))))
                        {
                            // 将个人信息存入集合
                            tempList.add(msg);
                        }
                        
                        else if (0 == msg.messageType && msg.content.contains(keyword))
                        {
                            tempList.add(msg);
                        }
                        continue;
                    }
                    else
                    {
                        // 按发送者号码或最后一条消息内容匹配搜索关键字
                        String name = msg.senderUri.split("@")[0].split(":")[1];
                        // Unknown senders match on the number part of senderUri: for
                        // "sip:1234@host", splitting at "@" gives "sip:1234" and splitting that at
                        // ":" gives "1234", so the uri needs a ":" before the "@". Rows whose
                        // sessionType is neither 0 nor 1, or whose session uri is empty, match
                        // nothing.
                        if (name.contains(keyword))
                        {
                            tempList.add(msg);
                        }
                        else if (null != msg.content && msg.content.contains(keyword))
                        {
                            tempList.add(msg);
                        }
                    }
                    
                }
                
            }
            
            // 更新界面
            if (null != tempList)
            {
                // clone gives a shallow copy, so the adapter's list and tempList are separate
                // lists holding the same snapshots.
                imDialogueList = (ArrayList<SessionSnapShot>) tempList.clone();
            }
            else
            {
                imDialogueList = new ArrayList<SessionSnapShot>();
            }
            
            // When no adapter exists yet the result is only stored; the next initData creates the
            // adapter and displays it.
            if (null != mChatListAdapter)
            {
                mChatListAdapter.setSearchText(keyword);
                mChatListAdapter.setData(imDialogueList);
                mChatListAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            mEditorClearButton.setVisibility(View.GONE);
            
            isSearch = false;
            
            keyword = "";
            
            // This branch is the one place search mode ends; initData then loads the full list
            // because isSearch is now false.
            initData();
        }
        
        return imDialogueList;
    }
    
    /**
     * 弹出服务器连接失败提示对话框
     * 
     * @param isShow
     *            表示是否需要显示
     * @param errorCode
     *            表示错误码
     */
    private void popConnServerFailDlg(boolean isShow, int errorCode)
    {
        // The error code appears in the dialog as a binary string, for example 5 becomes "101" and
        // 0 becomes "0".
        UcsLog.d(TAG, "Enter into popConnServerFailDlg(isShow=" + isShow + ", errorCode=" + errorCode + ")... ");
        
        String errorCodeBinaryString = Integer.toBinaryString(errorCode);
        UcsLog.d(TAG, "errorCodeBinaryString=" + errorCodeBinaryString);
        
        // The dialog is built once and reused, and later calls only show or hide it. Each show
        // request sets its content text with the current error code. A hide
        // request before it exists returns without building it.
        if (null == socketConnFailconfirmDlg)
        {
            if (false == isShow)
            {
                return;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(RecentContactActivity.this);
            
            // The dialog is not cancelable and its key listener consumes every key, so the back
            // key does nothing and only the buttons, a hide request or onDestroy close it.
            socketConnFailconfirmDlg = builder.create();
            
            // 获取界面对象
            Window conformWnd = socketConnFailconfirmDlg.getWindow();
            
            // 设置不可关闭
            socketConnFailconfirmDlg.setCancelable(false);
            // 显示对话框
            socketConnFailconfirmDlg.show();
            // 设置对话框布局
            conformWnd.setContentView(R.layout.dlg_confirm_notice);
            
            // 确认框标题控件
            TextView tv_dlg_title = (TextView) conformWnd.findViewById(R.id.tv_dlg_title);
            tv_dlg_title.setText(R.string.str_common_title_notice);
            // The title text is set but the title view is hidden.
            tv_dlg_title.setVisibility(View.GONE);
            
            // 确认框内容控件
            TextView tvContent = (TextView) conformWnd.findViewById(R.id.tv_dlg_txt);
            tvContent.setText(getString(R.string.str_connnect_server_error) + "(" + errorCodeBinaryString + ")" + ", "
                            + getString(R.string.str_check_network_setting_hint));
            
            // 隐藏单按钮布局
            RelativeLayout rl_one_option = (RelativeLayout) conformWnd.findViewById(R.id.rl_one_option);
            // Only the two-button layout is shown; the reconnect button of the one-button layout
            // is still configured below but sits in the hidden layout.
            rl_one_option.setVisibility(View.GONE);
            
            // 单按钮布局中的重连按钮
            TextView tv_confirm = (TextView) conformWnd.findViewById(R.id.tv_confirm);
            tv_confirm.setText(R.string.str_reconnect_server);
            
            // 显示双按钮布局
            RelativeLayout rl_two_option = (RelativeLayout) conformWnd.findViewById(R.id.rl_two_option);
            rl_two_option.setVisibility(View.VISIBLE);
            
            // 重启按钮
            TextView tv_ok = (TextView) conformWnd.findViewById(R.id.tv_ok);
            tv_ok.setText(R.string.str_reboot_moa);
            
            // 重连按钮
            TextView tv_cancel = (TextView) conformWnd.findViewById(R.id.tv_cancel);
            tv_cancel.setText(R.string.str_reconnect_server);
            
            // 重启按钮
            tv_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UcsLog.d(TAG, "user click reboot button, so moa app will reboot.");
                    
                    // Reboot goes straight to MainService.rebootMOA; the dialog is not hidden
                    // first.
                    MainService.rebootMOA();
                }
            });
            
            // 重连按钮
            tv_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reconnect: hide the dialog, pull linkLostTimes to one below the maximum when
                    // it has reached it, clear the check flag and start a new login. Example: with
                    // a maximum of 3 and 5 losses recorded, the count becomes 2, so one more loss
                    // reaches the threshold and can start a fresh check.
                    socketConnFailconfirmDlg.hide();
                    
                    UcsLog.d(TAG, "user click reconnect button, so reset linkLostMaxTimes.");
                    
                    // 发起重鉴权
                    if (MainService.linkLostTimes >= MainService.linkLostMaxTimes)
                    {
                        MainService.linkLostTimes = MainService.linkLostMaxTimes - 1;
                    }
                    
                    isHasEvokedSocketCheck = false;
                    
                    WatchHandler.getInstance().autoSingleThreadLogin();
                }
            });
            
            tv_confirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same steps as the reconnect button of the two-button layout.
                    socketConnFailconfirmDlg.hide();
                    
                    UcsLog.d(TAG, "user click reconnect button, so reset linkLostTimes.");
                    
                    // 发起重鉴权
                    if (MainService.linkLostTimes >= MainService.linkLostMaxTimes)
                    {
                        MainService.linkLostTimes = MainService.linkLostMaxTimes - 1;
                    }
                    
                    isHasEvokedSocketCheck = false;
                    
                    WatchHandler.getInstance().autoSingleThreadLogin();
                }
            });
            
            // 监听对话框按键事件，屏蔽所有按键
            socketConnFailconfirmDlg.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Returning true marks every key event as handled, including back.
                    return true;
                }
            });
            
        }
        
        if (true == isShow)
        {
            // The content text is rewritten on every show request so the latest error code is
            // displayed; on the first call it repeats the text set during construction.
            TextView tvContentNow = (TextView) socketConnFailconfirmDlg.getWindow().findViewById(R.id.tv_dlg_txt);
            tvContentNow.setText(getString(R.string.str_connnect_server_error) + "(" + errorCodeBinaryString + ")" + ", "
                            + getString(R.string.str_check_network_setting_hint));
            socketConnFailconfirmDlg.show();
        }
        else
        {
            // hide keeps the dialog object for reuse; only onDestroy dismisses it.
            socketConnFailconfirmDlg.hide();
        }
    }
    
    /**
     * 滚动会话列表到下一个有未读消息的会话
     */
    private void showChatListView()
    {
        // Chooses an unread row to select. Unread positions are collected in ascending order (the
        // map and the list hold the same positions), then each position is tested in order against
        // the visible range, and the first rule that fires selects a row and stops the loop. With
        // no unread rows at all, row 0 is selected.
        if (null == mChatListView)
        {
            UcsLog.d(TAG, "mChatListView is null");
        }
        else
        {
            int i;
            // The count comes from the list view but rows are read from imDialogueList, so both
            // must have the same length.
            int count = mChatListView.getCount();
            int firstVisiblePos = mChatListView.getFirstVisiblePosition();
            int lastVisiblePos = mChatListView.getLastVisiblePosition();
            HashMap<Integer, String> map = new HashMap<Integer, String>();
            ArrayList<Integer> list = new ArrayList<Integer>();
            
            for (i = 0; i < count; i++)
            {
                int unReadCount = imDialogueList.get(i).unreadCount;
                
                if (unReadCount > 0)
                {
                    map.put(i, "" + i);
                }
                
            }
            for (i = 0; i < count; i++)
            {
                int unReadCount = imDialogueList.get(i).unreadCount;
                if (unReadCount > 0)
                {
                    // 将有未读的会话位置信息添加到列表中，并进行排序
                    if (!list.contains(i))
                    {
                        list.add(i);
                    }
                }
            }
            // 排序（顺序）
            if (null != list && list.size() > 0)
            {
                Collections.sort(list);
            }
            
            if (count > 0)
            {
                for (i = 0; i < count; i++)
                {
                    UcsLog.d(TAG, "i=" + i);
                    String posVal = map.get(i);// 位置信息
                    UcsLog.d(TAG, "i posVal=" + posVal);
                    UcsLog.d(TAG, "i lastVisiblePos=" + lastVisiblePos);
                    UcsLog.d(TAG, "i firstVisiblePos=" + firstVisiblePos);
                    if (null != list && list.size() != 0)
                    {
                        if (!SystemUtil.isNullOrEmpty(posVal))
                        {
                            int pos = Integer.valueOf(posVal);
                            
                            // If the last row is already visible, jump back to the first unread
                            // row.
                            if (lastVisiblePos == count - 1)
                            {
                                UcsLog.d(TAG, "lastVisiblePos=" + lastVisiblePos);
                                // 如果已显示到最后一个会话，那么直接跳转到第一个未读会话的位置
                                mChatListView.setSelection(list.get(0));
                                break;
                            }
                            else if (pos >= firstVisiblePos && pos <= lastVisiblePos)
                            {
                                UcsLog.d(TAG, "pos=" + pos);
                                int nextPos = -1;
                                String nextPosVal = map.get(i + 1);
                                
                                if (!SystemUtil.isNullOrEmpty(nextPosVal))
                                {
                                    nextPos = Integer.valueOf(nextPosVal);
                                }
                                // 判断如果新消息为最后一条，则滚到第一个未读会话
                                if (pos == list.get(list.size() - 1))
                                {
                                    // The last unread row is visible, so wrap to the first unread
                                    // row.
                                    mChatListView.setSelection(list.get(0));
                                    break;
                                }
                                else if (pos == firstVisiblePos || pos == lastVisiblePos)
                                {
                                    // An unread row at the edge of the visible range moves on only
                                    // if the next position is also unread; otherwise nextPos stays
                                    // -1 and the loop goes on to the next position.
                                    if (nextPos > 0)
                                    {
                                        mChatListView.setSelection(nextPos);
                                        break;
                                    }
                                }
                                else if (pos > firstVisiblePos)
                                {
                                    // An unread row strictly inside the visible range is selected
                                    // even though it is already on screen. Example: visible rows 0
                                    // to 4 and unread rows 2 and 7 select row 2.
                                    mChatListView.setSelection(i);
                                    break;
                                }
                            }
                            else
                            {
                                // An unread row below the visible range is selected. Example:
                                // visible rows 3 to 6 and unread rows 2 and 7: row 2 is above and
                                // not the last unread, so it is passed over, and row 7 is
                                // selected.
                                if (pos > lastVisiblePos)
                                {
                                    mChatListView.setSelection(i);
                                    break;
                                }
                                else if (pos < firstVisiblePos && pos == list.get(list.size() - 1))
                                {
                                    // Above the visible range and the last unread row: wrap to the
                                    // first unread row.
                                    mChatListView.setSelection(list.get(0));
                                    break;
                                }
                                
                            }
                        }
                        
                    }
                    else
                    {
                        // No unread rows: select row 0; this fires on the first pass of the loop.
                        mChatListView.setSelection(0);
                        break;
                    }
                }
            }
            
        }
    }
    
    /**
     * 最近会话界面消息处理
     */
    public static class RecentContactHandler extends Handler
    {
        
        /**
         * Messages that arrive after the activity is collected are dropped by the null check in
         * handleMessage.
         */
        private WeakReference<RecentContactActivity> mActivity;
        
        // 定义一个上次toast link lost提示时间点
        private long lastToastLinkLostTime;
        
        /**
         * Created on the main thread, so the handler binds to the main looper and every case below
         * runs there. lastToastLinkLostTime starts at 0, so the first server-error toast is not
         * delayed.
         */
        public RecentContactHandler(RecentContactActivity activity)
        {
            mActivity = new WeakReference<RecentContactActivity>(activity);
            
        }
        
        /**
         * Drops null messages and messages arriving after the activity is collected; otherwise
         * dispatches on msg.what, and codes not listed reach the empty default.
         */
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            if (null == msg)
            {
                UcsLog.e(TAG, "RecentContactActivity handleMessage(msg= " + msg + "), param msg is null so return. ");
            }
            else
            {
                UcsLog.d(TAG, "RecentContactActivity Enter into handleMessage(msg.what=" + msg.what + ", msg.obj=" + msg.obj + ", msg.arg1="
                                + msg.arg1 + ", msg.arg2=" + msg.arg2 + ")... ");
                
                RecentContactActivity theActivity = mActivity.get();
                
                if (null == theActivity)
                {
                    UcsLog.d(TAG, "RecentContactActivity because theActivity is null, so return.");
                }
                else
                {
                    // The first group of codes refreshes the banner in the same order initData
                    // uses, except that here, when neither no-network nor link loss applies, the
                    // banner is always hidden. With a link loss, reaching the link-loss maximum
                    // starts at most one check until the flag is cleared.
                    switch (msg.what)
                    {
                        // 登陆成功、网络变化、sokect可用通知
                        case -1:
                        case 1:
                        case 3:
                        case 414:
                        case 200103:
                        case 200201:
                        case 200202:
                        {
                            // 必须先更新网络提示
                            UcsLog.d(TAG, "RecentContactActivity handleMessage(...) change netwrok notify.");
                            
                            // 先判断网络是否可用，再更改界面提示
                            if (!NetWorkReceiver.isNetworkAvailable())
                            {
                                theActivity.changeNetworkNotify(1);
                            }
                            // 如果网络可用，但有断链次数，说明server error
                            else if (MainService.linkLostTimes > 0)
                            {
                                // 更改成服务器网络异常
                                theActivity.changeNetworkNotify(2);
                                
                                long currTime = System.currentTimeMillis();
                                
                                // Example: a toast shown at 100000 ms blocks further toasts until
                                // the current time passes 130000 ms, and none is shown while the
                                // app is not on top.
                                if (currTime - lastToastLinkLostTime > 30000L && theActivity.isRunningForeground(theActivity))
                                {
                                    lastToastLinkLostTime = currTime;
                                    
                                    Toast.makeText(theActivity, R.string.server_conn_error, Toast.LENGTH_SHORT).show();
                                }
                                
                                if (MainService.linkLostTimes >= MainService.linkLostMaxTimes)
                                {
                                    if (false == isHasEvokedSocketCheck)
                                    {
                                        isHasEvokedSocketCheck = true;
                                        
                                        // get socket connection and interact test result.
                                        CheckServerConnTool.getInstance().check2(TAG);
                                    }
                                }
                            }
                            else
                            {
                                // 其余为成功
                                theActivity.changeNetworkNotify(0);
                            }
                            
                            // Only codes 3 and 1, or 414 with arg1 equal to 1, while linkLostTimes
                            // is negative and a check is pending, clear the flag and hide the
                            // failure dialog; hiding returns at once when the dialog was never
                            // built.
                            if ((3 == msg.what || 1 == msg.what || (414 == msg.what && 1 == msg.arg1))
                                            && MainService.linkLostTimes < 0 && isHasEvokedSocketCheck)
                            {
                                UcsLog.d(TAG, "receive login success message, msg.what=" + msg.what
                                                + ", reset isHasEvokedSocketCheck to false and hide hint dlg.");
                                isHasEvokedSocketCheck = false;
                                theActivity.popConnServerFailDlg(false, 0);
                            }
                            
                            break;
                        }
                        // 登陆用户信息更新通知
                        case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:
                        {
                            // Roster change: mark friend info refreshed and cancel a pending load
                            // timeout. initData runs only when a timeout task was still pending,
                            // that is while the loading view's wait was in progress. The user
                            // named by msg.obj, which must be a String, gets isGetSubInfo set, and
                            // a non-search list is redrawn.
                            UcsLog.d(TAG, "RecentContactActivity.java ConstMsgType.MSG_USERINFO_UPDATE:");
                            MainService.isNewFriendsInfoFreshed = true;
                            if (null != theActivity.addNewFriendTimer)
                            {
                                theActivity.addNewFriendTimer.cancel();
                                
                                theActivity.addNewFriendTimer = null;
                            }
                            if (null != theActivity.addNewFriendTask)
                            {
                                theActivity.addNewFriendTask.cancel();
                                
                                theActivity.addNewFriendTask = null;
                                
                                // 刷新会话列表
                                UcsLog.d(TAG, "theActivity.initData() ... ");
                                theActivity.initData();
                            }
                            String userUri = (String) msg.obj;
                            if (MainService.ImUserMap.get(userUri) != null)
                            {
                                MainService.ImUserMap.get(userUri).isGetSubInfo = true;
                            }
                            
                            theActivity.notifyDataSetChangedNoSearch();
                        }
                            break;
                        
                        // These codes only redraw the current rows; the list is not reloaded, and
                        // in search mode nothing is redrawn.
                        case ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP:
                        case 9992:
                        case 140104:
                        {
                            String obj = (String) msg.obj;
                            
                            theActivity.notifyDataSetChangedNoSearch();
                        }
                            break;
                        // These codes reload the whole list through initData.
                        case 21:
                        case ImUiCallbackInterfaceImpl.MSG_INVITED_TO_PUBLIC_GROUP:
                        case 100111:// 状态改变需要刷新界面
                        {
                            theActivity.initData();
                        }
                            break;
                        
                        case 64:
                        {
                            Toast.makeText(theActivity, theActivity.getString(R.string.toast_create_group_failure_retry), Toast.LENGTH_SHORT)
                                            .show();
                        }
                            break;
                        
                        // 群已达到群聊最大人数时的提示
                        case 32:
                        {
                            // msg.obj is the group name formatted into the toast text; codes 4131
                            // and 412 follow the same pattern with their own strings.
                            String groupName = (String) msg.obj;
                            
                            String str = String.format(theActivity.getString(R.string.toast_group_chat_reach_max_num), groupName);
                            
                            Toast.makeText(theActivity, str, Toast.LENGTH_SHORT).show();
                        }
                            break;
                            
                        case 4131:
                        {
                            String groupName = (String) msg.obj;
                            
                            String str = String.format(theActivity.getString(R.string.toast_group_chat_member_reach_max_num), groupName);
                            
                            Toast.makeText(theActivity, str, Toast.LENGTH_SHORT).show();
                        }
                            break;
                        case 412:
                        {
                            String disPlayName = (String) msg.obj;
                            
                            String str = String.format(theActivity.getString(R.string.toast_group_chat_member_joing_reach_max_num), disPlayName);
                            
                            Toast.makeText(theActivity, str, Toast.LENGTH_SHORT).show();
                        }
                            break;
                        case ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP:
                        {
                            // Reload only when the quit succeeded and the bundle carries the group
                            // uri; a failed quit or a missing uri changes nothing.
                            int resultCode = msg.arg1;
                            
                            Bundle bundle = msg.getData();
                            String groupUri = null;
                            if (bundle != null)
                            {
                                groupUri = bundle.getString("uri");
                                if (resultCode == ImUiCallbackInterfaceImpl.RESULT_OK && null != groupUri)
                                {
                                    theActivity.initData();
                                }
                            }
                        }
                            break;
                        case 160102:
                        {
                            // Scrolls back to the first row.
                            theActivity.mChatListView.setSelection(0);
                        }
                            break;
                        case 190201:
                        {
                            // Missing data leaves iHttpCode 0, which matches no branch below. 304
                            // and 404 both delete the snapshot keyed by "GLF_" plus the current
                            // account when it exists, then reload; 200 passes the version,
                            // download uri, size and info to dealGatedLaunch; any other code does
                            // nothing.
                            Bundle data = msg.getData();
                            int iHttpCode = 0;
                            String strGrayVersion = "";
                            String strDownloadUri = "";
                            String strDownloadSize = "";
                            String strGrayVerInfo = "";
                            
                            if (null != data)
                            {
                                iHttpCode = data.getInt("iHttpCode");
                                strGrayVersion = data.getString("strGrayVersion");
                                strDownloadUri = data.getString("strDownloadUri");
                                strDownloadSize = data.getString("strDownloadSize");
                                strGrayVerInfo = data.getString("strGrayVerInfo");
                            }
                            
                            UcsLog.d(TAG, " iHttpCode [" + iHttpCode + "] strGrayVersion[" + strGrayVersion + "] strDownloadUri[" + strDownloadUri
                                            + "] strDownloadSize[" + strDownloadSize + "] strGrayVerInfo[" + strGrayVerInfo + "]");
                            
                            if (304 == iHttpCode)
                            {
                                SessionSnapShot ssShot = SessionSnapShotUtil.getSessionSnapShot("GLF_"
                                                + MainService.getCurrentAccount(), MainService.getCurrentAccount());
                                
                                if (null != ssShot)
                                {
                                    SessionSnapShotUtil.deleteChatHistoryBySession("GLF_" + MainService.getCurrentAccount());
                                    theActivity.initData();
                                }
                                
                            }
                            else if (404 == iHttpCode)
                            {
                                SessionSnapShot ssShot = SessionSnapShotUtil.getSessionSnapShot("GLF_"
                                                + MainService.getCurrentAccount(), MainService.getCurrentAccount());
                                
                                if (null != ssShot)
                                {
                                    SessionSnapShotUtil.deleteChatHistoryBySession("GLF_" + MainService.getCurrentAccount());
                                    theActivity.initData();
                                }
                                
                            }
                            else if (200 == iHttpCode)
                            {
                                GatedLaunchManager.dealGatedLaunch(strGrayVersion, strDownloadUri, strDownloadSize, strGrayVerInfo);
                            }
                            
                            break;
                        }
                        
                        // 双击主页签消息回调处理
                        case 160103:
                        {
                            // Selects an unread row by the rules of showChatListView.
                            theActivity.showChatListView();
                            UcsLog.d(TAG, "RecentContactActivity MSG_CHAT_TAB_DOUBLECLICK_NOTIFY");
                        }
                            break;
                        case MSG_MOA_MSGLOAD_TIMEOUT:
                        {
                            UcsLog.d(TAG, "MSG_MOA_MSGLOAD_TIMEOUT:");
                            
                            // Timeout: mark friend info refreshed, drop the timer and task, and
                            // reload. Since the flag is now set, an empty list shows the
                            // add-friend or start-chat prompt instead of the loading view, and
                            // isMsgLoadTimeInit keeps the timer from being armed again.
                            MainService.isNewFriendsInfoFreshed = true;
                            
                            if (null != theActivity.addNewFriendTimer)
                            {
                                theActivity.addNewFriendTimer.cancel();
                            }
                            
                            theActivity.addNewFriendTimer = null;
                            
                            theActivity.addNewFriendTask = null;
                            
                            theActivity.initData();
                        }
                            break;
                        
                        case 200104:
                        {
                            UcsLog.d(TAG, "RecentContactActivity handleMessage(...) ConstMsgType.MSG_UNABLE_CONN_SERVER_DLG_NOTICE:");
                            
                            // 先获取服务器是否连通状态
                            boolean isServerConnOk = (1 == msg.arg1) ? true : false;
                            
                            // 再获取物理网络是否连通状态
                            boolean isPhysicNetworkOk = NetWorkReceiver.isNetworkAvailable();
                            
                            // 必须获取错误码
                            int errorCode = msg.arg2;
                            
                            UcsLog.d(TAG, "isServerConnOk=" + isServerConnOk + ", errorCode=" + errorCode + ", MainService.linkLostTimes="
                                            + MainService.linkLostTimes);
                            
                            // arg1 equal to 1 means the server is reachable, and arg2 carries the
                            // error code. The dialog is shown only when the network is up, at
                            // least one link loss is recorded and the server is not reachable;
                            // every other combination hides it.
                            if (isPhysicNetworkOk == true && MainService.linkLostTimes > 0 && isServerConnOk == false)
                            {
                                theActivity.popConnServerFailDlg(true, errorCode);
                            }
                            else
                            {
                                // After hiding, when the count has reached the maximum and the
                                // server was reachable, the same reset as the reconnect buttons
                                // runs: the count drops to one below the maximum, the flag clears
                                // and a login starts.
                                theActivity.popConnServerFailDlg(false, 0);
                                // 如果断链次数达到阈值而服务器检测连接ok，则把断链次数置为阈值以下并重新鉴权
                                if (MainService.linkLostTimes >= MainService.linkLostMaxTimes && isServerConnOk == true)
                                {
                                    // 置为可以触发下次检查状态
                                    MainService.linkLostTimes = MainService.linkLostMaxTimes - 1;
                                    isHasEvokedSocketCheck = false;
                                    
                                    WatchHandler.getInstance().autoSingleThreadLogin();
                                }
                            }
                        }
                            break;
                        
                        default:
                        {
                            
                        }
                            break;
                    }
                }
            }
        }
    }
    
}
