package com.talletia.softda.moa.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Dispatcher;
import com.squareup.otto.Subscribe;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.ChattingActivity;
import com.talletia.softda.moa.adapter.ChatListItemAdapter;
import com.talletia.softda.moa.main.event.DoubleClickEvent;
import com.talletia.softda.moa.main.event.NewMsgEvent;
import com.talletia.softda.moa.main.event.PageSelectedEvent;
import com.talletia.softda.moa.main.event.RefreshEvent;
import com.talletia.softda.moa.main.event.TitleChangeEvent;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chats tab (page 0): the signed-in user's chats, newest first, with their unread counts summed
 * into the tab's tip. A tap opens the chat; a double tap on the tab (DoubleClickEvent 0) moves the
 * list on to the next chat with unread messages. The name of a chat's user that the IM does not
 * know yet is asked of the engine, as the chat screen asks it. Its handler is registered with
 * MainService and the IM layer under "WeChatFragment"; new messages stored (21), a user's data
 * (170031) and the message tasks' end of pass (160403) reload the list, the server check (200104)
 * shows or hides the server-error line.
 */
public class WeChatFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "WeChatFragment";

	private ListView chatListView;
	private TextView emptyView;
	private TextView serverStateView;
	private ChatListItemAdapter adapter;
	private List<SessionSnapShot> sessions;
	private Handler handler;
	/** The users whose data was asked of the engine (once each). */
	private final Set<String> askedUsers = new HashSet<String>();

	private void loadSessions() {
		sessions = SessionSnapShotUtil.getNonPublicSessionList(MainService.getLoginUserUri());
		Collections.sort(sessions, Collections.<SessionSnapShot>reverseOrder());
		int unread = 0;
		for (SessionSnapShot session : sessions) {
			unread += session.unreadCount;
			String uri = session.sessionUri;
			if (session.sessionType != 1 && SystemUtil.getFixedName("", uri).isEmpty() && !askedUsers.contains(uri)
					&& OcxNative.jni_bIMSSearchOneListInfo(uri)) {
				askedUsers.add(uri);
			}
		}
		if (adapter == null) {
			adapter = new ChatListItemAdapter(mContext, sessions, true, handler);
			chatListView.setAdapter(adapter);
		} else {
			adapter.setData(sessions);
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
		Dispatcher.get().post(new NewMsgEvent(unread));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			Dispatcher.get().register(this);
		} catch (Exception ignored) {
			UcsLog.error(LOG_TAG, "otto register exception[" + ignored.getMessage() + "]");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.we_chat_layout, null);
		chatListView = (ListView) rootView.findViewById(R.id.lv_chat_list);
		emptyView = (TextView) rootView.findViewById(R.id.tv_chat_prompt);
		serverStateView = (TextView) rootView.findViewById(R.id.tv_server_state);
		chatListView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new ChatHandler(this);
		MainService.addHandler(LOG_TAG, handler);
		ImUiCallbackInterfaceImpl.addHandler(LOG_TAG, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadSessions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainService.removeHandler(LOG_TAG);
		ImUiCallbackInterfaceImpl.removeHandler(LOG_TAG);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Dispatcher.get().unregister(this);
		} catch (Exception ignored) {
			UcsLog.error(LOG_TAG, "otto unregister exception[" + ignored.getMessage() + "]");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (sessions == null || position >= sessions.size()) {
			return;
		}
		SessionSnapShot session = sessions.get(position);
		Intent intent = new Intent(mContext, ChattingActivity.class);
		intent.putExtra("ChatType", session.sessionType == 1 ? 1 : 0);
		intent.putExtra("DialogueURI", session.sessionUri);
		startActivity(intent);
	}

	@Subscribe
	public void onPageSelected(PageSelectedEvent event) {
		if (event.getPosition() == 0) {
			Dispatcher.get().post(new TitleChangeEvent(0, event.getmContext().getString(R.string.title_chat)));
		}
	}

	@Subscribe
	public void onDoubleClick(DoubleClickEvent event) {
		if (event.getPageIndex() != 0 || chatListView == null || sessions == null) {
			return;
		}
		// the next chat with unread messages after the first one shown, from the top again after the last
		int first = chatListView.getFirstVisiblePosition();
		for (int i = 1; i <= sessions.size(); i++) {
			int position = (first + i) % sessions.size();
			if (sessions.get(position).unreadCount > 0) {
				chatListView.setSelection(position);
				return;
			}
		}
	}

	@Subscribe
	public void refresh(RefreshEvent event) {
		if (chatListView != null) {
			emptyView.setText(R.string.chat_list_empty);
			loadSessions();
		}
	}

	static class ChatHandler extends Handler {

		private final WeakReference<WeChatFragment> fragment;

		ChatHandler(WeChatFragment chatFragment) {
			fragment = new WeakReference<WeChatFragment>(chatFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeChatFragment chatFragment = fragment.get();
			if (chatFragment == null || chatFragment.chatListView == null) {
				return;
			}
			if (msg.what == 160403 || msg.what == 21 || msg.what == ImUiCallbackInterfaceImpl.MSG_GOT_ONE_LIST_INFO) {
				chatFragment.loadSessions();
			} else if (msg.what == 200104) {
				// the server check's result (CheckServerConnTool): arg1 1 when the server is reached
				chatFragment.serverStateView.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
			}
		}
	}
}
