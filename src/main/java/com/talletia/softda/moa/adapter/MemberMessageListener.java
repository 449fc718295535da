/*
 * Click handler for a group member's action button that posts the member to the adapter's handler
 * in a message with what code 58, the same code ContactMessageListener uses.
 */
package com.talletia.softda.moa.adapter;

import android.os.Message;
import android.view.View;

import com.talletia.softda.moa.bean.CompanyContact;

final class MemberMessageListener
  implements View.OnClickListener
{
  final CompanyContact member;
  final IMGroupMemberAdapter adapter;

  MemberMessageListener(IMGroupMemberAdapter adapter, CompanyContact member)
  {
    this.adapter = adapter;
    this.member = member;
  }

  public void onClick(View view)
  {
    // Nothing is sent when no handler was given.
    if (adapter.handler != null)
    {
      Message message = Message.obtain();
      message.what = 58;
      message.obj = member;
      adapter.handler.sendMessage(message);
    }
  }
}
