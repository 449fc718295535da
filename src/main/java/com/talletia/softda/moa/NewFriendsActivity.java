/*
 * Lists pending friend requests held in the shared MainService.newFriends list, and lets the user
 * open one or clear them all. onCreate registers one NewFriendsHandler under the key
 * "NewFriendsActivity" with both MainService and ImUiCallbackInterfaceImpl before building the
 * views. onDestroy removes it by the same key. The handler drops a request when
 * MSG_ADD_LIST_RESULT names its uri, and rebinds the adapter on MSG_WATCHER_SUBSCRIBE_ME. Clearing
 * all sends doWatcherSubSeq for each request, empties the shared list, refreshes the screen and
 * posts the new count to the WeContactFragment handler, if one is registered.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.NewFriendAdapter;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

/**
 * 新的朋友列表
 */
public class NewFriendsActivity extends UcsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Button backButton;
    private Button clearButton;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyView;
    NewFriendAdapter adapter;
    private Handler handler;

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive.
     */
    static class NewFriendsHandler extends Handler {
        private final WeakReference<NewFriendsActivity> activityRef;

        public NewFriendsHandler(NewFriendsActivity activity) {
            activityRef = new WeakReference<NewFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewFriendsActivity activity = activityRef.get();
            // Once the activity has been collected, the message is dropped without any work.
            if (null == activity) {
                return;
            }

            UcsLog.info("NewFriendsActivity", "[MyFriendsHandler handleMessage] msg.what : "
                    + msg.what + ";msg.obj=[" + msg.obj + "]");
            switch (msg.what) {
                // Removes the first entry whose uri matches AddFriendUri. The break right after
                // remove is required, because stepping a for-each further after removing from the
                // list can throw ConcurrentModificationException. The list is refreshed either way,
                // as a request accepted from its row has already left it.
                case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT: // add friend operated
                    Bundle bundle = msg.getData();
                    // If no entry's uri equals this value, nothing is removed, but the list is
                    // still refreshed below.
                    String uri = bundle.getString("AddFriendUri");
                    UcsLog.info("NewFriendsActivity",
                            "[MyFriendsHandler handleMessage] msg.what :ConstMsgType.MSG_ADD_FRIEND_OPERATE： "
                                    + msg.what + ";AddFriendUri=" + uri);
                    for (NewFriend f : MainService.newFriends) {
                        if (f.uri.equals(uri)) {
                            MainService.newFriends.remove(f);
                            activity.adapter.setFriends(MainService.newFriends);
                            activity.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    activity.refreshList();
                    break;
                case ImUiCallbackInterfaceImpl.MSG_WATCHER_SUBSCRIBE_ME: // refresh list
                    // The adapter is built by refreshList in onCreate, so this guard only matters
                    // if a message is handled before that has run.
                    if (activity.adapter != null) {
                        activity.adapter.setFriends(MainService.newFriends);
                        activity.refreshList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler instance serves both registries under the same key, which unregisterCallbacks
     * relies on to remove it from each.
     */
    private void registerCallbacks() {
        handler = new NewFriendsHandler(this);
        MainService.registerHandler("NewFriendsActivity", handler);
        ImUiCallbackInterfaceImpl.registerHandler("NewFriendsActivity",
                handler);
    }

    private void unregisterCallbacks() {
        MainService.unregisterHandler("NewFriendsActivity");
        ImUiCallbackInterfaceImpl.unregisterHandler("NewFriendsActivity");
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.imagebtn_closebtn);
        clearButton = (Button) findViewById(R.id.btn_clear_newfriend);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_newfriend);
        listView = (ListView) findViewById(R.id.lv_newfriend);
        emptyView = (TextView) findViewById(R.id.tv_emptyview_new_friend);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * The adapter is built once over the shared MainService.newFriends list; later calls only
     * notify. The empty view shows only while no request is listed.
     */
    private void refreshList() {

        if (adapter == null) {
            adapter = new NewFriendAdapter(this, MainService.newFriends);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Set on each refresh. Setting the same listener again has no further effect.
        listView.setOnItemClickListener(this);
        progressBar.setVisibility(View.GONE);

        // For example, with 0 requests the empty text shows. With 3 requests it is hidden.
        emptyView.setVisibility(MainService.newFriends.size() <= 0 ? View.VISIBLE : View.GONE);

    }

    private void onClearAllRequested() {
        // A null or empty list only shows a toast, and no dialog appears.
        if (MainService.newFriends == null || MainService.newFriends.size() < 1) {
            Toast.makeText(NewFriendsActivity.this,
                    getString(R.string.No_new_friend_notice_now), Toast.LENGTH_SHORT).show();
            return;
        }

        showClearAllDialog();
    }

    private void showClearAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewFriendsActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_title_note);
        builder.setMessage(getString(R.string.if_clear_new_friend_notice_or_not));
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (NewFriend param : MainService.newFriends) {
                    ImUiInterface.doWatcherSubSeq(param.uri, 2L);
                }

                MainService.newFriends.clear();

                if (adapter != null) {
                    adapter.setFriends(MainService.newFriends);
                    refreshList();
                }

                // 直接更新新的朋友的角标
                Handler weContactFragmentHandler = MainService.handlers.get("WeContactFragment");
                if (weContactFragmentHandler != null) {
                    Message msgObj = Message.obtain();
                    msgObj.what = 107;
                    // Read after clear(), so the count sent is 0.
                    msgObj.arg1 = MainService.newFriends.size();
                    weContactFragmentHandler.sendMessage(msgObj);
                }
            }
        });

        builder.setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_closebtn:
                finish();
                break;
            case R.id.btn_clear_newfriend:
                onClearAllRequested();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.info("NewFriendsActivity", "---------------NewFriendsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfriends);
        registerCallbacks();
        initViews();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.info("NewFriendsActivity", "---------------NewFriendsActivity onDestroy---------------");
        unregisterCallbacks();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UcsLog.info("NewFriendsActivity", "onItemClick START.....CompanyDetailActivity1004");
        Intent intent = new Intent(this, CompanyDetailActivity.class);
        // The position indexes the shared list directly. It matches the row only because the
        // adapter was built over that same list.
        intent.putExtra("Uri", MainService.newFriends.get(position).uri);
        intent.putExtra("isUsedMOA", "1");
        startActivity(intent);
    }
}
