/*
 * Lets the user pick people either to start a group chat (chat type 0, with the peer from the
 * launching intent already ticked) or to invite into an existing public group (chat type 1). The
 * launching intent also supplies the peer or group URI and an already-entered count.
 * queryFriendList builds the friend URIs from the data cache, filtered by the search box and, in
 * group mode, by current membership. Taps toggle entries in selectedUris, and CompanyContact lists
 * arriving by handler message are merged in through removeSelectedContacts and updateSelection.
 * The selection lists are static, so they outlive one instance; initData resets them and the back
 * button clears them. Confirming either requests a new group or sends one invite per selected URI
 * with a timeout, and SelectFriendHandler turns the replies into toasts or closes related screens.
 */
package com.talletia.softda.moa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.SelectContactsAdapter;
import com.talletia.softda.moa.adapter.SelectFriendsListItemAdapter;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.ocx.PublicGroupInputParaTemp;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UserNameInCrease;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择我的同事界面（包括个人会话）
 */
@SuppressLint("DefaultLocale")
public class SelectFriendActivityTwo extends UcsActivity implements TextWatcher, OnClickListener, OnTouchListener,
        OnItemClickListener {
	private static final String TAG = "SelectFriendActivityTwo";

	/**
	 * URIs ticked in the friend list, in tap order. onItemClick toggles them, and
	 * removeSelectedContacts also adds received contacts who are visible non-members. Being
	 * static, the list keeps its contents across instances until initData or clearSelections
	 * empties it.
	 */
	static ArrayList<String> selectedUris = new ArrayList<String>();

	/**
	 * Group member URIs, refilled by queryFriendList in group mode. removeSelectedContacts uses
	 * them to drop received contacts who are already in the group.
	 */
	static ArrayList<String> memberUris = new ArrayList<String>();

	/**
	 * CompanyContact entries taken from received contact lists by updateSelection. Entries are
	 * only ever added there, so a contact stays selected until initData or clearSelections clears
	 * the list.
	 */
	private static ArrayList<CompanyContact> selectedContacts = new ArrayList<CompanyContact>();

	/**
	 * Union of selectedUris and the URIs of selectedContacts, rebuilt by every updateSelection
	 * call. Its size drives both counts in updateConfirmButton, and confirmSelection creates the
	 * group or sends invites from it.
	 */
	static ArrayList<String> selectedUriList = new ArrayList<String>();

	/**
	 * Last contact list received with message 140103. It is trimmed in place and handed to
	 * updateSelection again on every friend-list tap.
	 */
	static ArrayList<CompanyContact> receivedContacts = new ArrayList<CompanyContact>();

	/**
	 * Backing list for the selected-members panel: friend selections that have an ImUser in
	 * MainService.imUserMap, followed by selectedContacts. updateSelection clears and refills it.
	 */
	private static ArrayList<CompanyContact> allContacts = new ArrayList<CompanyContact>();

	/**
	 * SelectFriendHandler set up in registerCallbacks. The invite timeout task posts to it from
	 * the timer's own thread, so the UI work runs in handleMessage instead.
	 */
	Handler handler;

	/**
	 * One dialog covers both group creation and invites. Every result branch dismisses it only
	 * while it is showing, so repeated replies are harmless.
	 */
	ProgressDialog progressDialog;

	/**
	 * 会话地址
	 */
	private String recipientUri;

	InputMethodManager inputMethodManager;

	/**
	 * A single timer holds every pending invite timeout, so cancelInviteTimer cancels all of them
	 * at once and nulls the field; the next invite then builds a new timer.
	 */
	private Timer timer;

	private TextView titleText;

	private Button backButton;

	EditText searchEdit;

	private ImageButton clearButton;

	private RelativeLayout searchBarLayout;

	private ListView friendListView;

	private Button refreshButton;

	private TextView emptyFriendText;

	private TextView letterHintText;

	private ImageView letterIndexView;

	/**
	 * Maps each initial letter to the first position of that letter in currentUriList.
	 * buildLetterIndex fills it and scrollToLetter reads it.
	 */
	private final HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

	private Button confirmButton;

	private RelativeLayout friendTabLayout;

	private RelativeLayout companyContactsLayout;

	private RelativeLayout friendsModeLayout;

	/**
     * 被选中成员数
     */
	private TextView selectedCountText;

	private RelativeLayout contactsModeLayout;

	private RelativeLayout searchModeLayout;

	private RelativeLayout indexLayout;

	private RelativeLayout contactsHeaderLayout;

	private ListView contactListView;

	private TextView emptyContactsText;

	SelectFriendsListItemAdapter friendAdapter = null;

	private SelectContactsAdapter contactAdapter = null;

	/**
	 * 需要显示的好友Uri列表
	 */
	private ArrayList<String> currentUriList = new ArrayList<String>();


	/**
	 * 0：单聊；1：群聊
	 */
	private int chatType = 0;

	/**
	 * Count passed in as "selectNum". The limit on new selections is maxSelectCount minus this
	 * value, used both in onItemClick and in the confirm button text.
	 */
	private int enteredSelectCount = 0;

	/**
	 * Loaded only in group mode; when it is found, its max count replaces the default limit of
	 * 250.
	 */
	private GroupInfo groupInfo = null;

	// 默认最大选择好友数 - 250 ，选择人数包括已经在群组中的成员
	private int maxSelectCount = 250;


	/**
	 * True while the search box holds non-blank text. Roster-change messages skip the list refresh
	 * during a search, and opening the company contacts screen passes the search text along.
	 */
	boolean isSearching = false;

	/**
	 * 搜索字符串
	 */
	private String searchText = "";

	/**
	 * Built in onCreate with the no-argument Handler constructor, so handleMessage runs on the
	 * main thread even for messages posted from the timer thread.
	 */
	static class SelectFriendHandler extends Handler {
		/**
		 * Being weak, it does not keep a finished activity alive; once collected, messages are
		 * dropped by the null check below.
		 */
		private WeakReference<SelectFriendActivityTwo> activityRef;

		public SelectFriendHandler(SelectFriendActivityTwo activity) {
			activityRef = new WeakReference<SelectFriendActivityTwo>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null reference means the activity was collected, and the message is dropped.
			SelectFriendActivityTwo oneSelectFrinedActivity = activityRef.get();
			if (oneSelectFrinedActivity != null) {
				UcsLog.info(TAG, "[SelectFriendHandler handleMessage] msg.what : " + msg.what);
				switch (msg.what) {
				// Re-runs the friend query, which refills currentUriList in place, and hands the
				// result to the adapter. This is skipped while isSearching is true.
				case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:
					if (oneSelectFrinedActivity.friendAdapter != null && !oneSelectFrinedActivity.isSearching) {
						oneSelectFrinedActivity.friendAdapter
								.setFriends(oneSelectFrinedActivity.queryFriendList());
						oneSelectFrinedActivity.friendAdapter.notifyDataSetChanged();
					}
					break;
				// These codes only close the progress dialog, with no toast and no navigation.
				case 32:
				case 64:
				case 4131:
					if (oneSelectFrinedActivity.progressDialog != null
							&& oneSelectFrinedActivity.progressDialog.isShowing()) {
						oneSelectFrinedActivity.progressDialog.dismiss();
					}
					break;
				// Group creation succeeded. Any settings, member-list or chat screen still open is
				// finished first, so leaving the new chat does not return to them.
				case ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_RESULT:
					if (oneSelectFrinedActivity.progressDialog != null
							&& oneSelectFrinedActivity.progressDialog.isShowing()) {
						oneSelectFrinedActivity.progressDialog.dismiss();
					}
					if (ChatSettingActivity.mInstance != null) {
                        UcsLog.info(TAG, "[SelectFriendHandler handleMessage] ChatSettingActivity.mInstance.finish()A");
						ChatSettingActivity.mInstance.finish();
					}
					if (GroupChatSettingActivity.mInstance != null) {
						UcsLog.info(TAG, "[SelectFriendHandler handleMessage]  GroupChatSettingActivity.mInstance.finish()b");
						GroupChatSettingActivity.mInstance.finish();
					}
					if (AllGroupMembersActivity.mInstance != null) {
						UcsLog.info(TAG, "[SelectFriendHandler handleMessage]  AllGroupMembersActivity.mInstance.finish()b");
						AllGroupMembersActivity.mInstance.finish();
					}

					if (ChattingActivity.instance != null) {
						UcsLog.info(TAG, "[ChattingHandler handleMessage]  ChattingActivity.instance.finish()c");
						ChattingActivity.instance.finish();
					}

					// msg.obj must be an ImMessage. Its chatRoomUri becomes the DialogueURI of the
					// new chat, which opens with ChatType 1 and the static selectedUriList as
					// extras.
					ImMessage imMessage = (ImMessage) msg.obj;
					UcsLog.info(TAG, "[SelectFriendHandler handleMessage] groupUri[" + imMessage.chatRoomUri + "] ");
					Intent toChat = new Intent(oneSelectFrinedActivity, ChattingActivity.class);
					toChat.putExtra("DialogueURI", imMessage.chatRoomUri);
					toChat.putExtra("ChatType", 1);
					toChat.putExtra("GroupSelectedUriList", selectedUriList);
					toChat.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					oneSelectFrinedActivity.startActivity(toChat);
					// This picker closes once the new chat has been started.
					oneSelectFrinedActivity.finish();
					break;
				// Creation failed. The dialog closes and a toast is shown, but the selection is
				// kept so the user can confirm again.
				case ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_FAILED:
					if (oneSelectFrinedActivity.progressDialog != null
							&& oneSelectFrinedActivity.progressDialog.isShowing()) {
						oneSelectFrinedActivity.progressDialog.dismiss();
					}
					Toast.makeText(oneSelectFrinedActivity,
							oneSelectFrinedActivity.getString(R.string.create_group_failed), Toast.LENGTH_SHORT).show();
					break;
				// Invite replies go to handleInviteResult, which branches on msg.arg1.
				case 150101:
					oneSelectFrinedActivity.handleInviteResult(msg);
					break;
				// Posted by the task from scheduleInviteTimeout once its delay ends. msg.obj is
				// the per-member invite name, which is formatted into the toast.
				case 408:
					if (oneSelectFrinedActivity.progressDialog != null
							&& oneSelectFrinedActivity.progressDialog.isShowing()) {
						oneSelectFrinedActivity.progressDialog.dismiss();
					}
					String tmpInviteUri = (String) msg.obj;
					Toast.makeText(
							oneSelectFrinedActivity,
							String.format(oneSelectFrinedActivity.getString(R.string.invite_failed_time_out),
									tmpInviteUri), Toast.LENGTH_LONG).show();
					break;
				// Shows a fixed failure toast that does not name the member.
				case 150116:
					if (oneSelectFrinedActivity.progressDialog != null
							&& oneSelectFrinedActivity.progressDialog.isShowing()) {
						oneSelectFrinedActivity.progressDialog.dismiss();
					}
					String tmpUri = (String) msg.obj;
					Toast.makeText(
							oneSelectFrinedActivity,
							oneSelectFrinedActivity.getString(R.string.invite_failed_exception),
							Toast.LENGTH_LONG).show();
					break;

				// msg.obj is cast, unchecked, to a CompanyContact list. A null or empty list still
				// reaches updateSelection, which then keeps only the friend selections and the
				// earlier selectedContacts.
				case 140103:
					receivedContacts = (ArrayList<CompanyContact>) msg.obj;
					// A non-empty list first loses contacts who are visible non-members, since
					// they move into selectedUris, and contacts already in the group. Only the
					// rest are merged as contact selections.
					if(receivedContacts != null && receivedContacts.size()>0){
						// 去掉已经选中的人员(含已经在群中的成员)
						receivedContacts = oneSelectFrinedActivity.removeSelectedContacts(receivedContacts, memberUris);
						UcsLog.info(TAG, "obj= " + receivedContacts.toString());
						UcsLog.info(TAG, "size= " + receivedContacts.size());
					}
					// The merge runs before the button update, because updateConfirmButton reads
					// the size of selectedUriList.
					oneSelectFrinedActivity.updateSelection(selectedUris, receivedContacts);
					oneSelectFrinedActivity.updateConfirmButton();
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 移除已添加过的联系人或群成员
	 *
	 * @param sourceContacts
	 *            需要移除的联系人目标
	 * @param excludedUris
	 *            需要排除的联系人URI
	 * @return 移除后的列表
	 */
	private ArrayList<CompanyContact> removeSelectedContacts(
			ArrayList<CompanyContact> sourceContacts, ArrayList<String> excludedUris) {
		// Works in two passes over sourceContacts, which is changed in place and also returned.
		// The first pass moves any contact whose URI is a non-member friend URI not yet selected
		// into selectedUris, and ticks it in the adapter, so it counts as a friend selection. The
		// second pass drops every contact whose URI is in excludedUris. Example: non-members [a,
		// b], selectedUris [a], contacts [a, b, c], excluded [c] leaves selectedUris [a, b] and
		// contacts [a].
		ArrayList<String> list = getNonMemberUris();
		if (list != null && list.size() > 0) {
			ArrayList<CompanyContact> itemsToRemove = new ArrayList<CompanyContact>();
			if (sourceContacts != null && sourceContacts.size() > 0) {
				for (CompanyContact contact : sourceContacts) {
					String uri = contact.getUri();
					for (String memberUri : list) {
						if (uri.equals(memberUri)) {
							if (!selectedUris.contains(memberUri)) {
								selectedUris.add(memberUri);
								itemsToRemove.add(contact);
								if (friendAdapter != null) {
									friendAdapter.select(memberUri);
								}
							}
						}
					}
				}
			}
			// Removal waits until the loop ends, because removing from a list while a for-each
			// iterates it throws ConcurrentModificationException.
			if (itemsToRemove.size() > 0) sourceContacts.removeAll(itemsToRemove);
		}
		// excludedUris is checked on its own, so group members are dropped even when the
		// non-member list is empty.
		if (excludedUris != null && excludedUris.size() > 0) {
			ArrayList<CompanyContact> itemsToRemove = new ArrayList<CompanyContact>();
			if (sourceContacts != null && sourceContacts.size() > 0) {
				for (CompanyContact contact : sourceContacts) {
					String uri = contact.getUri();
					for (String uriToRemove : excludedUris) {
						if (uri.equals(uriToRemove)) {
							itemsToRemove.add(contact);
						}
					}
				}
			}
			if (itemsToRemove.size() > 0) sourceContacts.removeAll(itemsToRemove);
		}
		return sourceContacts;
	}

	/**
	 * 字母索引滑动事件
	 *
	 * @param y
	 *            滑动事件y坐标
	 */
	private void scrollToLetter(float y) {
	    int height = letterIndexView.getHeight();
		// The index view is split into 29 equal slots, rounded up to whole pixels. Example: height
		// 580 gives 20 per slot; y 45 gives slot 2, the letter "B". A view not yet laid out does
		// nothing. Slots 1 to 26 map to A to Z through
		// substring(index - 1, index); slot 0 and slots from 27 up are ignored.
		int itemHeight = (int) Math.ceil(height / 29f);
		if (itemHeight <= 0) {
			return;
		}
		int index = (int) y / itemHeight;
		// A touch above the view gives a slot of zero or below, because the int cast truncates
		// toward zero; for example, y -5 with a 20-pixel slot gives 0. Such touches fall outside
		// the range and are ignored.
		if (index > 0 && index < 27) {
			String indexLetter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index - 1, index);
			letterHintText.setText(indexLetter);
			letterHintText.setVisibility(View.VISIBLE);

			// A letter with no recorded position still shows the hint but leaves the list where it
			// is.
			Integer indexValue = letterPositions.get(indexLetter);
			if (indexValue != null) {
				int position = indexValue.intValue();
				friendListView.setSelection(position);
			}
		}
	}

	/**
	 * 处理邀请成员结果
	 */
	private void handleInviteResult(Message msg) {
		// Branches on msg.arg1 of message 150101. For 200 and 202, this screen finishes along with
		// any open group settings and member-list screens. The timeout timer is then cancelled by
		// onDestroy.
		switch (msg.arg1) {
		case 200:
		case 202:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

			finish();
			if (GroupChatSettingActivity.mInstance != null) {
				UcsLog.info(TAG, "[dealGroupInvitedMemberResult]  GroupChatSettingActivity.mInstance.finish()b");
				GroupChatSettingActivity.mInstance.finish();
			}
			if (AllGroupMembersActivity.mInstance != null) {
				UcsLog.info(TAG, "[SelectFriendHandler handleMessage]  AllGroupMembersActivity.mInstance.finish()b");
				AllGroupMembersActivity.mInstance.finish();
			}
			break;
		// These codes close the dialog and cancel the pending timeouts without any message. All
		// timeouts share one timer, so one reply cancels them for every invite in the batch.
		case 412:
		case 413:
		case 419:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			cancelInviteTimer();
			break;
		default:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			cancelInviteTimer();
			// For any other code, msg.obj is read as a string and formatted into the error toast.
			String tmpUri = (String) msg.obj;
			Toast.makeText(
					SelectFriendActivityTwo.this,
					String.format(getString(R.string.invite_failed_error_code), tmpUri),
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 超时处理
	 */
	private void scheduleInviteTimeout(final String uri, final String inviteUri, final String recipientUri, int delay) {
		// The timer is created on first use and reused for each further invite.
		if (timer == null) {
			timer = new Timer();
		}
		// Runs on the timer's thread, so it touches no views: it only posts message 408 with the
		// invite name. Nothing is sent while handler is null.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					Message msg = Message.obtain();
					msg.what = 408;
					msg.arg1 = 408;
					msg.obj = inviteUri;
					handler.sendMessage(msg);
				}
			}
		};
		// delay is in milliseconds. Timer.schedule throws IllegalStateException on a cancelled
		// timer, which is why cancelInviteTimer nulls the field.
		timer.schedule(task, delay);
	}

	/**
	 * 创建群聊
	 */
	private void createGroupChat(ArrayList<String> memberUriList) {
        UcsLog.info(TAG, "[createGroupChat] memberUriList="+ memberUriList);
		// The request carries a blank group name and this user's display name. SelectFriendHandler
		// finishes the flow on MSG_CREATE_PUBLIC_GROUP_RESULT or MSG_CREATE_PUBLIC_GROUP_FAILED.
		PublicGroupInputParaTemp publicGroupInputParaTemp=new PublicGroupInputParaTemp();
        publicGroupInputParaTemp.cGroupName = "";
        publicGroupInputParaTemp.cMyDisplayName = MainService.getMyDisplayName();
        ImUiInterface.createPublicGroup(publicGroupInputParaTemp);

	}

	/**
	 * 合并好友与企业通讯录中的已选数据
	 *
	 * @param urList
	 *            好友列表数据
	 * @param contactList
	 *            企业通讯录列表数据
	 */
	final void updateSelection(ArrayList<String> urList, ArrayList<CompanyContact> contactList) {
		// Both static lists are rebuilt from scratch on each call, while selectedContacts only
		// grows. Every friend URI goes into selectedUriList, but only those with an ImUser in
		// MainService.imUserMap get a CompanyContact, named by SystemUtil.getDisplayName, in
		// allContacts.
		allContacts.clear();
		selectedUriList.clear();

		// 存入好友数据
		if (urList != null && urList.size() > 0) {
			selectedUriList.addAll(urList);
			for (String uri : urList) {
				ImUser user = MainService.imUserMap.get(uri);
				if(user != null){
					String userdisplayName = SystemUtil.getDisplayName("", uri);
					String tmpSelectUri = user.uri;
					CompanyContact contact = new CompanyContact();
					contact.setUri(tmpSelectUri);
					contact.setName(userdisplayName);
					allContacts.add(contact);
				}

			}
		}

		// 企业通讯录列表数据
		if (contactList != null && contactList.size() > 0) {

			// 避免重复添加数据
			ArrayList<CompanyContact> itemsToRemove = new ArrayList<CompanyContact>();
			// contactList is trimmed in place, first of URIs already selected as friends and then
			// of contacts already in selectedContacts, so no person enters selectedContacts twice.
			// Example: urList [a, b], contactList [b, c, d], selectedContacts [d] gives
			// contactList [c], selectedContacts [d, c] and selectedUriList [a, b, d, c].
			if (urList != null && urList.size() > 0) {
				for (CompanyContact contact : contactList) {
					String uri = contact.getUri();
					for (String uriToRemove : urList) {
						if (uri.equals(uriToRemove)) {
							itemsToRemove.add(contact);
						}
					}
				}
			}
			if (itemsToRemove.size() > 0) contactList.removeAll(itemsToRemove);
			if (contactList != null && contactList.size() > 0) {
				if (selectedContacts != null && selectedContacts.size() > 0) {
					ArrayList<CompanyContact> itemsToRemoveTmp = new ArrayList<CompanyContact>();
					for (CompanyContact contact : contactList) {
						String uri = contact.getUri();
						for (CompanyContact contactToRemove : selectedContacts) {
							if (uri.equals(contactToRemove.getUri())) {
								itemsToRemoveTmp.add(contact);
							}
						}
					}

					if (itemsToRemoveTmp.size() > 0) contactList.removeAll(itemsToRemoveTmp);
				}

				selectedContacts.addAll(contactList);
			}
		}

		// In both allContacts and selectedUriList, contact selections follow the friend
		// selections.
		allContacts.addAll(selectedContacts);
		if(selectedContacts != null && selectedContacts.size()>0){
			for(CompanyContact contact : selectedContacts){
				String tmpSelectUri = contact.getUri();
				selectedUriList.add(tmpSelectUri);
			}
		}
	}

	/**
	 * 创建handler对象
	 */
	private void registerCallbacks() {
		// The same handler is registered with both callback sources under TAG, and onDestroy
		// removes it under the same key. This must happen before any request whose reply the
		// screen expects.
		handler = new SelectFriendHandler(this);
		ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
		MainService.registerHandler(TAG, handler);
	}

	private void unregisterCallbacks() {
		ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
		MainService.unregisterHandler(TAG);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		titleText = (TextView) findViewById(R.id.mm_title);
		backButton = (Button) findViewById(R.id.mm_button_back);
		confirmButton = (Button) findViewById(R.id.mm_button_toolbar);
		searchEdit = (EditText) findViewById(R.id.contactsrch_edit);
		clearButton = (ImageButton) findViewById(R.id.contactsrch_edit_clear_btn);
		searchBarLayout = (RelativeLayout) findViewById(R.id.contactsrch_bar_layout);
		friendListView = (ListView) findViewById(R.id.friend_list);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		emptyFriendText = (TextView) findViewById(R.id.empty_friend);
		letterHintText = (TextView) findViewById(R.id.letter_text);
		letterIndexView = (ImageView) findViewById(R.id.letter_view);
		indexLayout = (RelativeLayout) findViewById(R.id.contacts_index_layout);
		searchModeLayout = (RelativeLayout) findViewById(R.id.select_friends_mode_layout);
		friendTabLayout = (RelativeLayout) findViewById(R.id.select_tab_layout);
		companyContactsLayout = (RelativeLayout) findViewById(R.id.select_contacts_mode);
		friendsModeLayout = (RelativeLayout) findViewById(R.id.select_friends_mode);
		selectedCountText = (TextView) findViewById(R.id.select_count);
		contactsModeLayout = (RelativeLayout) findViewById(R.id.select_contacts_mode_layout);
		contactsHeaderLayout = (RelativeLayout) findViewById(R.id.contacts_header_layout);
		contactListView = (ListView) findViewById(R.id.contacts_list);
		emptyContactsText = (TextView) findViewById(R.id.empty_contacts);

		companyContactsLayout.setOnClickListener(this);
		friendsModeLayout.setOnClickListener(this);
		contactsModeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		friendListView.setOnItemClickListener(this);
		// Touching the list hides the soft keyboard while the search box has focus. Returning
		// false lets the list still scroll and deliver item clicks.
		friendListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (searchEdit != null && searchEdit.isFocused() && searchEdit.getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		letterIndexView.setOnTouchListener(this);
		letterIndexView.setClickable(true);

		// Created up front with the processing message. Because it is cancelable, the back key can
		// hide it while invites and their timeouts are still pending.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.Processing_Please_Wait));
		progressDialog.setCancelable(true);

	}

	/**
	 * 新的通讯录的好友列表
	 */
	@SuppressLint("DefaultLocale")
    final ArrayList<String> queryFriendList() {
        UcsLog.info(TAG, "---------------"+ TAG + "  queryNewFriendList: start");
		// Clears and refills currentUriList itself and returns that same instance. Callers that
		// assign the result back, or pass it to the adapter, therefore all share one list.
		if (currentUriList != null) currentUriList.clear();
		// In chat type 0, every cached user URI is offered when the search text is empty.
		// Otherwise a user is kept only if the display name, real name, account, pinyin initials
		// or full pinyin contains the text, ignoring case. Example: searching "li" keeps a display
		// name "Alice".
		if (chatType == 0) {
			ArrayList<String> AddressBookUriList = DataCacheService.getUserUriList();
			if (AddressBookUriList != null && AddressBookUriList.size() > 0) {
				String userdisplayName = null;
				String Pinyin = null;
				String RealName = null;
				String account = null;
				ImUser user;

				for (String current : AddressBookUriList) {
					UcsLog.info(TAG, "---------------" + TAG + " queryNewFriendList DataCacheService.getUserUriList["
							+ current + "]recipientUri[" + recipientUri + "]-------------");

					//快速查询  通过输入关键字在本地缓存快速查询
					if(SystemUtil.isEmpty(searchText)){
						currentUriList.add(current);
					}else{
						// Reset on each pass so values from the previous user cannot leak into
						// this match when getImUser returns null.
						userdisplayName = null;
						Pinyin = null;
						RealName = null;
						account = null;
						user = ImUser.getImUser(current);
						if(user!=null){
							userdisplayName = user.displayName;
							Pinyin = user.pinyinName;
							RealName = user.realName;
							account = SystemUtil.getAccount(current);
						}

						String shortP;
						String fullP;
						if (Pinyin != null) {
							shortP = SystemUtil.getPinyinInitials(Pinyin);
							fullP = SystemUtil.getFullPinyin(Pinyin);
						} else {
							fullP = null;
							shortP = null;
						}

						if ((userdisplayName != null && userdisplayName.toLowerCase().contains(
								searchText.toLowerCase()))
								|| (RealName != null && RealName.toLowerCase().contains(searchText.toLowerCase()))
								|| (account != null && account.toLowerCase().contains(searchText.toLowerCase()))
								|| (shortP != null && shortP.toLowerCase().contains(searchText.toLowerCase()))
								|| (fullP != null && fullP.toLowerCase().contains(searchText.toLowerCase()))) {
							currentUriList.add(current);
						}
					}
				}
				// 去掉自己
				if(currentUriList !=null && currentUriList.size()>0){
					// This user's own URI is removed after filtering, so it never appears even
					// when the search matches it.
					Iterator<String> iterator = currentUriList.iterator();
					while (iterator.hasNext()) {
						if (iterator.next().equals(MainService.getMyUri())) {
							iterator.remove();
						}
					}
				}
			}
		} else {
			currentUriList.clear();
			// In group mode with member info, only cached users who are not members are offered,
			// using the same search filter. memberUris is refilled along the way for
			// removeSelectedContacts.
			List<GroupMemberInfo> memberList = DataCacheService.getPublicGroupMemberInfo(recipientUri);
			if (memberList != null && !memberList.isEmpty()) {
				// Iteration holds the member list's own lock, as getNonMemberUris does, so other
				// code that locks the same list cannot change it mid-loop.
				synchronized (memberList) {
					UcsLog.info(TAG, "---------------" + TAG + " queryNewFriendList---DataCacheService.getUserUriList["
							+ DataCacheService.getUserUriList().size() + "]----------");
					UcsLog.info(TAG, "---------------" + TAG + " queryNewFriendList---memberList[" + memberList
							+ "]----------");

					boolean bFound;
					ArrayList<String> Addresslist = DataCacheService.getUserUriList();

					memberUris.clear();
					for (String Address : Addresslist) {
						bFound = false;

						for (GroupMemberInfo memberInfo : memberList) {
							memberUris.add(memberInfo.userUri);
							if (Address.equals(memberInfo.userUri)) {
								bFound = true;
								break;
							}
						}


						UcsLog.info(TAG, "---------------" + TAG + " queryNewFriendList-------------");
						UcsLog.info(TAG, "---------------" + TAG + " queryNewFriendList----isGroupMember[" + bFound
								+ "]-searchStr[" + searchText + "]uri[" + Address + "]--------");
						if (!bFound) {  // 不是群成员，显示在通讯录中
							ImUser imuser = ImUser.getImUser(Address);
							// The filter runs only when an ImUser exists, so URIs without one are
							// kept even during a search.
							if (!SystemUtil.isEmpty(searchText) && imuser != null) { // 从取出的通讯录里面进行搜索，再加入搜索范围
								String userdisplayName = imuser.displayName;
								String Pinyin = imuser.pinyinName;
								String RealName = imuser.realName;
								String account = SystemUtil.getAccount(Address);
								String shortP;
								String fullP;

								if (Pinyin != null) {
									shortP = SystemUtil.getPinyinInitials(Pinyin);
									fullP = SystemUtil.getFullPinyin(Pinyin);
								} else {
									fullP = null;
									shortP = null;
								}
								if (((userdisplayName != null && userdisplayName.toLowerCase()
										.contains(searchText.toLowerCase())))
										|| ((RealName != null && RealName.toLowerCase().contains(
												searchText.toLowerCase())))
										|| ((account != null && account.toLowerCase().contains(
												searchText.toLowerCase())))
										|| ((shortP != null && shortP.toLowerCase().contains(searchText.toLowerCase())))
										|| ((fullP != null && fullP.toLowerCase().contains(searchText.toLowerCase())))) {
									currentUriList.add(Address);
								}
							} else {
								// 如果没有搜索栏内容，将所有的都显示
								currentUriList.add(Address);
							}
						}
					}
					// 去掉自己
					if(currentUriList !=null && currentUriList.size()>0){
						Iterator<String> iterator = currentUriList.iterator();
						while (iterator.hasNext()) {
							if (iterator.next().equals(MainService.getMyUri())) {
								iterator.remove();
							}
						}
					}
				}
			} else if (DataCacheService.getUserUriList() != null && DataCacheService.getUserUriList().size() > 0) {
				Collections.sort(DataCacheService.getUserUriList(), UserNameInCrease.getInstance());
				currentUriList.addAll(DataCacheService.getUserUriList());
			}
		}
		// buildLetterIndex compares each entry with the one before it, so this ordering decides
		// which run of a letter becomes that letter's recorded position.
		if (currentUriList != null && currentUriList.size() > 0) {
			Collections.sort(currentUriList, UserNameInCrease.getInstance());
		}
		return currentUriList;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
        UcsLog.info(TAG, "---------------" + TAG + " initData bChatType[" + chatType + "]--recipientUri["
                + recipientUri + "]-------------");
		// Chat type 0 titles the screen as a new group chat. Group mode loads the group's info and
		// its member limit.
		if (chatType == 0) {
			titleText.setText(R.string.contacts_menu_opt_new_group_chat);
		} else {
			titleText.setText(R.string.contacts_menu_opt_all_member_title);
			groupInfo = DataCacheService.getPublicGroupInfo(recipientUri);
			maxSelectCount = groupInfo == null ? maxSelectCount : groupInfo.getMaxCount();
		}
		UcsLog.info(TAG, "---------------" + TAG + " initData maxCount[" + maxSelectCount + "]");
		// All static selection state is cleared before querying, because lists left by an earlier
		// instance would otherwise be counted and shown.
		selectedUris.clear();
		memberUris.clear();
		allContacts.clear();
		selectedUriList.clear();
		if (receivedContacts != null) receivedContacts.clear();
		if (selectedContacts != null) selectedContacts.clear();
		currentUriList = queryFriendList();
		if (currentUriList == null) {
		    currentUriList = new ArrayList<String>();
		}
		if (currentUriList != null && currentUriList.size() > 0) {
			Collections.sort(currentUriList, UserNameInCrease.getInstance());
		}
		if (friendAdapter == null) {
			if (currentUriList.size() > 0) {
                UcsLog.info(TAG, "---------------" + TAG + " initData recipientUri[" + recipientUri + "]-------------");
                UcsLog.info(TAG, "---------------" + TAG + " initData ImUserUriList[" + currentUriList.size()
                        + "]-------------");
				// In chat type 0 the peer from recipientUri is ticked and selected up front, so
				// the count starts at 1 and one more person is needed to create a group. This
				// happens only when the friend list is non-empty.
				if (chatType == 0) {
					friendAdapter = new SelectFriendsListItemAdapter(this, currentUriList);
					friendAdapter.select(recipientUri);
					selectedUris.add(recipientUri);
					updateSelection(selectedUris, null);
				} else {
					friendAdapter = new SelectFriendsListItemAdapter(this, currentUriList);
				}
				friendListView.setAdapter(friendAdapter);
				friendAdapter.notifyDataSetChanged();
			} else {
				emptyFriendText.setVisibility(View.VISIBLE);
				friendListView.setVisibility(View.GONE);
				emptyFriendText.setVisibility(View.VISIBLE);
			}
		}
		// allContacts holds the preselected peer at this point when one was ticked; otherwise the
		// panel shows its empty text.
		if (contactAdapter == null) {
			if (allContacts != null && allContacts.size() > 0) {
				contactAdapter = new SelectContactsAdapter(this, allContacts);
				contactListView.setAdapter(contactAdapter);
				contactAdapter.notifyDataSetChanged();
			} else {
				contactListView.setVisibility(View.GONE);
				emptyContactsText.setVisibility(View.VISIBLE);
			}
		}
		searchEdit.setText("");
		updateConfirmButton();
		// The letter index is built from the list just loaded, after the adapter is set.
		buildLetterIndex();
		searchBarLayout.setVisibility(View.GONE);
	}

	/**
	 * 输入已选择人数
	 */
	final void updateConfirmButton() {
		// Example: 3 selected with limit 250 and 10 already entered passes 3 and 240 to the button
		// format. The text turns blue once anything is selected and grey at zero.
		confirmButton.setText(String.format(getString(R.string.contacts_view_group_ok),
                selectedUriList.size(), maxSelectCount - enteredSelectCount));
		selectedCountText.setText(String.format(getString(R.string.selected_member_number),
				selectedUriList.size()));
		if (selectedUriList.size() > 0) confirmButton.setTextColor(getResources().getColor(R.color.PublicNumButtonBlueColor));
		else confirmButton.setTextColor(getResources().getColor(R.color.greyText));
	}

	/**
	 * 刷新列表
	 */
	private void refreshFriendList() {
		// queryFriendList runs twice here, and each call refills the same list. An empty result
		// hides both the list and the search box behind the empty text.
		if (queryFriendList().size() > 0) {
			searchEdit.setVisibility(View.VISIBLE);
			friendListView.setVisibility(View.VISIBLE);
			emptyFriendText.setVisibility(View.GONE);
			if (friendAdapter != null) {
				friendAdapter.setFriends(queryFriendList());
				friendListView.setAdapter(friendAdapter);
			}
		} else {
			emptyFriendText.setVisibility(View.VISIBLE);
			friendListView.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
		}
	}

	/**
	 * 确认选择，分两种，一种是邀请进入群，一种是新建群
	 */
	private void confirmSelection() {
        UcsLog.info(TAG, "confirmButtonClick start");
		UcsLog.info(TAG, "confirmButtonClick bChatType[" + chatType + "]" + "0:create group ;"
				+ "1:invite some one to group");
		int selectCount = selectedUriList != null ? selectedUriList.size() : 0;
		UcsLog.info(TAG, "confirmButtonClick bChatType[" + chatType + "]" + "selectCount[" + selectCount + "]");
		// Creating a group needs at least two selected people in total, the preselected peer plus
		// one more. Zero or one selection only shows a toast.
		if (chatType == 0) {
			if (selectCount <= 0) {
				Toast.makeText(this, R.string.contacts_parent_choose_member, Toast.LENGTH_SHORT).show();
			} else if (selectCount == 1) {
				// 只选中一人时不能建群，显示提醒
				Toast.makeText(this, R.string.contacts_view_group_create_no_ok, Toast.LENGTH_SHORT).show();
			} else {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setMessage(getString(R.string.Processing_Please_Wait));
				progressDialog.show();
				createGroupChat(selectedUriList);
			}
		} else { // 邀请成员进入群
            UcsLog.info(TAG, "confirmButtonClick bChatType==1 inviteSomeoneToMyPublicGroup selectCount["
                    + selectCount + "]");
			// With no selection, nothing happens and no toast is shown.
			if (selectCount > 0) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setMessage(getString(R.string.Processing_Please_Wait));
				progressDialog.show();

				int i = 0;
				for (String uri : selectedUriList) {
					UcsLog.info(TAG, "confirmButtonClick bChatType==1 inviteSomeoneToMyPublicGroup uri[" + i + "][" + uri + "]");
					// Each selected URI gets its own invite, using the member name from
					// SystemUtil.getMemberNameInGroup, and its own 60 000 ms timeout. The dialog
					// stays up until a result or timeout message arrives.
					String inviteUri = SystemUtil.getMemberNameInGroup(recipientUri, uri);
					ImUiInterface.inviteToPublicGroup(uri, inviteUri, recipientUri);
					scheduleInviteTimeout(uri, inviteUri, recipientUri, 60000);
					i++;
				}
			}
		}
	}

	private void cancelInviteTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns the cached user URIs that are not members of the recipient group, minus this user.
	 */
	private ArrayList<String> getNonMemberUris() {
		ArrayList<String> uris = new ArrayList<String>();
		List<GroupMemberInfo> groupMembers = DataCacheService.getPublicGroupMemberInfo(recipientUri);
		// Without member info, the cache's list is returned as it is, still including this user's
		// URI.
		if (groupMembers == null || groupMembers.isEmpty()) {
			uris = DataCacheService.getUserUriList();
		} else {
			synchronized (groupMembers) {
				for (String uri : DataCacheService.getUserUriList()) {
					boolean isGroupMember = false;
					for (GroupMemberInfo member : groupMembers) {
						if (uri.equals(member.userUri)) {
							isGroupMember = true;
							break;
						}
					}
					if (!isGroupMember) {
						uris.add(uri);
					}
				}
				// 去掉自己
				if(uris !=null && uris.size()>0){
					Iterator<String> iterator = uris.iterator();
					while (iterator.hasNext()) {
						if (iterator.next().equals(MainService.getMyUri())) {
							iterator.remove();
						}
					}
				}

			}
		}
		return uris;
	}

	/**
	 * Empties all six static lists so the next instance starts with nothing selected.
	 */
	private void clearSelections() {
		if (memberUris != null) memberUris.clear();
		if (selectedUris != null) selectedUris.clear();
		if (selectedUriList != null) selectedUriList.clear();
		if (receivedContacts != null) receivedContacts.clear();
		if (allContacts != null) allContacts.clear();
		if (selectedContacts != null) selectedContacts.clear();
	}

	public void buildLetterIndex() {
		ImUser user;
		String pinyin = null;
		letterPositions.clear();
		if(currentUriList != null){
			// Records the first position of each initial letter by comparing with the previous
			// entry's initial. Example: initials A, A, B give A at 0 and B at 2. Entries with no
			// ImUser are skipped, and the map is cleared first and rebuilt here.
			for (int index = 0; index < currentUriList.size(); index++) {
				// Users whose pinyin is empty fall under "#", a letter that scrollToLetter never
				// reaches.
				String indexAlphabet = "#";

				user = ImUser.getImUser(currentUriList.get(index));
				if(user != null){
					pinyin = user.pinyinName;
					if (!SystemUtil.isEmpty(pinyin)) {
						indexAlphabet = pinyin.substring(0, 1).toUpperCase();
					}

					if (index == 0) {
						// 第一个联系人
						letterPositions.put(indexAlphabet, Integer.valueOf(index));
					} else {
						// 不是第一个联系人，取得上一个联系人的名字跟它的拼音做比较
						user = ImUser.getImUser(currentUriList.get(index - 1));
						// When the previous entry has no ImUser, the current letter is not
						// recorded at this position.
						if(user != null){
							String prePinyin = user.pinyinName;
							if (!SystemUtil.isEmpty(prePinyin)) {
								prePinyin = prePinyin.substring(0, 1).toUpperCase();
							}
							if (!SystemUtil.isEmpty(indexAlphabet) && !indexAlphabet.equals(prePinyin)) {
								letterPositions.put(indexAlphabet, Integer.valueOf(index));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank text ends search mode. Otherwise the trimmed text becomes the filter used by
		// queryFriendList.
		if (s != null && !SystemUtil.isEmpty(s.toString())) {
			clearButton.setVisibility(View.VISIBLE); // 显示清除按钮
			searchText = s.toString().trim();
			isSearching = true;
		} else {
			clearButton.setVisibility(View.GONE); // 隐藏清除按钮
			isSearching = false;
			searchText = "";
		}
		// The list is re-queried and the index rebuilt before the adapter sees the new keyword and
		// list, so positions and letters stay consistent.
		currentUriList = queryFriendList();
		if (currentUriList == null) {
			currentUriList = new ArrayList<String>();
		}
		buildLetterIndex();
		if (friendAdapter != null) {
		    UcsLog.info(TAG, "---------------" + TAG + " call 2afterTextChanged-------------");
			friendAdapter.setKeyword(searchText);
			friendAdapter.setFriends(currentUriList);
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onClick(View v) {
		Intent toCompanyContacts = null;
		switch (v.getId()) {
		// The static selection is cleared before finishing, because it would otherwise carry over
		// into the next picker.
		case R.id.mm_button_back:
			clearSelections();
			finish();
			break;
		case R.id.mm_button_toolbar:
			confirmSelection();
			break;
		case R.id.contactsrch_edit_clear_btn:
			searchEdit.setText("");
			break;
		case R.id.refresh_button:
			refreshFriendList();
			break;
		// Switches to the selected-members panel: the friend list, tabs and letter index are
		// hidden, and allContacts is shown, or the empty text when it is empty. The adapter is
		// built once and later refreshed through updateContacts.
		case R.id.select_friends_mode:
			searchModeLayout.setVisibility(View.GONE);
			companyContactsLayout.setVisibility(View.GONE);
			friendTabLayout.setVisibility(View.GONE);
			indexLayout.setVisibility(View.GONE);
			letterHintText.setVisibility(View.GONE);
			letterIndexView.setVisibility(View.GONE);
			friendsModeLayout.setVisibility(View.GONE);
			letterIndexView.setPressed(false);
			letterHintText.setVisibility(View.GONE);
			contactsModeLayout.setVisibility(View.VISIBLE);
			contactsHeaderLayout.setVisibility(View.VISIBLE);
			if (allContacts != null && allContacts.size() > 0) {
				contactListView.setVisibility(View.VISIBLE);
				emptyContactsText.setVisibility(View.GONE);
			} else {
				contactListView.setVisibility(View.GONE);
				emptyContactsText.setVisibility(View.VISIBLE);
			}
			if (contactAdapter == null) {
				contactAdapter = new SelectContactsAdapter(this, allContacts);
				contactListView.setAdapter(contactAdapter);
				contactAdapter.notifyDataSetChanged();
			} else {
				contactAdapter.updateContacts(allContacts);
				contactAdapter.notifyDataSetChanged();
			}
			break;
		// Opens the company contact picker with the same DialogueURI and ChatType, plus the
		// current search text while searching.
		case R.id.select_contacts_mode:
			toCompanyContacts = new Intent(this, SelectCompanyContactsActivity.class);
			toCompanyContacts.putExtra("DialogueURI", recipientUri);
			toCompanyContacts.putExtra("ChatType", chatType);
			if (isSearching) { // 处于搜索状态
				toCompanyContacts.putExtra("searchStr", searchText);
			}
			startActivity(toCompanyContacts);
			break;
		// Returns from the panel to the friend list, restoring the tabs and letter index with the
		// hint kept hidden.
		case R.id.select_contacts_mode_layout:
			searchModeLayout.setVisibility(View.VISIBLE);
			friendTabLayout.setVisibility(View.VISIBLE);
			companyContactsLayout.setVisibility(View.VISIBLE);
			indexLayout.setVisibility(View.VISIBLE);
			letterHintText.setVisibility(View.VISIBLE);
			letterIndexView.setVisibility(View.VISIBLE);
			friendsModeLayout.setVisibility(View.VISIBLE);
			letterIndexView.setPressed(false);
			letterHintText.setVisibility(View.GONE);
			contactsModeLayout.setVisibility(View.GONE);
			contactsHeaderLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        UcsLog.info(TAG, "---------------"+ TAG + " onCreate---------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_select_friend_layout_two);
		// DialogueURI holds the peer URI in chat type 0 and the group URI in group mode; ChatType
		// defaults to 0.
		recipientUri = getIntent().getStringExtra("DialogueURI");
		chatType = getIntent().getIntExtra("ChatType", 0);
		enteredSelectCount = getIntent().getIntExtra("selectNum", 0);
        UcsLog.info(TAG, "Dialogue recipientUri=" + recipientUri + ", enterNums="
                + enteredSelectCount);
		// Callbacks are registered before the views and data exist. initData needs the views from
		// initViews, so these two keep this order.
		registerCallbacks();
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        UcsLog.info(TAG, "---------------"+ TAG + " onDestroy---------------");
		// Unregistering stops callbacks from reaching a finished screen. Dismissing the dialog
		// avoids leaking its window, and cancelling the timer drops any pending timeouts.
		unregisterCallbacks();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		cancelInviteTimer();
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes currentUriList, the same instance the adapter was given, so both always
		// agree on what each row holds.
		boolean bFound = false;
        String uri = currentUriList.get(position);
        UcsLog.info(TAG, "onItemClick:" + "uri[" + uri + "]" + "position[" + position + "]");
        // 判断是否有重复选择姓名，如果有则置为未选中状态，否则置为选中状态
        for (String selectedUri : selectedUris) {
            UcsLog.info(TAG, "onItemClick:" + "selectedUri[" + selectedUri + "]" + "position[" + position + "]");
            if (uri.equals(selectedUri)) {
                bFound = true;
                UcsLog.info(TAG, "onItemClick:" + "uri[" + uri + "]" + "position[" + position + "]"
                        + "remove URI[" + uri + "]");
                // The loop breaks right after removing, which avoids a
                // ConcurrentModificationException from the for-each iterator.
                selectedUris.remove(uri);
                if (friendAdapter != null) {
					friendAdapter.deselect(uri);
				}
                break;
            }
        }
        UcsLog.info(TAG, "onItemClick:" + "uri[" + uri + "]" + "position[" + position + "]"
                + "bFound[" + bFound + "]");
        if (!bFound) {
            // 如果没有找到，超过最大选择数时，不允许选择
            if (selectedUris.size() >= maxSelectCount - enteredSelectCount) {
                // Example: limit 250 with 10 already entered allows 240 friend selections, and at
                // 240 a new tap is ignored without feedback. Only selectedUris is counted here,
                // not contact selections.
                return;
            }
            UcsLog.info(TAG, "onItemClick:" + "uri[" + uri + "]" + "position[" + position + "]"
                    + "ADD URI[" + uri + "]");
            selectedUris.add(uri);
            if (friendAdapter != null) {
				friendAdapter.select(uri);
			}
        }
        if (friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		}
        // After the toggle, the friend selections are merged with the last received contacts.
        // Those contacts are then trimmed in place of visible non-members and group members.
        updateSelection(selectedUris, receivedContacts);

        // 避免重复添加
		removeSelectedContacts(receivedContacts, memberUris);

		updateConfirmButton();
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move press the index and jump to the touched letter; up releases it and hides
		// the hint.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			letterIndexView.setPressed(true);
			scrollToLetter(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			letterIndexView.setPressed(false);
			letterHintText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's own handling; the view was made clickable
		// in initViews.
		return false;
	}
}
