/*
 * Click handler for a phone contact's action button that logs the contact and posts it to the
 * adapter's handler as message 58, with the row position in arg1.
 */
package com.talletia.softda.moa.adapter;

import android.os.Message;
import android.view.View;

import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.util.UcsLog;

final class PhoneContactClickListener
  implements View.OnClickListener
{
  final PhoneContact contact;
  final int position;
  final PhoneContactsAdapter adapter;

  PhoneContactClickListener(PhoneContactsAdapter adapter, PhoneContact contact, int position)
  {
	  this.adapter = adapter;
	  this.contact = contact;
	  this.position = position;
  }

  public void onClick(View view)
  {
    if (adapter.handler != null)
    {
      UcsLog.debug("PhoneContactsAdapter", "contact[" + contact + "]");
      Message message = Message.obtain();
      message.what = 58;
      message.obj = contact;
      // This is the position captured when the row was bound, not one read at click time.
      message.arg1 = position;
      adapter.handler.sendMessage(message);
    }
  }
}
