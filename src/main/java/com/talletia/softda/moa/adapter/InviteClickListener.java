/*
 * Click handler for an enterprise contact's invite button that starts InviteUseMOAActivity through
 * the adapter's context, with the contact passed in the "CompanyContact" extra.
 */
package com.talletia.softda.moa.adapter;

import android.content.Intent;
import android.view.View;

import com.talletia.softda.moa.InviteUseMOAActivity;
import com.talletia.softda.moa.bean.EnterpContact;

final class InviteClickListener
  implements View.OnClickListener
{
  final EnterpContact contact;
  final EnterpContactsAdapter adapter;

  InviteClickListener(EnterpContactsAdapter adapter, EnterpContact contact)
  {
    this.adapter = adapter;
    this.contact = contact;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(adapter.context, InviteUseMOAActivity.class);
    // MemberInviteListener uses the same extra key for group members.
    intent.putExtra("CompanyContact", contact);
    adapter.context.startActivity(intent);
  }
}
