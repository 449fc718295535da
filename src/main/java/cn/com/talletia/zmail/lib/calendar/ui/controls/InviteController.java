package cn.com.talletia.zmail.lib.calendar.ui.controls;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;
import cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView.IInviteView;

/**
 * Answers meeting invitations of [account] for [view]. The calendar server here has no call to
 * answer an invitation, so a request reports NET_EXCEPTION.
 */
public class InviteController {
    private final EMailAccountInfo account;
    private IInviteView view;

    public InviteController(EMailAccountInfo account, IInviteView view) {
        this.account = account;
        this.view = view;
    }

    public void clickReceiveBtn(String eid, String updateTime) {
        report(InviteRequestResultCode.NET_EXCEPTION);
    }

    /** Declining asks for a reason first. */
    public void clickRefuseBtn() {
        if (view != null) view.showRefuseDialog();
    }

    public void requestRefuseInvite(String eid, String updateTime, String reason) {
        report(InviteRequestResultCode.NET_EXCEPTION);
    }

    public void releaseEventBus() {
        view = null;
    }

    private void report(InviteRequestResultCode code) {
        if (view != null) view.inviteRequestResult(code);
    }
}
