/*
 * Click handler for a group member's invite button that starts InviteUseMOAActivity through the
 * adapter's context, with the member in the "CompanyContact" extra.
 */
package com.talletia.softda.moa.adapter;

import android.content.Intent;
import android.view.View;

import com.talletia.softda.moa.InviteUseMOAActivity;
import com.talletia.softda.moa.bean.CompanyContact;

final class MemberInviteListener
  implements View.OnClickListener
{
  final CompanyContact member;
  final IMGroupMemberAdapter adapter;

  MemberInviteListener(IMGroupMemberAdapter adapter, CompanyContact member)
  {
    this.adapter = adapter;
    this.member = member;
  }

  /**
   * IMGroupMemberAdapter sets this only on enabled invite buttons, for members with an accepted
   * mobile.
   */
  public void onClick(View view)
  {
    Intent intent = new Intent(adapter.context, InviteUseMOAActivity.class);
    intent.putExtra("CompanyContact", member);
    adapter.context.startActivity(intent);
  }
}
