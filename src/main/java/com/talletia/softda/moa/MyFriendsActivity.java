/*
 * Shows the user's friend list from DataCacheService, sorted with UserNameInCrease, with a search
 * box, an A–Z/# side index and an empty-state prompt. onCreate registers one MyFriendsHandler
 * under TAG with MainService, UCSLoginCallbackInterfaceImpl and ImUiCallbackInterfaceImpl, then
 * binds the views and loads the data. Roster, add and delete results arrive as messages on that
 * handler. They rewrite displayFriendUriList before the header views and AddressBookListAdapter
 * are refreshed. Typing in the search box reruns queryNewFriendList; while a search is active,
 * pushed roster lists are ignored and add results rerun the filter instead. setHeaderLetterPos
 * keeps DataCacheService.firstLetterPos in step with the shown list so the side index can jump to
 * each letter.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.adapter.AddressBookListAdapter;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UserNameInCrease;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    public static final String TAG = "MyFriendsActivity";

    /**
     * Vertical strip of index letters; touches on it are mapped to a letter by calcLetterPos.
     */
    private ImageView mLetterIndexImageView;

    /**
     * Search box; its TextWatcher is this activity, so every edit ends in afterTextChanged.
     */
    private EditText mSearchEditor;

    /**
     * Title text showing how many entries are in displayFriendUriList, formatted from
     * str_friends_title_count.
     */
    private TextView mFriendCountTextView;

    private TextView mFriendMsgTextView;

    /**
     * Empty-state block made visible only when the list has no entries.
     */
    private LinearLayout mAddFriendPromptLayout;

    private TextView mFriendPromptTextView;

    private ImageButton mAddFriendButton;

    private ImageButton mClearSearchButton;

    private ListView mFriendsListView;

    /**
     * Large overlay showing the letter currently touched on the index strip; hidden again on
     * ACTION_UP.
     */
    private TextView mLetterTextView;

    /**
     * Created once and reused, so repeated registerHandler calls register the same instance under
     * TAG.
     */
    private Handler handler;

    /**
     * Created by message 115 and dismissed when a delete result arrives or the activity is
     * destroyed.
     */
    private ProgressDialog progress;

    private LinearLayout mLineAll;

    private RelativeLayout rlTitle;

    private RelativeLayout mSearchLayout;

    private FriendPopWindow friendPopWin;

    // The list that is presented to the User
    private ArrayList<String> displayFriendUriList = new ArrayList<String>();

    /**
     * Created once in initData and afterwards only fed new data through setUriData and
     * setNewFriendCount, so the ListView keeps the same adapter.
     */
    private AddressBookListAdapter addressBookListAdapter = null;

    // Search in friend list
    private boolean isSearch = false;

    /**
     * Trimmed search text; an empty value means queryNewFriendList adds every cached URI
     * unfiltered.
     */
    private String searchStr = "";

    LayoutInflater inflater;

    /**
     * Order matters: the handler must exist before initData, because the adapter is constructed
     * with it, and initWidget must bind the views that initData then updates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "---------------MyFriendsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_friends);

        // init
        registerHandler();
        initWidget();
        initData();
    }

    /**
     * Registers again on every resume; because the same handler and TAG are used, this re-adds it
     * under the same key in each registry.
     */
    @Override
    protected void onResume() {
        registerHandler();
        super.onResume();
        UcsLog.d(TAG, "---------------MyFriendsActivity onResume---------------");
    }

    /**
     * Unregistering by TAG stops further messages reaching this activity, and the dialog is
     * dismissed so it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "---------------MyFriendsActivity onDestroy---------------");
        unRegisterHandler();
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    private void registerHandler() {
        UcsLog.d(TAG, "---------------MyFriendsActivity registerHandler---------------");
        handler = handler == null ? new MyFriendsHandler(this) : handler;
        MainService.registerHandler(TAG, handler);
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    private void unRegisterHandler() {
        UcsLog.d(TAG, "---------------MyFriendsActivity unRegisterHandler---------------");
        MainService.unregisterHandler(TAG);
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    /**
     * Looks up every view from R.layout.view_friends and wires the listeners; it must run before
     * initData, which reads these fields.
     */
    private void initWidget() {
        UcsLog.d(TAG, "---------------MyFriendsActivity initWidget---------------");
        rlTitle = (RelativeLayout) this.findViewById(R.id.rl_title);
        mAddFriendButton = (ImageButton) this.findViewById(R.id.btn_add);
        mFriendCountTextView = (TextView) this.findViewById(R.id.tv_friend_title);
        mSearchLayout = (RelativeLayout) this.findViewById(R.id.ll_search);
        mSearchEditor = (EditText) this.findViewById(R.id.et_search);
        mClearSearchButton = (ImageButton) this.findViewById(R.id.list_search_clear_button);
        mAddFriendPromptLayout = (LinearLayout) this.findViewById(R.id.ll_new_friend);
        mFriendMsgTextView = (TextView) this.findViewById(R.id.tv_friend_msg);
        mLineAll = (LinearLayout) this.findViewById(R.id.ll_all);
        mFriendPromptTextView = (TextView) this.findViewById(R.id.tv_friend_prompt);
        mFriendsListView = (ListView) this.findViewById(R.id.lv_friend_list);
        mLetterTextView = (TextView) this.findViewById(R.id.letterTextView);
        mLetterIndexImageView = (ImageView) this.findViewById(R.id.letterIndexImageView);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mAddFriendButton.setOnClickListener(this);
        mClearSearchButton.setOnClickListener(this);
        mSearchEditor.addTextChangedListener(this);
        mLetterIndexImageView.setClickable(true);

        mLineAll.setOnClickListener(this);
        mSearchEditor.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);

        // Returns false so the touch is not consumed and the pressed state and click handling of
        // the strip still run.
        mLetterIndexImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN and MOVE both update the letter, so dragging along the strip scrolls
                // through the list continuously; only UP hides the overlay, and other actions such
                // as cancel leave it as is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:

                        mLetterIndexImageView.setPressed(true);
                        calcLetterPos(event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        mLetterIndexImageView.setPressed(false);
                        mLetterTextView.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // Only toggles the pressed state of the list; returning false leaves scrolling and item
        // clicks to the ListView itself.
        mFriendsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mFriendsListView.setPressed(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        mFriendsListView.setPressed(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds displayFriendUriList in place from the cached URI list and returns that same field
     * object. With a non-empty searchStr, a URI is kept when its display name, real name or the
     * user part of the URI contains the text, or when the pinyin initials contain the upper-cased
     * text. For example, a search of "zs" becomes "ZS" and matches initials such as "ZSF". A URI
     * whose ImUser is null skips the filter and is always added.
     */
    private ArrayList<String> queryNewFriendList() {
        if (displayFriendUriList != null) {
            displayFriendUriList.clear();
        }
        ArrayList<String> friendUriList = DataCacheService.getUserUriList();
        for (String uri : friendUriList) {
            ImUser imUser = ImUser.getImUser(uri);
            // filter by search str
            if (!SystemUtil.isNullOrEmpty(searchStr) && imUser != null) {
                String displayName = imUser.displayName;
                String realName = imUser.realName;
                String pinyinName = imUser.pinyinName;
                String userUri = SystemUtil.getUsernameFromUriNumber(uri);
                String initial = null;
                if (pinyinName != null) {
                    initial = SystemUtil.parseInitialFromSpelling(pinyinName);
                }
                if ((displayName != null && displayName.contains(searchStr)) || (realName != null && realName.contains(searchStr))
                        || (userUri != null && userUri.contains(searchStr))
                        || (initial != null && initial.contains(searchStr.toUpperCase()))
                        || (initial != null && initial.startsWith(searchStr.toUpperCase()))) {
                    displayFriendUriList.add(uri);
                }
                // Skips the unconditional add below, so a user with a name that does not match is
                // dropped from the result.
                continue;
            }
            displayFriendUriList.add(uri);
        }
        // Sorting here means callers receive the list already ordered by UserNameInCrease.
        if (displayFriendUriList != null && displayFriendUriList.size() > 0) {
            Collections.sort(displayFriendUriList, UserNameInCrease.getInstance());
        }
        return displayFriendUriList;
    }

    /**
     * Loads the full cached list, switches between the populated layout and the empty-state
     * prompt, and creates the adapter or hands it the new data. An empty list is passed to the
     * adapter as null in both branches.
     */
    private void initData() {
        UcsLog.d(TAG, "---------------MyFriendsActivity initData---------------");
        // Takes the cached list object directly rather than building a new one, so later in-place
        // edits through queryNewFriendList act on this object.
        displayFriendUriList = DataCacheService.getUserUriList();
        if (displayFriendUriList == null) {
            displayFriendUriList = new ArrayList<String>();
        }
        if (displayFriendUriList.size() > 0) {
            String countText = String.format(getString(R.string.str_friends_title_count), displayFriendUriList.size());
            mFriendCountTextView.setText(countText);
            Collections.sort(displayFriendUriList, UserNameInCrease.getInstance());
            mSearchLayout.setVisibility(View.VISIBLE);
            mFriendPromptTextView.setVisibility(View.GONE);
            mAddFriendPromptLayout.setVisibility(View.GONE);
            mFriendMsgTextView.setVisibility(View.GONE);
        } else {
            String countText = String.format(getString(R.string.str_friends_title_count), 0);
            mFriendCountTextView.setText(countText);
            mFriendPromptTextView.setText(getSpanString());
            mAddFriendPromptLayout.setVisibility(View.VISIBLE);
            mFriendMsgTextView.setVisibility(View.VISIBLE);
            mSearchEditor.setVisibility(View.GONE);
            mLetterTextView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
        }

        if (null == addressBookListAdapter) {
            if (displayFriendUriList.size() > 0) {
                addressBookListAdapter = new AddressBookListAdapter(this, displayFriendUriList, handler);
                // The new-friend count comes from MainService.NewFriendList, independent of
                // whether any friends exist.
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
                mFriendsListView.setAdapter(addressBookListAdapter);
            } else {
                addressBookListAdapter = new AddressBookListAdapter(this, null, handler);
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
                mFriendsListView.setAdapter(addressBookListAdapter);
            }
            addressBookListAdapter.notifyDataSetChanged();
        } else {
            if (displayFriendUriList.size() > 0) {
                addressBookListAdapter.setUriData(displayFriendUriList);
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
            } else {
                addressBookListAdapter.setUriData(null);
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
            }
            addressBookListAdapter.notifyDataSetChanged();
        }
        // Clearing the box goes through the TextWatcher added in initWidget, so afterTextChanged
        // resets isSearch and searchStr and reruns the unfiltered query.
        mSearchEditor.setText("");
        // Rebuilds the letter-to-row map for the list just loaded so the side index matches it.
        setHeaderLetterPos();
    }

    @Override
    public void onClick(View view) {
        // Only the add button and the clear button act here; clicks on the other views registered
        // in initWidget reach no case and do nothing.
        switch (view.getId()) {
            case R.id.btn_add:
                UcsLog.d(TAG, "initData: show FriendPopWindow");
                friendPopWin = new FriendPopWindow(this);
                friendPopWin.showPopupWindow(rlTitle);
                break;
            case R.id.list_search_clear_button:
                // Emptying the text fires afterTextChanged, which leaves search mode and restores
                // the full list.
                mSearchEditor.setText("");
                break;
        }

    }

    /**
     * Splits the index image into 29 equal bands by Y, rounded up to whole pixels; an image not yet
     * laid out does nothing. For example, a height of 580 gives div 20, and a touch at
     * y=45 gives index 2, which shows "B". Band 0 is ignored, bands 1 to 26 map to "A".."Z", and
     * band 27 maps to "#".
     */
    private void calcLetterPos(float pos) {
        int div = (int) Math.ceil(mLetterIndexImageView.getHeight() / 29f);
        if (div <= 0) {
            return;
        }
        // The float Y is truncated to whole pixels before the division, and a touch above the
        // strip or past band 27 falls outside the check below and is ignored.
        int index = (int) pos / div;
        if (index > 0 && index < 28) {
            String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index - 1, index);
            mLetterTextView.setText(str);
            mLetterTextView.setVisibility(View.VISIBLE);

            // Letters with no friend have no entry in the map, so the overlay still shows the
            // letter but the list does not move.
            Integer cpos = DataCacheService.firstLetterPos.get(str);
            if (cpos != null) {
                mFriendsListView.setSelection(cpos + 3);// add three header
                // position
            }
        }
    }

    /**
     * Records, for each initial letter, the row where it first appears in displayFriendUriList,
     * using the upper-cased first pinyin character or "#" when there is no pinyin. For example,
     * pinyin names "an", "bo", "bai", "chen" give A→0, B→1 and C→3. The list must already be
     * sorted for each letter to form one run, since a later repeat of a letter overwrites its
     * entry.
     */
    public void setHeaderLetterPos() {
        // The shared map is cleared first, so letters from a previous list do not survive.
        DataCacheService.firstLetterPos.clear();
        if (displayFriendUriList != null && displayFriendUriList.size() > 0) {
            for (int i = 0; i < displayFriendUriList.size(); i++) {
                String uri = displayFriendUriList.get(i);
                ImUser user = ImUser.getImUser(uri);
                // An entry without an ImUser is skipped entirely and never contributes a letter.
                if (user != null) {
                    String str = user.pinyinName;
                    if (!SystemUtil.isNullOrEmpty(str)) {
                        str = user.pinyinName.substring(0, 1).toUpperCase();
                    } else {
                        str = "#";
                    }

                    if (i == 0) {
                        DataCacheService.firstLetterPos.put(str, i);
                    } else {
                        String prevUri = displayFriendUriList.get(i - 1);
                        ImUser prevUser = ImUser.getImUser(prevUri);
                        // When the previous entry has no ImUser, the current letter is not
                        // recorded at this row even if it starts a new run.
                        if (prevUser != null) {
                            String prevStr = prevUser.pinyinName;
                            if (!SystemUtil.isNullOrEmpty(prevStr)) {
                                prevStr = prevStr.substring(0, 1).toUpperCase();
                            } else {
                                prevStr = "#";
                            }
                            if (!SystemUtil.isNullOrEmpty(str) && !str.equals(prevStr)) {
                                DataCacheService.firstLetterPos.put(str, i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The emptiness test uses the untrimmed text, so whitespace-only input sets isSearch to true
     * with an empty searchStr, and the query then returns the full list. The count and adapter are
     * refreshed only once the adapter exists, which is from initData on.
     */
    @Override
    public void afterTextChanged(Editable searchTable) {

        if (searchTable != null && !SystemUtil.isNullOrEmpty(searchTable.toString())) {
            mClearSearchButton.setVisibility(View.VISIBLE);
            searchStr = searchTable.toString().trim();
            isSearch = true;
        } else {
            mClearSearchButton.setVisibility(View.GONE);
            isSearch = false;
            searchStr = "";
        }

        // queryNewFriendList never returns null, so the size() call further down is reached only
        // on a real list.
        displayFriendUriList = queryNewFriendList();
        if (displayFriendUriList != null && displayFriendUriList.size() > 0) {
            Collections.sort(displayFriendUriList, UserNameInCrease.getInstance());
            // The letter map is rebuilt only for a non-empty result; an empty search keeps the
            // previous map.
            setHeaderLetterPos();
        }

        if (addressBookListAdapter != null) {
            String countText = String.format(getString(R.string.str_friends_title_count), displayFriendUriList.size());
            mFriendCountTextView.setText(countText);
            addressBookListAdapter.setUriData(displayFriendUriList);
            // The adapter is also given the search text along with the filtered URIs.
            addressBookListAdapter.setSearchStr(searchStr);
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Builds the empty-state guide text with the first "$" in str_friend_oper_guide replaced
     * visually by the icon_chatting_action image. The string must contain "$"; without it indexOf
     * returns -1 and the span range is invalid.
     */
    public SpannableString getSpanString() {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chatting_action);
        ImageSpan span = new ImageSpan(this, b, ImageSpan.ALIGN_BASELINE);

        String text = getString(R.string.str_friend_oper_guide);
        int index = text.indexOf("$");
        SpannableString spstr = new SpannableString(text);
        spstr.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spstr;
    }

    /**
     * Applies a delete to the views after the handler has already replaced displayFriendUriList:
     * an empty list shows the prompt and hides search, otherwise it updates the count, restores
     * search and rebuilds the letter map. It always ends with the success toast.
     */
    private void deleteFriendForUpdateUI() {
        if (displayFriendUriList.size() == 0) {
            String countText = String.format(getString(R.string.str_friends_title_count), 0);
            mFriendCountTextView.setText(countText);
            mAddFriendPromptLayout.setVisibility(View.VISIBLE);
            mFriendPromptTextView.setVisibility(View.VISIBLE);
            mFriendMsgTextView.setVisibility(View.VISIBLE);
            mFriendPromptTextView.setText(getSpanString());
            mSearchLayout.setVisibility(View.GONE);
            mSearchEditor.setVisibility(View.GONE);
        } else {
            String countText = String.format(getString(R.string.str_friends_title_count), displayFriendUriList.size());
            mFriendCountTextView.setText(countText);
            mAddFriendPromptLayout.setVisibility(View.GONE);
            mFriendPromptTextView.setVisibility(View.GONE);
            mFriendMsgTextView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchEditor.setVisibility(View.VISIBLE);
            setHeaderLetterPos();
        }
        if (addressBookListAdapter != null) {
            if (displayFriendUriList.size() > 0) {
                addressBookListAdapter.setUriData(displayFriendUriList);
            } else {
                addressBookListAdapter.setUriData(null);
            }
            addressBookListAdapter.notifyDataSetChanged();
        }
        Toast.makeText(MyFriendsActivity.this, R.string.delete_friend_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same view switching as after a delete, but it also refreshes the new-friend count on the
     * adapter and shows no toast.
     */
    private void addFriendForUpdateUI() {
        if (displayFriendUriList.size() > 0) {
            String countText = String.format(getString(R.string.str_friends_title_count), displayFriendUriList.size());
            mFriendCountTextView.setText(countText);
            mAddFriendPromptLayout.setVisibility(View.GONE);
            mFriendPromptTextView.setVisibility(View.GONE);
            mFriendMsgTextView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchEditor.setVisibility(View.VISIBLE);
            setHeaderLetterPos();
        } else {
            String countText = String.format(getString(R.string.str_friends_title_count), 0);
            mFriendCountTextView.setText(countText);
            mAddFriendPromptLayout.setVisibility(View.VISIBLE);
            mFriendPromptTextView.setVisibility(View.VISIBLE);
            mFriendMsgTextView.setVisibility(View.VISIBLE);
            mFriendPromptTextView.setText(getSpanString());
            mSearchLayout.setVisibility(View.GONE);
            mSearchEditor.setVisibility(View.GONE);
        }

        if (addressBookListAdapter != null) {
            if (displayFriendUriList.size() > 0) {
                addressBookListAdapter.setUriData(displayFriendUriList);
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
            } else {
                addressBookListAdapter.setUriData(null);
                addressBookListAdapter.setNewFriendCount(MainService.NewFriendList.size());
            }
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reruns the current filter against the cache after an add or delete made while searching, so
     * the shown results and the count follow the change without leaving search mode.
     */
    private void searchFriendForUpdateUI() {
        displayFriendUriList = queryNewFriendList();
        if (displayFriendUriList != null && displayFriendUriList.size() > 0) {
            Collections.sort(displayFriendUriList, UserNameInCrease.getInstance());
            setHeaderLetterPos();
        }

        if (addressBookListAdapter != null) {
            String countText = String.format(getString(R.string.str_friends_title_count), displayFriendUriList.size());
            mFriendCountTextView.setText(countText);
            addressBookListAdapter.setUriData(displayFriendUriList);
            addressBookListAdapter.setSearchStr(searchStr);
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static nested class holding only a weak reference, so a message queued after the activity is
     * collected is dropped instead of touching its views.
     */
    private static class MyFriendsHandler extends Handler {
        /**
         * Being a weak reference, it does not keep the activity alive.
         */
        private WeakReference<MyFriendsActivity> mActivity;

        public MyFriendsHandler(MyFriendsActivity activity) {
            mActivity = new WeakReference<MyFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case needs the activity's fields, so nothing runs once the weak reference has
            // been cleared.
            if (null != msg) {
                super.handleMessage(msg);

                MyFriendsActivity theActivity = mActivity.get();
                if (theActivity != null) {

                    ArrayList<String> list;
                    switch (msg.what) {
                        case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:
                            // While searching, a pushed roster list is ignored so it does not
                            // replace the filtered results on screen.
                            if (!theActivity.isSearch) {
                                list = msg.getData().getStringArrayList("list");
                                theActivity.displayFriendUriList = list;
                                // A missing or empty pushed list falls back to the full cache,
                                // which is sorted here; a non-empty pushed list is used in the
                                // order it arrived.
                                if (theActivity.displayFriendUriList == null || theActivity.displayFriendUriList.size() == 0) {
                                    theActivity.displayFriendUriList = DataCacheService.getUserUriList();
                                    Collections.sort(theActivity.displayFriendUriList, UserNameInCrease.getInstance());
                                }

                                if (theActivity.displayFriendUriList.size() > 0) {
                                    String countText = String.format(theActivity.getString(R.string.str_friends_title_count),
                                            theActivity.displayFriendUriList.size());
                                    theActivity.mFriendCountTextView.setText(countText);
                                    theActivity.mAddFriendPromptLayout.setVisibility(View.GONE);
                                    theActivity.mFriendPromptTextView.setVisibility(View.GONE);
                                    theActivity.mFriendMsgTextView.setVisibility(View.GONE);
                                    theActivity.mSearchLayout.setVisibility(View.VISIBLE);
                                    theActivity.mSearchEditor.setVisibility(View.VISIBLE);
                                    theActivity.setHeaderLetterPos();
                                } else {
                                    String countText = String.format(theActivity.getString(R.string.str_friends_title_count), 0);
                                    theActivity.mFriendCountTextView.setText(countText);
                                    theActivity.mAddFriendPromptLayout.setVisibility(View.VISIBLE);
                                    theActivity.mFriendPromptTextView.setVisibility(View.VISIBLE);
                                    theActivity.mFriendMsgTextView.setVisibility(View.VISIBLE);
                                    theActivity.mFriendPromptTextView.setText(theActivity.getSpanString());
                                    theActivity.mSearchLayout.setVisibility(View.GONE);
                                    theActivity.mSearchEditor.setVisibility(View.GONE);
                                }

                                if (theActivity.addressBookListAdapter != null) {
                                    if (theActivity.displayFriendUriList.size() > 0) {
                                        theActivity.addressBookListAdapter.setUriData(theActivity.displayFriendUriList);
                                    } else {
                                        theActivity.addressBookListAdapter.setUriData(null);
                                    }
                                    theActivity.addressBookListAdapter.notifyDataSetChanged();
                                }

                            }
                            break;
                        // These messages change nothing in this activity's list; the adapter is
                        // only asked to redraw its rows.
                        case ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP:
                        case ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP:
                        case 9992:
                        case 100403:
                            if (null != theActivity.addressBookListAdapter) {
                                theActivity.addressBookListAdapter.notifyDataSetChanged();
                            }
                            break;

                        case ImUiCallbackInterfaceImpl.MSG_WATCHER_SUBSCRIBE_ME:
                        case 107:
                            if (null != theActivity.addressBookListAdapter) {
                                // The new count arrives in arg1 rather than in the bundle.
                                int newFriendSize = msg.arg1;
                                theActivity.addressBookListAdapter.setNewFriendCount(newFriendSize);
                                theActivity.addressBookListAdapter.notifyDataSetChanged();
                            }
                            break;

                        // Outside search mode the pushed list, or the sorted cache when it is
                        // empty, becomes the shown list. In search mode the filter is rerun, but
                        // only when AddFriendiResult is RESULT_OK or 202.
                        case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                            Bundle bundle = msg.getData();
                            if (!theActivity.isSearch) {
                                list = bundle.getStringArrayList("list");
                                theActivity.displayFriendUriList = list;
                                if (theActivity.displayFriendUriList == null || theActivity.displayFriendUriList.size() == 0) {
                                    theActivity.displayFriendUriList = DataCacheService.getUserUriList();
                                    Collections.sort(theActivity.displayFriendUriList, UserNameInCrease.getInstance());
                                }
                                theActivity.addFriendForUpdateUI();
                            }else {
                                int addResult = bundle.getInt("AddFriendiResult");
                                switch (addResult) {
                                    case ImUiCallbackInterfaceImpl.RESULT_OK:
                                    case 202:
                                        theActivity.searchFriendForUpdateUI();
                                        break;
                                }
                            }
                            break;

                        case ImUiCallbackInterfaceImpl.MSG_DEL_LIST_RESULT:
                            bundle = msg.getData();
                            int deliResult = bundle.getInt("DeleteFriendiResult");
                            String deleteUri=bundle.getString("FriendUri");
                            // The progress dialog opened by message 115 is closed before the
                            // result is checked, so it goes away on success, timeout and failure
                            // alike.
                            if (theActivity.progress != null) {
                                theActivity.progress.dismiss();
                                theActivity.progress = null;
                            }
                            switch (deliResult) {
                                // RESULT_OK and 404 both take the success path; 408 shows the
                                // delete_friend_timeout text and any other result shows
                                // delete_friend_fail.
                                case ImUiCallbackInterfaceImpl.RESULT_OK:
                                case 404:
                                    if (!theActivity.isSearch) {
                                        list = bundle.getStringArrayList("list");
                                        theActivity.displayFriendUriList = list;
                                        if (theActivity.displayFriendUriList == null || theActivity.displayFriendUriList.size() == 0) {
                                            theActivity.displayFriendUriList = DataCacheService.getUserUriList();
                                            Collections.sort(theActivity.displayFriendUriList, UserNameInCrease.getInstance());
                                        }
                                        theActivity.deleteFriendForUpdateUI();
                                    }
                                    else {
                                        // The deleted URI is taken out of the filtered list first;
                                        // searchFriendForUpdateUI then rebuilds the list from the
                                        // cache with the current search text.
                                        if (theActivity.displayFriendUriList != null && !SystemUtil.isNullOrEmpty(deleteUri)
                                                && theActivity.displayFriendUriList.contains(deleteUri)) {
                                            theActivity.displayFriendUriList.remove(deleteUri);

                                        }
                                        // The toast is shown here because searchFriendForUpdateUI,
                                        // unlike deleteFriendForUpdateUI, shows none.
                                        Toast.makeText(theActivity,R.string.delete_friend_success , Toast.LENGTH_SHORT).show();
                                        theActivity.searchFriendForUpdateUI();
                                    }
                                    break;
                                case 408:
                                    Toast.makeText(theActivity, R.string.delete_friend_timeout, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(theActivity, R.string.delete_friend_fail, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                        case 115:
                            // Replaces the progress field with a new dialog that the user may
                            // cancel; it is dismissed by the next delete result or in onDestroy.
                            theActivity.progress = new ProgressDialog(theActivity);
                            theActivity.progress.setCancelable(true);
                            theActivity.progress.setMessage(theActivity.getString(R.string.produce_processing));
                            theActivity.progress.show();
                            break;

                        // Messages 160102 and 160103 both scroll the list back to its first row.
                        case 160102:
                            theActivity.mFriendsListView.setSelection(0);
                            break;

                        case 160103:
                            theActivity.mFriendsListView.setSelection(0);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

}
