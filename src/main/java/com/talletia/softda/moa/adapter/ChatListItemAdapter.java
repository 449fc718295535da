/*
 * Binds a list of SessionSnapShot rows and, in a pick list, turns a row tap into a handler
 * message. getView fills each row from the session at that position and runs the name and content
 * through mark for the search highlight. It also stores the session in the row's tag under
 * R.id.chat_item_name, and onClick reads that tag back, so a row must have been bound by getView
 * before it is tapped. setData and setSearchText only replace fields, so the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.pubaccount.util.LocaleTimeUtil;
import com.talletia.softda.util.SystemUtil;

import java.util.List;

/**
 * The rows of a chat list: each chat's name, its last message and that message's time (as
 * LocaleTimeUtil formats it); the searched text is marked. A tapped row goes to the handler as
 * message 30: arg1 0 with the chat's GroupInfo for a group chat, arg1 1 with the other user's
 * ImUser for a chat with a user.
 */
public class ChatListItemAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * The what of every message onClick sends; the receiving handler must switch on this same
     * value and then tell the two cases apart by arg1.
     */
    public static final int MSG_CHAT_SELECTED = 30;

    private final Context context;
    /**
     * The caller's list is kept, not copied, so changes to it show on the next redraw; null gives
     * zero rows in getCount.
     */
    private List<SessionSnapShot> sessions;
    /** Whether the list is the main chat list (else a list to pick a chat from). */
    private final boolean isMainList;
    /**
     * May be null; onClick then sends nothing.
     */
    private final Handler handler;
    /**
     * Never null, because the setter turns null into "", and "" turns highlighting off in mark.
     */
    private String searchText = "";

    public ChatListItemAdapter(Context context, List<SessionSnapShot> sessions, boolean isMainList, Handler handler)
    {
        this.context = context;
        this.sessions = sessions;
        this.isMainList = isMainList;
        this.handler = handler;
    }

    /**
     * Replaces the list without notifying the view; call notifyDataSetChanged after it.
     */
    public void setData(List<SessionSnapShot> sessions)
    {
        this.sessions = sessions;
    }

    public void setSearchText(String searchText)
    {
        this.searchText = searchText == null ? "" : searchText;
    }

    @Override
    public int getCount()
    {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids are not stable across setData.
        return position;
    }

    /** The name a chat shows: the group's name, or the other user's. */
    String getName(SessionSnapShot session)
    {
        // sessionType 1 is a group chat; any other value is handled as a chat with one user.
        if (session.sessionType == 1)
        {
            GroupInfo group = DataCacheService.getGroupInfo(session.sessionUri);
            // The localized group_chat string is the fallback both when the group is not in the
            // cache and when its name is blank, since getGroupName trims before checking.
            String defaultName = context.getString(R.string.group_chat);
            return group == null ? defaultName : group.getGroupName(defaultName);
        }
        String name = SystemUtil.getDisplayName("", session.sessionUri);
        // When no display name is known, the account part of the URI is shown instead.
        return SystemUtil.isEmpty(name) ? SystemUtil.getAccountFromUri(session.sessionUri) : name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled row when one is given; it is inflated with attachToRoot false
        // because the list adds the row itself.
        View view = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(R.layout.moa_chat_list_item, parent, false);
        SessionSnapShot session = sessions.get(position);
        TextView name = (TextView) view.findViewById(R.id.chat_item_name);
        TextView content = (TextView) view.findViewById(R.id.chat_item_content);
        TextView time = (TextView) view.findViewById(R.id.chat_item_time);
        TextView unread = (TextView) view.findViewById(R.id.chat_item_unread);

        name.setText(mark(getName(session)));
        // messageType 0 shows the message text; any other type shows the chat_item_not_text
        // string, which is highlighted too.
        content.setText(mark(session.messageType == 0 ? session.content : context.getString(R.string.chat_item_not_text)));
        // msgTime is stored as a string of digits; a null or non-numeric value becomes 0, so a bad
        // record still shows a row instead of throwing.
        long msgTime = 0;
        try
        {
            msgTime = Long.parseLong(session.msgTime);
        }
        catch (NumberFormatException | NullPointerException e)
        {
            msgTime = 0;
        }
        time.setText(LocaleTimeUtil.formatLocaleTime(context, msgTime, true));
        // The badge shows only on the main list and only for a positive count; the text is set
        // anyway, so a recycled row never keeps an old number.
        unread.setVisibility(isMainList && session.unreadCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(session.unreadCount));
        // The tag key is the name view's id, and onClick must read with the same key.
        view.setTag(R.id.chat_item_name, session);
        // a pick list (forward) takes the row's tap here; the main chat lists take it in their onItemClick
        view.setOnClickListener(isMainList ? null : this);
        // setOnClickListener(this) makes a view clickable, but passing null does not undo that, so
        // clickability is reset here to leave main-list taps to the list.
        view.setClickable(!isMainList);
        return view;
    }

    /**
     * Colours the first case-insensitive match of searchText. Example: text "Project Team" with
     * search "team" gives lowercased index 8, so characters 8 to 12 get the chat_item_mark colour.
     * A text with no match comes back as an unstyled SpannableString.
     */
    private CharSequence mark(String text)
    {
        if (text == null)
        {
            return "";
        }
        if (searchText.length() == 0)
        {
            return text;
        }
        SpannableString s = new SpannableString(text);
        int i = text.toLowerCase().indexOf(searchText.toLowerCase());
        if (i >= 0)
        {
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_item_mark)), i,
                i + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    @Override
    public void onClick(View v)
    {
        // Only a row bound by getView carries this tag; any other view is ignored.
        SessionSnapShot session = (SessionSnapShot) v.getTag(R.id.chat_item_name);
        if (session == null || handler == null)
        {
            return;
        }
        Message msg = handler.obtainMessage(MSG_CHAT_SELECTED);
        if (session.sessionType == 1)
        {
            GroupInfo group = DataCacheService.getGroupInfo(session.sessionUri);
            // A group that is missing from the cache still goes out as a GroupInfo holding only
            // its URI, so the receiver always gets a non-null obj.
            if (group == null)
            {
                group = new GroupInfo();
                group.setGroupUri(session.sessionUri);
            }
            msg.arg1 = 0;
            msg.obj = group;
        }
        else
        {
            // A user who is not in the roster goes out as a bare ImUser carrying just the uri.
            ImUser user = MainService.rosterMap.get(session.sessionUri);
            if (user == null)
            {
                user = new ImUser();
                user.uri = session.sessionUri;
            }
            msg.arg1 = 1;
            msg.obj = user;
        }
        handler.sendMessage(msg);
    }
}
