/*
 * Lists pending friend requests and accepts one when its add button is clicked. getView binds each
 * request's name together with an AcceptFriendListener, which calls acceptFriend. acceptFriend
 * subscribes to the requester, builds an ImUser for the shared maps and cache, and records the uri
 * as a friend. It then removes the request from both MainService.newFriends and this adapter's
 * list, and reports the remaining count to the WeContactFragment handler.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List<NewFriend> friends = new ArrayList<NewFriend>();

  public NewFriendAdapter(Context context, List<NewFriend> list)
  {
    this.context = context;
    this.friends.addAll(list);
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  void acceptFriend(NewFriend newFriend)
  {
    ImUiInterface.doWatcherSubSeq(newFriend.uri, 1L);
    ImUser imUser = new ImUser();
    imUser.uri = newFriend.uri;
    imUser.displayName = newFriend.name;
    String displayName = imUser.displayName;
    // A name with a comma after its first character is cut to the part before the comma with
    // digits removed, so "ab12,cd" becomes "ab". A leading comma (index 0) leaves the name
    // unchanged.
    if ((displayName != null) && (displayName.indexOf(",") > 0))
    {
      displayName = displayName.split(",")[0];
      displayName = displayName.replaceAll("\\d+", "");
      imUser.displayName = displayName;
    }

    // realName and pinyinName are built from the full, uncut name, and the pinyin is upper-cased
    // when it is not empty.
    imUser.realName = newFriend.name;
    imUser.pinyinName = HanziToPinyin.getInstance().toPinyin(newFriend.name);
    if ((imUser.pinyinName != null) && (imUser.pinyinName.length() > 0)) {
      imUser.pinyinName = imUser.pinyinName.toUpperCase();
    }
    
    MainService.imUsers.put(newFriend.uri, imUser);
    if (imUser != null) {
      DataCacheService.addUser(imUser);
    }
    
    // The check keeps duplicate uris out of friendUris.
    if (!MainService.friendUris.contains(newFriend.uri)) {
      MainService.friendUris.add(newFriend.uri);
    }
    
    ImUiInterface.addOneAddressList(newFriend.uri, newFriend.name, null);
    // The break right after remove stops the for-each before its iterator advances over the
    // changed list, which would throw ConcurrentModificationException. Only the first matching
    // request is removed.
    for (NewFriend pendingFriend : MainService.newFriends) {
      if (pendingFriend.uri.equals(newFriend.uri)) {
        MainService.newFriends.remove(pendingFriend);
        break;
      }
    }
    // Same pattern for this adapter's own list, followed by a redraw; if the request is not in
    // this list, no redraw happens.
    for (NewFriend listedFriend : friends) {
      if (listedFriend.uri.equals(newFriend.uri)) {
        friends.remove(listedFriend);
        notifyDataSetChanged();
        break;
      }
    }
    // Message 107 carries in arg1 the number of requests left in MainService.newFriends, counted
    // after the removal.
    Handler handler = MainService.handlers.get("WeContactFragment");
    if (handler != null)
    {
      Message message = Message.obtain();
      message.what = 107;
      message.arg1 = MainService.newFriends.size();
      handler.sendMessage(message);
    }
  }

  public void setFriends(List<NewFriend> list)
  {
    this.friends.clear();
    this.friends.addAll(list);
  }

  public int getCount()
  {
    return this.friends.size();
  }

  public Object getItem(int position)
  {
    return this.friends.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    NewFriendViewHolder holder;
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.add_new_friend_item, null);
      holder = new NewFriendViewHolder(this);
      holder.avatar = ((ImageView)view.findViewById(R.id.activity_more_head_contact_icon));
      holder.nameView = ((TextView)view.findViewById(R.id.new_friend_name));
      holder.addButton = ((Button)view.findViewById(R.id.add_friend));
      view.setTag(holder);
    }
    else
    {
      holder = (NewFriendViewHolder)view.getTag();
    }

    NewFriend newFriend = this.friends.get(position);
    // A non-Chinese UI shows the pinyin of the name.
    String displayName = PreferenceUtil.isChineseLanguage() ? newFriend.name : HanziToPinyinUtil.toPinyin(newFriend.name);
    holder.nameView.setText(displayName);
    // A fresh listener is attached on every bind, so a recycled row accepts the request it now
    // shows and not one it held before.
    holder.addButton.setOnClickListener(new AcceptFriendListener(this, newFriend));

    return view;
  }
}
