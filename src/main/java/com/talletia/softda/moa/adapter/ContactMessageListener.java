/*
 * Click handler for an enterprise contact row's accept button that posts the captured contact to
 * the adapter's handler as a message whose what code is 58.
 */
package com.talletia.softda.moa.adapter;

import android.os.Message;
import android.view.View;

import com.talletia.softda.moa.bean.EnterpContact;

final class ContactMessageListener implements View.OnClickListener
{
  final EnterpContact contact;
  final EnterpContactsAdapter adapter;

  ContactMessageListener(EnterpContactsAdapter adapter, EnterpContact contact)
  {
    this.adapter = adapter;
    this.contact = contact;
  }

  public void onClick(View view)
  {
    // Nothing is sent when the adapter was built without a handler.
    if (adapter.handler != null)
    {
      Message message = Message.obtain();
      message.what = 58;
      message.obj = contact;
      adapter.handler.sendMessage(message);
    }
  }
}
