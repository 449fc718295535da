/*
 * Base fragment for calendar screens that keeps the main and sub account numbers passed to inject
 * and resolves a calendar account from them. Role checks (online, main, VIP, visitor) all go
 * through getRole, which reads that account. Every startActivity and startActivityForResult
 * overload passes its intent through EMailAccountProvider.inject, with accountNo and the current
 * calendar account, before launching. The fragment also owns one loading dialog. An
 * initLoadingDialog variant must run before showProgress or hideProgress can do anything, because
 * both skip their work while mDialog is null, and onDestroyView dismisses the dialog.
 */
package cn.com.talletia.zmail.lib.calendar.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.CalendarDialogCreator;

public abstract class EventBaseFragment extends BaseAppFragment implements IAccountInject {
    protected String accountNo;//子账号
    protected String mainAccountNo;//主账号
    CalendarAccount uiAccount;// 调用端帐号

    protected boolean isOnline(){
        return getRole().isOnline();
    }

    public boolean isForground(){
        return forground;
    }

    @Override
    public void inject(String mainAccountNo, String accountNo) {
        this.accountNo = accountNo;
        this.mainAccountNo = mainAccountNo;
        // uiAccount is rebuilt on each inject, and both getCalendarAccount and getCurrMailAccount
        // return it, so before the first inject every role check takes the visitor fallback in
        // getRole.
        uiAccount = EMailAccountProvider.of(mainAccountNo, accountNo);
        LogTools.d(TAG, "inject: %s, %s", mainAccountNo, accountNo);
    }

    public String getMainAccountNo() {
        return mainAccountNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public ICalendarRole getRole() {
        // With no account, the host activity is finished and a visitor role is returned, with
        // empty user number, empty VIP and blank contact info, so isOnline, isVip and
        // isMainUiAccount still get a role object rather than null.
        if (getCalendarAccount() == null) {
            if(getActivity()!=null) getActivity().finish();
            return new CalendarVisitorRole(null, new BaseRoleInfo() {
                @Override
                public T_ZM_ContactInfo getContactInfo() {
                    return new T_ZM_ContactInfo();
                }

                @Override
                public String getUserNo() {
                    return "";
                }

                @Override
                public String getVIP() {
                    return "";
                }
            }, "");
        }
        return getCalendarAccount().getRole();
    }

    protected boolean isMainUiAccount(){
        return getRole().isMain();
    }

    protected boolean isVip(){
        return getRole().isVip();
    }

    protected boolean isVisitor() {
        // The check is by type, so it is true for the fallback built in getRole and also for any
        // CalendarVisitorRole the account itself returns.
        return getRole() instanceof CalendarVisitorRole;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The account is read at launch time, so an intent started before inject is passed along
        // with a null account.
        super.startActivityForResult(EMailAccountProvider.inject(intent, accountNo, getCalendarAccount()), requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(EMailAccountProvider.inject(intent, accountNo, getCalendarAccount()));
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle bundle) {
        super.startActivity(EMailAccountProvider.inject(intent, accountNo, getCalendarAccount()), bundle);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(EMailAccountProvider.inject(intent, accountNo, getCalendarAccount()), requestCode);
    }

    @Override
    public EMailAccountInfo getCurrMailAccount() {
        return uiAccount;
    }

    public CalendarAccount getCalendarAccount() {
        return uiAccount;
    }


    protected void initLoadingDialog() {
        mDialog = CalendarDialogCreator.createGroupLoadingDialog(mContext, getString(R.string.loading));
    }

    protected void initLoadingDialog(int loadingTextId) {
        mDialog = CalendarDialogCreator.createGroupLoadingDialog(mContext, getString(loadingTextId));
    }

    protected void initLoadingDialog(String text) {
        mDialog = CalendarDialogCreator.createGroupLoadingDialog(mContext, text);
    }


    /**
     * Shared by showProgress and hideProgress. Each initLoadingDialog call assigns a new dialog to
     * it.
     */
    Dialog mDialog;
    public void onDestroyView() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }
    public void showProgress(final boolean isCancelable){
        // Nothing is posted once the host is finishing. The runnable runs later, so it checks the
        // dialog state again itself.
        if(isAppActivityFinish()||isFinishing())return;
        post(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown only when it is not already showing, so repeated calls keep
                // the first call's cancelable flag and listener.
                if(mDialog!=null&&!mDialog.isShowing()){
                    mDialog.setCancelable(isCancelable);
                    if(isCancelable) {
                        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A subclass that returns true from onCancelProgress skips the
                                // explicit dismiss here. The default returns false.
                                if (onCancelProgress(mDialog)) return;
                                dialog.dismiss();
                            }
                        });
                    }

                    mDialog.show();
                }
            }
        });
    }
    public void showProgress(){
        showProgress(true);
    }

    /**
     * Hook for subclasses to handle a user cancel of the loading dialog.
     */
    protected boolean onCancelProgress(Dialog dialog) {
        return false;
    }

    public void hideProgress(){
        if(isAppActivityFinish()||isFinishing())return;
        post(new Runnable() {
            @Override
            public void run() {
                if(mDialog!=null&&(mDialog.isShowing())){
                    mDialog.dismiss();}
            }
        });
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public void finish(){
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    public void queueIdle() {
    }
}
