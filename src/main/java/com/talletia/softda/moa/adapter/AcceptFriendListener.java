/*
 * Click handler for a friend request row's add button that passes the NewFriend it captured to its
 * adapter's acceptFriend.
 */
package com.talletia.softda.moa.adapter;

import android.view.View;

import com.talletia.softda.moa.bean.NewFriend;

final class AcceptFriendListener
  implements View.OnClickListener
{
  final NewFriend friend;
  final NewFriendAdapter adapter;

  AcceptFriendListener(NewFriendAdapter adapter, NewFriend friend)
  {
    this.adapter = adapter; this.friend = friend; }

  public void onClick(View view) {
    adapter.acceptFriend(friend);
  }
}
