/*
 * A one-shot timeout task that a Timer runs ten seconds after a search starts. It closes the
 * activity's progress dialog. If employeeList is still empty, it posts message 108 to httpHandler,
 * so the empty state is decided on the handler's thread.
 */
package com.talletia.softda.moa;

import android.os.Message;

import java.util.TimerTask;

final class SelectCompanyContactsActivity$1 extends TimerTask
{
    final SelectCompanyContactsActivity activity;

    SelectCompanyContactsActivity$1(final SelectCompanyContactsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        {
            this.activity.progressDialog.dismiss();
        }
        if (this.activity.employeeList != null && this.activity.employeeList.size() == 0 && this.activity.httpHandler != null)
        {
            Message finishTimerMsg = Message.obtain();
            finishTimerMsg.what = 108;
            this.activity.httpHandler.sendMessage(finishTimerMsg);
        }
    }
}
