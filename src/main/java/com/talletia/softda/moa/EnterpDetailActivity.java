/*
 * Shows one enterprise contact taken from the launching Intent and lets the user dial one of its
 * numbers, open a chat, send a friend request or open an invite screen. onCreate reads the
 * contact, registers a handler with ImUiCallbackInterfaceImpl, binds the views in initViews and
 * then fills them through refreshUI, setUIContent, updateTelephoneViews and updateMobileViews. The
 * add-friend click posts a message to the same handler, which shows a progress dialog and sends
 * the request; the handler dismisses the dialog when the result message arrives. The number
 * checkboxes behave as a single-choice group, and the number of the checked row is copied into
 * selectedNumberText, which the call button dials.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.EnterpContact;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the back, call and chat buttons, and as the checked-change
 * listener for the seven number checkboxes, so both callbacks switch on the view id.
 */
public class EnterpDetailActivity extends UcsActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Package-visible so the static handler can hide it after a successful friend request.
     */
    TextView addFriendView;

    private Button backButton;

    /**
     * Created in onCreate and reached by the handler: shown when the add-friend request is sent,
     * dismissed when its result arrives or when the activity is destroyed.
     */
    ProgressDialog progressDialog;

    private Button callButton;

    private ImageView avatarView;

    private TextView nameText;

    private TextView uriText;

    /**
     * Contact read from the "CompanyDetail" Intent extra; every UI method reads it rather than its
     * own parameter, so it must be set before refreshUI runs.
     */
    EnterpContact contact;

    private String contactUri;

    private TextView positionText;

    private TextView remarkText;

    private LinearLayout callLayout;

    /**
     * Holds the number that the call button dials; updated by the initial layout pass and by every
     * checkbox selection.
     */
    private TextView selectedNumberText;

    private LinearLayout phone1Layout;

    private LinearLayout phone2Layout;

    private CheckBox phone2Check;

    private TextView phone2Text;

    private TextView phone1Text;

    private CheckBox phone1Check;

    private LinearLayout phone3Layout;

    private TextView phone3Text;

    private CheckBox phone3Check;

    private LinearLayout phone4Layout;

    private TextView phone4Text;

    private CheckBox phone4Check;

    private LinearLayout phone5Layout;

    private TextView phone5Text;

    private CheckBox phone5Check;

    private LinearLayout mobile1Layout;

    private TextView mobile1Text;

    private CheckBox mobile1Check;

    private LinearLayout mobile2Layout;

    private TextView mobile2Text;

    private CheckBox mobile2Check;

    private Button chatButton;

    /**
     * Created in onCreate before registration, so the add-friend listener's null check only guards
     * against clicks before that point.
     */
    EnterpDetailHandler handler;

    private TextView inviteView;

    private List<EnterpContact> contactList = new ArrayList<EnterpContact>();

    /**
     * Overwritten in onCreate by the "isUsedMOA" extra, which is null when the extra is absent.
     */
    private String usedMoaFlag = "0";

    /**
     * Static, with only a weak reference to the activity, so messages still queued after the
     * activity ends do not keep it in memory.
     */
    static class EnterpDetailHandler extends Handler {
        private WeakReference<EnterpDetailActivity> activityRef;

        public EnterpDetailHandler(EnterpDetailActivity activity) {
            activityRef = new WeakReference<EnterpDetailActivity>(activity);
        }

        /**
         * Runs on the thread whose Looper the Handler was created on, here the main thread from
         * onCreate, so the view and Toast calls are allowed.
         */
        @Override
        public void handleMessage(Message msgInfo) {
            super.handleMessage(msgInfo);
            final EnterpDetailActivity activity = activityRef.get();
            // Messages that arrive after the activity was collected or has started finishing are
            // dropped without touching any view.
            if (activity != null && !activity.isFinishing()) {
                UcsLog.d("EnterpDetailActivity", "[EnterpDetailHandler handleMessage] msg.what : " + msgInfo.what);
                switch (msgInfo.what) {
                    // add-friend request result
                    case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                        // Dismisses the dialog shown when the request was sent; the isShowing
                        // check makes a late or repeated result harmless.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        Bundle addFriendBundle = msgInfo.getData();
                        int addFriendiResult = addFriendBundle.getInt("AddFriendiResult");
                        UcsLog.d("EnterpDetailActivity", "ConstMsgType.MSG_ADD_FRIEND_OPERATE[53] :AddFriendiResult[" + addFriendiResult + "]AddFriendUri["
                                + addFriendBundle.getString("AddFriendUri") + "]");
                        // Each recognised code shows its own tip string; any other code, including
                        // one missing from the Bundle (getInt then returns 0), falls to the
                        // failure tip.
                        switch (addFriendiResult) {
                            // RESULT_OK and 202 are both treated as sent: the add button is hidden
                            // so the same request cannot be sent again from this screen.
                            case ImUiCallbackInterfaceImpl.RESULT_OK:
                            case 202:
                                activity.addFriendView.setVisibility(View.GONE);
                                Toast.makeText(activity, activity.getString(R.string.friend_request_send_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 404:
                                Toast.makeText(activity, activity.getString(R.string.friend_request_block_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 408:
                                Toast.makeText(activity, activity.getString(R.string.friend_request_timeout_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 409:
                                Toast.makeText(activity, activity.getString(R.string.friend_request_sent_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(activity, activity.getString(R.string.friend_requset_fail),
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case 58:
                        // the add-friend button's request; its result comes back as 53
                        activity.progressDialog.show();
                        // msgInfo.obj must be an EnterpContact, as the add-friend listener in
                        // setUIContent posts it; the third argument is passed as an empty string.
                        ImUiInterface.addOneAddressList(((EnterpContact) msgInfo.obj).getUri(),
                                ((EnterpContact) msgInfo.obj).getName(), "");
                        break;
                    // Forwards arg1 and a String obj to onMessageResult; a non-String obj would
                    // throw ClassCastException on the cast.
                    case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                        activity.onMessageResult(msgInfo.arg1, (String) msgInfo.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Must run after setContentView and before refreshUI, because every view field is null until
     * findViewById assigns it here.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.enterp_detail_back);
        this.avatarView = (ImageView) findViewById(R.id.enterp_detail_avatar);
        this.nameText = (TextView) findViewById(R.id.enterp_detail_name);
        this.uriText = (TextView) findViewById(R.id.enterp_detail_uri);
        this.positionText = (TextView) findViewById(R.id.enterp_detail_position);
        this.remarkText = (TextView) findViewById(R.id.enterp_detail_remark);
        addFriendView = (TextView) findViewById(R.id.add_to_friend_button);
        inviteView = (TextView) findViewById(R.id.send_moa_invite_button);
        callLayout = (LinearLayout) findViewById(R.id.call_mode_layout);
        selectedNumberText = (TextView) findViewById(R.id.call_mode_label);
        callButton = (Button) findViewById(R.id.call_button);
        chatButton = (Button) findViewById(R.id.chat_button);
        phone1Layout = (LinearLayout) findViewById(R.id.phone1_layout);
        phone1Text = (TextView) findViewById(R.id.phone1_label);
        phone1Check = (CheckBox) findViewById(R.id.phone1_checkbox);
        phone2Layout = (LinearLayout) findViewById(R.id.phone2_layout);
        phone2Text = (TextView) findViewById(R.id.phone2_label);
        phone2Check = (CheckBox) findViewById(R.id.phone2_checkbox);
        phone3Layout = (LinearLayout) findViewById(R.id.phone3_layout);
        phone3Text = (TextView) findViewById(R.id.phone3_label);
        phone3Check = (CheckBox) findViewById(R.id.phone3_checkbox);
        phone4Layout = (LinearLayout) findViewById(R.id.phone4_layout);
        phone4Text = (TextView) findViewById(R.id.phone4_label);
        phone4Check = (CheckBox) findViewById(R.id.phone4_checkbox);
        phone5Layout = (LinearLayout) findViewById(R.id.phone5_layout);
        phone5Text = (TextView) findViewById(R.id.phone5_label);
        phone5Check = (CheckBox) findViewById(R.id.phone5_checkbox);
        mobile1Layout = (LinearLayout) findViewById(R.id.mobile_1_layout);
        mobile1Text = (TextView) findViewById(R.id.mobile_1_label);
        mobile1Check = (CheckBox) findViewById(R.id.mobile_1_checkbox);
        mobile2Layout = (LinearLayout) findViewById(R.id.mobile_2_layout);
        mobile2Text = (TextView) findViewById(R.id.mobile_2_label);
        mobile2Check = (CheckBox) findViewById(R.id.mobile_2_checkbox);

        // The listeners are attached before refreshUI, so the setChecked calls made while laying
        // out numbers already run onCheckedChanged and set selectedNumberText.
        backButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        phone1Check.setOnCheckedChangeListener(this);
        phone2Check.setOnCheckedChangeListener(this);
        phone3Check.setOnCheckedChangeListener(this);
        phone4Check.setOnCheckedChangeListener(this);
        phone5Check.setOnCheckedChangeListener(this);
        mobile1Check.setOnCheckedChangeListener(this);
        mobile2Check.setOnCheckedChangeListener(this);
    }

    private void onMessageResult(int msgType, String params) {

    }

    /**
     * Fills the text fields from detail, but picks the buttons' state from the contact field:
     * self, a MOA user who is a friend, a MOA user who is not a friend, or a non-MOA user.
     */
    private void setUIContent(final EnterpContact detail) {
        UcsLog.d("EnterpDetailActivity", "[setUIContent]  start... ");
        nameText.setText(detail.getName());
        uriText.setText(SystemUtil.formatUri(detail.getUri()));
        positionText.setText(detail.getPosition());
        remarkText.setText(detail.getRemark());

        // Viewing one's own account: both invite and add-friend are hidden and chat gets a no-op
        // listener, though the friend-list check further down sets the chat button again on every
        // path.
        if (contact.getUri().equals(MainService.getCurrentAccount())) {
            UcsLog.d("EnterpDetailActivity", "[setUIContent]  my select MainService.getCurrentAccount()[" + MainService.getCurrentAccount() + "] ");
            inviteView.setVisibility(View.GONE);
            addFriendView.setVisibility(View.GONE);
            chatButton.setBackgroundResource(R.drawable.button_normal_bg);
            // Empty listener, so taps on the grey chat button do nothing instead of opening a
            // chat.
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            UcsLog.d("EnterpDetailActivity", "[setUIContent] mDetail.isUsedMOA() : " + contact.isUsedMOA());
            // MOA users can be added as friends; other contacts can only be invited.
            if (contact.isUsedMOA()) {
                // MainService.friendUriList is matched on the raw contact URI, the same value
                // passed to addOneAddressList and to the chat screen.
                if (MainService.friendUriList.contains(contact.getUri())) {
                    inviteView.setVisibility(View.GONE);
                    addFriendView.setVisibility(View.GONE);
                } else {
                    UcsLog.d("EnterpDetailActivity", "[setUIContent]  not friend show add button ");
                    // INVISIBLE instead of GONE keeps the invite view's space in the layout while
                    // the add button is shown.
                    inviteView.setVisibility(View.INVISIBLE);
                    addFriendView.setVisibility(View.VISIBLE);
                    // The click is routed through the handler as message 58 so the dialog and the
                    // request run in the same place that later handles the result.
                    addFriendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handler != null) {
                                // Message.obtain reuses a pooled Message; the contact goes in obj
                                // for the handler to cast back.
                                Message addFriendMsg = Message.obtain();
                                addFriendMsg.what = 58;
                                addFriendMsg.obj = contact;
                                handler.sendMessage(addFriendMsg);
                            }
                        }
                    });
                }
            } else {
                UcsLog.d("EnterpDetailActivity", "[setUIContent]  is not moa user");
                inviteView.setVisibility(View.VISIBLE);
                addFriendView.setVisibility(View.GONE);
                // The invite listener is attached only when the contact has at least one mobile
                // number; otherwise the view stays visible with another background and no click
                // action.
                if (contact.getMobileList() != null && contact.getMobileList().size() >= 1) {
                    inviteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EnterpDetailActivity.this, InviteUseMOAActivity.class);
                            intent.putExtra("CompanyContact", contact);
                            startActivity(intent);
                        }
                    });
                } else {
                    // No click listener is set on this path, so tapping the invite view does
                    // nothing.
                    inviteView.setBackgroundResource(R.drawable.add_contacts_selector);
                }
            }
        }

        // Chat is enabled only for contacts in the friend list, and this decision overrides
        // whatever the branches above set on chatButton.
        if (MainService.friendUriList.contains(contact.getUri())) {
            chatButton.setBackgroundResource(R.drawable.button_blue_selector);
            chatButton.setOnClickListener(this);
        } else {
            chatButton.setBackgroundResource(R.drawable.button_normal_bg);
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Telephone count drives the layout; with no telephones all five phone rows are hidden and
        // the mobiles alone decide the call area.
        int size = contact.getTelephoneList().size();
        if (size == 0) {
            phone1Layout.setVisibility(View.GONE);
            phone2Layout.setVisibility(View.GONE);
            phone3Layout.setVisibility(View.GONE);
            phone4Layout.setVisibility(View.GONE);
            phone5Layout.setVisibility(View.GONE);
            // Called with size 0 so updateMobileViews knows no telephone row is shown and can
            // select the first mobile instead.
            updateMobileViews(size);
        } else {
            updateTelephoneViews(size);
        }
    }

    /**
     * Single entry point for filling the screen from the contact field; called once from onCreate.
     */
    private void refreshUI() {
        setUIContent(contact);
    }

    /**
     * Shows one row per telephone, up to five, checks the first and then hands the same count to
     * updateMobileViews for the mobile rows.
     */
    private void updateTelephoneViews(int size) {
        if (size > 0) {
            callLayout.setVisibility(View.VISIBLE);
            // Starts with the first telephone as the number to dial; the setChecked below triggers
            // onCheckedChanged, which sets the same value again.
            selectedNumberText.setText(contact.getTelephoneList().get(0).telphone);
            // If phone1 is already checked, setChecked(true) changes nothing and fires no
            // callback, so the text set on the line above still applies.
            phone1Check.setChecked(true);
            // Example: 3 telephones show phone1 to phone3, phone1 gets first_btn_normal, phone2
            // and phone3 get last_btn_normal, and rows 4 and 5 are hidden.
            switch (size) {
                case 1:
                    phone1Layout.setVisibility(View.VISIBLE);
                    phone2Layout.setVisibility(View.GONE);
                    phone3Layout.setVisibility(View.GONE);
                    phone4Layout.setVisibility(View.GONE);
                    phone5Layout.setVisibility(View.GONE);
                    // Only the first visible row uses the first_btn drawable; every later row,
                    // mobile rows included, uses last_btn.
                    phone1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    phone1Text.setText(contact.getTelephoneList().get(0).telphone);
                    break;
                case 2:
                    phone1Layout.setVisibility(View.VISIBLE);
                    phone2Layout.setVisibility(View.VISIBLE);
                    phone3Layout.setVisibility(View.GONE);
                    phone4Layout.setVisibility(View.GONE);
                    phone5Layout.setVisibility(View.GONE);
                    phone1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    phone1Text.setText(contact.getTelephoneList().get(0).telphone);
                    phone2Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone2Text.setText(contact.getTelephoneList().get(1).telphone);
                    break;
                case 3:
                    phone1Layout.setVisibility(View.VISIBLE);
                    phone2Layout.setVisibility(View.VISIBLE);
                    phone3Layout.setVisibility(View.VISIBLE);
                    phone4Layout.setVisibility(View.GONE);
                    phone5Layout.setVisibility(View.GONE);
                    phone1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    phone1Text.setText(contact.getTelephoneList().get(0).telphone);
                    phone2Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone2Text.setText(contact.getTelephoneList().get(1).telphone);
                    phone3Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone3Text.setText(contact.getTelephoneList().get(2).telphone);
                    break;
                case 4:
                    phone1Layout.setVisibility(View.VISIBLE);
                    phone2Layout.setVisibility(View.VISIBLE);
                    phone3Layout.setVisibility(View.VISIBLE);
                    phone4Layout.setVisibility(View.VISIBLE);
                    phone5Layout.setVisibility(View.GONE);
                    phone1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    phone1Text.setText(contact.getTelephoneList().get(0).telphone);
                    phone2Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone2Text.setText(contact.getTelephoneList().get(1).telphone);
                    phone3Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone3Text.setText(contact.getTelephoneList().get(2).telphone);
                    phone4Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone4Text.setText(contact.getTelephoneList().get(3).telphone);
                    break;
                case 5:
                    phone1Layout.setVisibility(View.VISIBLE);
                    phone2Layout.setVisibility(View.VISIBLE);
                    phone3Layout.setVisibility(View.VISIBLE);
                    phone4Layout.setVisibility(View.VISIBLE);
                    phone5Layout.setVisibility(View.VISIBLE);
                    phone1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    phone1Text.setText(contact.getTelephoneList().get(0).telphone);
                    phone2Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone2Text.setText(contact.getTelephoneList().get(1).telphone);
                    phone3Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone3Text.setText(contact.getTelephoneList().get(2).telphone);
                    phone4Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone4Text.setText(contact.getTelephoneList().get(3).telphone);
                    phone5Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    phone5Text.setText(contact.getTelephoneList().get(4).telphone);
                    break;
                // More than five telephones leave all five row states untouched, yet the call area
                // is still shown with the first telephone selected.
                default:
                    break;
            }
            // Passes the telephone count on so the mobile rows know whether they follow phone rows
            // or come first.
            updateMobileViews(size);
        }
    }

    /**
     * size is the telephone count, not the mobile count: with no mobiles it marks the last phone
     * row, with one or two mobiles it shows them and selects the first mobile only when no
     * telephones exist.
     */
    private void updateMobileViews(int size) {
        // More than two mobiles fall to the default branch and change no mobile row.
        switch (contact.getMobileList().size()) {
            // No mobiles: the last visible phone row gets the selected background, and with no
            // telephones either the whole call area is hidden.
            case 0:
                switch (size) {
                    case 0:
                        callLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Example: size 1 gives phone1 first_btn_selected, replacing the
                        // first_btn_normal set in updateTelephoneViews, since it is both first and
                        // last row.
                        phone1Layout.setBackgroundResource(R.drawable.first_btn_selected);
                        phone1Check.setChecked(true);
                        callLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        phone2Layout.setBackgroundResource(R.drawable.last_btn_selected);
                        phone1Check.setChecked(true);
                        callLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        phone3Layout.setBackgroundResource(R.drawable.last_btn_selected);
                        phone1Check.setChecked(true);
                        callLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        phone4Layout.setBackgroundResource(R.drawable.last_btn_selected);
                        phone1Check.setChecked(true);
                        callLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        phone5Layout.setBackgroundResource(R.drawable.last_btn_selected);
                        phone1Check.setChecked(true);
                        callLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Both mobile rows are hidden, so selection can only be among telephones.
                mobile1Layout.setVisibility(View.GONE);
                mobile2Layout.setVisibility(View.GONE);
                break;
            // One mobile: after telephones it is the last row and stays unchecked; without
            // telephones it is the first row and becomes the selected number.
            case 1:
                if (size > 0) {
                    mobile1Layout.setVisibility(View.VISIBLE);
                    mobile2Layout.setVisibility(View.GONE);
                    // The selected background marks mobile1 as the last row in the list, even
                    // though phone1 stays the checked row.
                    mobile1Layout.setBackgroundResource(R.drawable.last_btn_selected);
                    mobile1Text.setText(contact.getMobileList().get(0).mobile);
                } else {
                    mobile1Layout.setVisibility(View.VISIBLE);
                    mobile2Layout.setVisibility(View.GONE);
                    mobile1Layout.setBackgroundResource(R.drawable.first_btn_selected);
                    mobile1Text.setText(contact.getMobileList().get(0).mobile);
                    // The call area has to be shown here because updateTelephoneViews returned
                    // early when size was 0.
                    callLayout.setVisibility(View.VISIBLE);
                    selectedNumberText.setText(contact.getMobileList().get(0).mobile);
                    mobile1Check.setChecked(true);
                }
                break;
            // Two mobiles: both rows show their numbers; only mobile1's background is changed, and
            // with no telephones mobile1 is checked.
            case 2:
                if (size > 0) {
                    mobile1Layout.setVisibility(View.VISIBLE);
                    mobile2Layout.setVisibility(View.VISIBLE);
                    mobile1Layout.setBackgroundResource(R.drawable.last_btn_normal);
                    // This call replaces the background set on the line above, so mobile1 ends
                    // with last_btn_selected.
                    mobile1Layout.setBackgroundResource(R.drawable.last_btn_selected);
                    mobile1Text.setText(contact.getMobileList().get(0).mobile);
                    mobile2Text.setText(contact.getMobileList().get(1).mobile);
                } else {
                    mobile1Layout.setVisibility(View.VISIBLE);
                    mobile2Layout.setVisibility(View.VISIBLE);
                    mobile1Layout.setBackgroundResource(R.drawable.first_btn_normal);
                    mobile1Layout.setBackgroundResource(R.drawable.last_btn_selected);
                    mobile1Text.setText(contact.getMobileList().get(0).mobile);
                    mobile2Text.setText(contact.getMobileList().get(1).mobile);
                    callLayout.setVisibility(View.VISIBLE);
                    selectedNumberText.setText(contact.getMobileList().get(0).mobile);
                    mobile1Check.setChecked(true);
                }
                break;
            // Mobile lists longer than two leave the mobile rows in their layout state.
            default:
                break;
        }
    }

    /**
     * Keeps at most one number checked and copies its number into selectedNumberText; unchecking a
     * box alone changes nothing, so the previous number stays selected.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.phone1_checkbox:
                if (isChecked) {
                    // Clearing the other boxes re-enters this method with isChecked false, which
                    // the isChecked guards ignore, so the nested calls do not loop.
                    phone1Check.setChecked(true);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getTelephoneList().get(0).telphone);
                }
                break;
            case R.id.phone2_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(true);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getTelephoneList().get(1).telphone);
                }
                break;
            case R.id.phone3_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(true);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getTelephoneList().get(2).telphone);
                }
                break;
            case R.id.phone4_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(true);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getTelephoneList().get(3).telphone);
                }
                break;
            case R.id.phone5_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(true);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getTelephoneList().get(4).telphone);
                }
                break;
            case R.id.mobile_1_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(true);
                    mobile2Check.setChecked(false);
                    selectedNumberText.setText(contact.getMobileList().get(0).mobile);
                }
                break;
            case R.id.mobile_2_checkbox:
                if (isChecked) {
                    phone1Check.setChecked(false);
                    phone2Check.setChecked(false);
                    phone3Check.setChecked(false);
                    phone4Check.setChecked(false);
                    phone5Check.setChecked(false);
                    mobile1Check.setChecked(false);
                    mobile2Check.setChecked(true);
                    selectedNumberText.setText(contact.getMobileList().get(1).mobile);
                }
                break;
        }
    }

    /**
     * One handler for the back, call and chat buttons; the chat case is reached only when
     * setUIContent attached this listener, that is for friends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ChatType 0 is passed with the contact URI as the dialogue key for ChattingActivity.
            case R.id.chat_button:
                Intent intent = new Intent(EnterpDetailActivity.this, ChattingActivity.class);
                intent.putExtra("DialogueURI", contact.getUri());
                intent.putExtra("ChatType", 0);
                startActivity(intent);
                break;
            case R.id.call_button:
                // Dials whatever selectedNumberText shows, so the number comes from the last
                // checked row or the initial layout pass.
                if (selectedNumberText.getText() != null) {
                    Intent callIntent = new Intent();
                    // ACTION_CALL starts the call directly without the dialer confirmation, which
                    // on Android needs the CALL_PHONE permission.
                    callIntent.setAction(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + selectedNumberText.getText().toString()));
                    startActivity(callIntent);
                }
                break;

            case R.id.enterp_detail_back:
                finish();
                break;
        }
    }

    /**
     * Order matters: the layout is set before the views are bound, and the handler is created and
     * registered before initViews and refreshUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterp_designermode);
        contactUri = getIntent().getStringExtra("Uri");
        UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity getSerializableExtra:CompanyDetail1001---------------");
        contact = (EnterpContact) getIntent()
                .getSerializableExtra("CompanyDetail");
        // getSerializableExtra returns null when "isUsedMOA" is missing, which replaces the "0"
        // default.
        usedMoaFlag = (String) getIntent().getSerializableExtra("isUsedMOA");
        UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity isUsedMOA[" + usedMoaFlag + "]---------------");

        if (null != contact) {
            UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity mDetail ---------------");
            UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity isUsedMOA[" + contact.isUsedMOA() + "]name[" + contact.getName()
                    + "] ---------------");
        } else {
            UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity mDetail is null---------------");
        }
        // Must exist before refreshUI so the add-friend listener finds a handler, and before
        // registration so the callback layer gets a live instance.
        handler = new EnterpDetailHandler(EnterpDetailActivity.this);
        progressDialog = new ProgressDialog(this);

        // Registered under the "EnterpDetailActivity" key; onDestroy unregisters with the same
        // key, so the two strings must stay equal.
        ImUiCallbackInterfaceImpl.registerHandler("EnterpDetailActivity", handler);

        // Binding views first is required since refreshUI writes to every bound view.
        initViews();
        refreshUI();
    }

    /**
     * Undoes the registration from onCreate so the callback layer stops posting add-friend and
     * SOAP results to this handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d("EnterpDetailActivity", "---------------CompanyDetailActivity onDestroy---------------");
        ImUiCallbackInterfaceImpl.unregisterHandler("EnterpDetailActivity");
        // Dismisses the dialog so it does not stay attached to the window of a destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
