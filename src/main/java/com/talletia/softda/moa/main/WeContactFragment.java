/*
 * Builds the contacts tab and keeps its pending friend request count in step from two sources.
 * onResume reads the size of MainService.newFriends, and a handler registered with MainService
 * delivers message 107 with the count in arg1. Both paths go through showNewFriendCount, which
 * updates the badge and posts a NewContactEvent for the tab's tip. The fragment subscribes to the
 * shared Dispatcher from attach to detach, and answers a PageSelectedEvent for position 1 by
 * posting the contacts title.
 */
package com.talletia.softda.moa.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Dispatcher;
import com.squareup.otto.Subscribe;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.CompanyActivity;
import com.talletia.softda.moa.ContactsActivity;
import com.talletia.softda.moa.MyFriendsActivity;
import com.talletia.softda.moa.NewFriendsActivity;
import com.talletia.softda.moa.main.event.NewContactEvent;
import com.talletia.softda.moa.main.event.PageSelectedEvent;
import com.talletia.softda.moa.main.event.TitleChangeEvent;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

/**
 * Contacts tab (page 1): entries to the new friends, my friends, company and phone contacts
 * screens. The count of pending friend requests shows on the new friends entry and as the tab's
 * tip; its handler, registered with MainService under "WeContactFragment", takes the new count
 * (107, arg1).
 */
public class WeContactFragment extends BaseFragment implements View.OnClickListener {

	private static final String LOG_TAG = "WeContactFragment";

	private TextView newFriendCountView;
	private Handler handler;

	/**
	 * A count of zero or below hides the badge; the event is posted in every case so the tab's tip
	 * also clears.
	 */
	void showNewFriendCount(int count) {
		if (count > 0) {
			newFriendCountView.setText(String.valueOf(count));
			newFriendCountView.setVisibility(View.VISIBLE);
		} else {
			newFriendCountView.setVisibility(View.GONE);
		}
		Dispatcher.get().post(new NewContactEvent(count));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Registration failures are logged and ignored, so the page still opens but without
			// its title updates.
			Dispatcher.get().register(this);
		} catch (Exception ignored) {
			UcsLog.error(LOG_TAG, "otto register exception[" + ignored.getMessage() + "]");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.we_contact_layout, null);
		rootView.findViewById(R.id.rl_new_friends).setOnClickListener(this);
		rootView.findViewById(R.id.rl_my_friends).setOnClickListener(this);
		rootView.findViewById(R.id.rl_company_contacts).setOnClickListener(this);
		rootView.findViewById(R.id.rl_phone_contacts).setOnClickListener(this);
		newFriendCountView = (TextView) rootView.findViewById(R.id.tv_new_friend_count);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler holds the fragment weakly and is created only after onCreateView, since it
		// writes to newFriendCountView.
		handler = new ContactHandler(this);
		MainService.addHandler(LOG_TAG, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the count again on each return to the page, so changes made while it was hidden
		// show.
		showNewFriendCount(MainService.newFriends.size());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing under the same key undoes the addHandler call made in onActivityCreated.
		MainService.removeHandler(LOG_TAG);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_new_friends:
			startActivity(new Intent(mContext, NewFriendsActivity.class));
			break;
		case R.id.rl_my_friends:
			startActivity(new Intent(mContext, MyFriendsActivity.class));
			break;
		case R.id.rl_company_contacts:
			startActivity(new Intent(mContext, CompanyActivity.class));
			break;
		case R.id.rl_phone_contacts:
			startActivity(new Intent(mContext, ContactsActivity.class));
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onPageSelected(PageSelectedEvent event) {
		// Only page 1, this tab, changes the title; the text comes from the context carried in the
		// event.
		if (event.getPosition() == 1) {
			Dispatcher.get().post(new TitleChangeEvent(1, event.getmContext().getString(R.string.title_contact)));
		}
	}

	static class ContactHandler extends Handler {

		private final WeakReference<WeContactFragment> fragment;

		ContactHandler(WeContactFragment contactFragment) {
			fragment = new WeakReference<WeContactFragment>(contactFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeContactFragment contactFragment = fragment.get();
			// Messages that arrive after the fragment is collected, or before its view is built,
			// are dropped.
			if (contactFragment == null || contactFragment.newFriendCountView == null) {
				return;
			}
			if (msg.what == 107) {
				contactFragment.showNewFriendCount(msg.arg1);
			}
		}
	}
}
