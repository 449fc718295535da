/*
 * Gets the result code of each invitation request, and is told to show the decline dialog before a
 * decline is sent.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView;

import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;

/** A screen where invitations are answered. */
public interface IInviteView {
    void inviteRequestResult(InviteRequestResultCode requestResultCode);

    void showRefuseDialog();
}
