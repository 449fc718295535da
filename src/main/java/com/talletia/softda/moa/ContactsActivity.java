/*
 * Shows the device's phone contacts in a searchable list with a letter index bar, lets the user
 * add a status-1 contact as an IM friend or invite a status-0 contact, and keeps a local contact
 * cache in step with the address book and a server. onCreate registers a ContactsHandler with
 * MainService and ImUiCallbackInterfaceImpl, builds the views and calls reloadContacts, which
 * loads cached contacts on a background thread and posts message 901 so that refreshList shows
 * them. While contactsLoaded is false, refreshList diffs the address book against the cache on
 * another thread; if contacts were added or deleted it sends 76 to reload, and uploads when the
 * stored permission is "YES". Server traffic goes through OcxNative.jni_bSyncUserCodeMoaInfo, with
 * type 1 for the upload and type 2 for the etag fetch.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.modp.license.LicenseUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.PhoneContactsAdapter;
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.moa.dbutils.ContactPhoneUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.LayoutChangeListener;
import com.talletia.softda.widget.ScrollLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactsActivity extends UcsActivity implements OnClickListener, LayoutChangeListener {
    private static final String TAG = "ContactsActivity";

    private boolean reverseOrder = true;

    private Button backButton;

    private TextView countView;

    private ScrollLayout scrollLayout;

    /**
     * Maps an uppercase first pinyin letter to the position in shownContacts where that letter's
     * run starts; buildLetterIndex fills it and scrollToLetter reads it.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

    EditText searchEdit;

    ImageButton clearButton;

    private ListView contactListView;

    private TextView emptyView;

    TextView indexHint;

    ImageView indexBar;

    PhoneContactsAdapter contactsAdapter;

    Dialog alertDialog;

    /**
     * Full contact list that the search filters. reloadContacts replaces this reference on the UI
     * thread with the list returned by ContactPhoneUtil.
     */
    List<PhoneContact> allContacts = Collections.synchronizedList(new ArrayList<PhoneContact>());

    /**
     * The list the adapter shows, which item-click positions and selectedPosition index into. It
     * is cleared and refilled in place, so the adapter keeps pointing at the same object.
     */
    List<PhoneContact> shownContacts = Collections.synchronizedList(new ArrayList<PhoneContact>());

    private ProgressDialog progressDialog;

    /**
     * Set to true by the background thread in refreshList once the address-book diff has run.
     * While it is false, an empty list shows the empty hint, and each refreshList starts another
     * diff.
     */
    boolean contactsLoaded = false;

    /**
     * Counts calls to requestMOAContactFromServer2. A request is sent only while the count is 0, 1
     * or 2 before the increment, and onDestroy sets it back to 0.
     */
    private int requestCount = 0;

    Handler handler;

    Context context;

    /**
     * Position sent with message 58 and kept until the add-friend result arrives, so
     * handleAddFriendResult can mark that shown contact; -1 means nothing has been clicked yet.
     */
    private int selectedPosition = -1;

    /**
     * Read from the IS_ONLY_FOR_MOA intent extra and passed to ContactPhoneUtil.getContacts; when
     * true, the diff in refreshList runs against the unfiltered cache instead.
     */
    boolean onlyForMoa = false;

    /**
     * Moves messages onto the UI thread, to the activity that created this handler.
     */
    static class ContactsHandler extends Handler {

        /**
         * The weak reference keeps a queued message from holding a finished activity in memory; a
         * message that arrives after the activity has been collected is dropped.
         */
        private WeakReference<ContactsActivity> activityRef;

        public ContactsHandler(ContactsActivity activity) {
            activityRef = new WeakReference<ContactsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactsActivity activity = activityRef.get();
            if (activity != null) {
                UcsLog.info(TAG, "[ContactsHandler handleMessage] msg.what : " + msg.what);
                // Codes 76 and 110102 reload from the cache, 901 redraws the list, 110101 uploads
                // and then fetches, and 58 carries the clicked PhoneContact in obj and its list
                // position in arg1.
                switch (msg.what) {
                    case 76:
                    case 110102:
                        activity.reloadContacts();
                        break;
                    case 901:
                        activity.refreshList();
                        break;
                    case 110101:
                        activity.syncLocalContactToServer2();
                        activity.requestMOAContactFromServer2();
                        break;
                    case 58:
                        PhoneContact contact = (PhoneContact) msg.obj;
                        activity.onContactClick(contact, msg.arg1);
                        break;
                    case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                        activity.handleAddFriendResult(msg);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Must run after onCreate has looked up scrollLayout, because the inflated page is added to it
     * at the end. Wires the search box, clear button, index bar and item clicks.
     */
    private void setupViews() {
        View view = LayoutInflater.from(this).inflate(2130903269, null);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        clearButton = (ImageButton) view.findViewById(R.id.btn_clear_text);
        contactListView = (ListView) view.findViewById(R.id.contactlist);
        emptyView = (TextView) view.findViewById(R.id.contactlist_empty_hint);
        indexHint = (TextView) view.findViewById(R.id.index_hint);
        indexBar = (ImageView) view.findViewById(R.id.barcode);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Each edit rebuilds shownContacts from allContacts. The query is uppercased
                // before it is matched against initials and pinyin, which loadContacts stores in
                // uppercase, and it is matched as typed against phone and name. For example, "zs"
                // matches initials "ZS".
                shownContacts.clear();
                if (s.toString().trim().length() > 0) {
                    // select from allContacts by initials, phone, name or pinyin
                    for (PhoneContact c : allContacts) {
                        // Every contact in allContacts needs non-null initials, phone, name and
                        // pinyin, or contains throws here.
                        if (c.initials.contains(s.toString().toUpperCase()) || c.phone.contains(s.toString())
                                || c.name.contains(s.toString()) || c.pinyin.contains(s.toString().toUpperCase())) {
                            shownContacts.add(c);
                        }
                    }
                    if (contactsAdapter != null) {
                        contactsAdapter.setContacts(shownContacts);
                        contactsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // restore the shownContacts
                    shownContacts.addAll(allContacts);
                    if (contactsAdapter != null) {
                        contactsAdapter.setContacts(shownContacts);
                        contactsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which refills shownContacts with the
                // whole of allContacts.
                searchEdit.setText("");
            }
        });
        indexBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN and MOVE both select a letter from the touch y, so dragging along the bar
                // keeps scrolling the list; UP and any other action clear the pressed state and
                // hide the hint letter.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        indexBar.setPressed(false);
                        indexHint.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        indexBar.setPressed(true);
                        float y = event.getY();
                        scrollToLetter(y);
                        break;
                    default:
                        indexBar.setPressed(false);
                        indexHint.setVisibility(View.GONE);
                        break;
                }

                // Returning false lets the view's own onTouchEvent run; because setClickable(true)
                // makes that consume DOWN, the MOVE and UP events of the gesture keep reaching
                // this listener.
                return false;
            }
        });
        indexBar.setClickable(true);
        contactListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownContacts, so the adapter must be showing that same
                // list. Status 2 opens the company detail by uri, and every other status passes
                // the whole contact to the phone detail screen.
                PhoneContact contact = shownContacts.get(position);
                if (contact != null && contact.status == 2) {
                    Intent i = new Intent(context, CompanyDetailActivity.class);
                    i.putExtra("Uri", contact.uri);
                    context.startActivity(i);
                } else {
                    Intent intent = new Intent(context, PhoneDetailActivity.class);
                    intent.putExtra("PhoneDetail", contact);
                    startActivity(intent);
                }
            }
        });
        scrollLayout.addView(view);
    }

    private void scrollToLetter(float y) {
        // 索引字母的高度
        int index = (int) y / (int) Math.ceil(indexBar.getHeight() / 28);
        if (index > 0 && index < 27) {
            String code = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index - 1, index);
            indexHint.setText(code);
            indexHint.setVisibility(View.VISIBLE);
            Integer pos = letterIndex.get(code);
            // Letters with no contact have no entry in letterIndex, so the hint still shows but
            // the list does not move.
            if (pos != null) {
                contactListView.setSelection(pos);
            }
        }

    }

    /**
     * Runs on the UI thread for MSG_ADD_LIST_RESULT, which is the reply to the addOneAddressList
     * call in onContactClick. It closes the progress dialog that call opened, then acts on the
     * result code from the message bundle.
     */
    private void handleAddFriendResult(Message msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Bundle bundle = msg.getData();
        int result = bundle.getInt("AddFriendiResult");
        String uri = bundle.getString("AddFriendUri");
        String displayName = bundle.getString("addName");
        switch (result) {
            case ImUiCallbackInterfaceImpl.RESULT_OK:
            case 202:
                // The size check prevents an index error when a search or reload has shrunk
                // shownContacts since the click. Only the first allContacts entry with the same
                // phone is marked as status 2.
                if (selectedPosition != -1 && shownContacts.size() > selectedPosition) {
                    PhoneContact contact = shownContacts.get(selectedPosition);
                    contact.status = 2;
                    for (PhoneContact c : allContacts) {
                        if (c.phone.equals(contact.phone)) {
                            c.status = 2;
                            break;
                        }
                    }
                }
                // The adapter can still be null if refreshList has not run yet, so it is created
                // here and bound to the list view.
                if (contactsAdapter == null) {
                    contactsAdapter = new PhoneContactsAdapter(context, shownContacts, handler);
                    contactListView.setAdapter(contactsAdapter);
                }
                contactsAdapter.setContacts(shownContacts);
                contactsAdapter.notifyDataSetChanged();
                // The uri and name come from the result bundle, not from the clicked contact, and
                // are written to the local user_info table.
                updateFriend(uri, displayName);
                Toast.makeText(context, getString(2131166708), Toast.LENGTH_SHORT).show();
                break;

            case 404:
                // On 404 the user is offered an invite dialog for the returned uri instead of a
                // toast.
                showInviteDialog(uri);
                break;
            case 408:
                Toast.makeText(context, getString(2131166711), Toast.LENGTH_SHORT).show();
                break;
            case 409:
                Toast.makeText(context, getString(2131166712), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, getString(2131166713), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Stores the position before the null check, so even an ignored click replaces the earlier
     * selection. Status 0 opens the invite screen, status 1 sends an add-friend request unless the
     * phone is the user's own, and any other status does nothing.
     */
    private void onContactClick(PhoneContact contact, int position) {
        UcsLog.info(TAG, "[myOnClick] contact[" + contact + "] pos[" + position + "]");
        selectedPosition = position;
        if (contact == null || contact.phone == null) {
            return;
        }
        if (contact.status == 0) {
            // Any invite dialog still open from a 404 result is closed before the invite screen
            // starts.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            Intent intent = new Intent(this, InviteUseMOAActivity.class);
            intent.putExtra("NativeContact", contact.uri);
            startActivity(intent);
        } else if (contact.status == 1) {
            if (contact.phone.equals(MainService.getSelfPhone())) {
                Toast.makeText(ContactsActivity.this, getString(2131166715), Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays up until handleAddFriendResult dismisses it; because it is
                // cancellable, the user can also close it early.
                progressDialog = new ProgressDialog(ContactsActivity.this);
                progressDialog.setMessage(getString(2131166427));
                progressDialog.setCancelable(true);
                progressDialog.show();
                ImUser user = new ImUser();
                user.uri = contact.uri;
                user.displayName = contact.name;
                user.pinyinName = contact.pinyin;
                // The user is put into MainService.imUserMap and imUserUriList before the request
                // is sent, so that they are there when the result comes back.
                MainService.imUserMap.put(contact.uri, user);
                UcsLog.info(TAG, "[addFriend1003] MainService.ImUserUriList.add");
                MainService.imUserUriList.add(contact.uri);
                ImUiInterface.addOneAddressList(contact.uri, contact.name, "");
            }

        }
    }

    /**
     * The parameter receives the contact uri from handleAddFriendResult and is passed on as the
     * same NativeContact extra that onContactClick uses. The dialog is stored in alertDialog so
     * that onContactClick and onDestroy can close it.
     */
    private void showInviteDialog(String number) {
        alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own layout when it is first shown and would replace a layout set earlier.
        alertDialog.show();
        window.setContentView(2130903125);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        TextView sure = (TextView) window.findViewById(R.id.tv_yes);
        TextView cancle = (TextView) window.findViewById(R.id.tv_no);
        title.setText(2131166710);
        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Intent intent = new Intent(ContactsActivity.this, InviteUseMOAActivity.class);
                intent.putExtra("NativeContact", number);
                startActivity(intent);
            }
        });
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Updates the user_info row whose uri matches; if no row was changed, it inserts a new row
     * with the same values plus the uri. Null arguments return without writing, and any exception
     * is printed and swallowed, so the caller never learns whether the write worked.
     */
    private void updateFriend(String accountUri, String displayName) {
        UcsLog.info(TAG, "updateFriend accountUri[" + accountUri + "] displayName[" + displayName + "]");
        try {
            if (accountUri == null || displayName == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("displayName", displayName);
            values.put("realName", displayName);
            String pinyinName = HanziToPinyin.getInstance().toPinyin(displayName);
            if (pinyinName != null) {
                pinyinName = pinyinName.toUpperCase();
            } else {
                // A name with no pinyin is stored with pinyinName "#", the same fallback
                // loadContacts uses.
                pinyinName = "#";
            }
            values.put("pinyinName", pinyinName);
            SQLiteDatabase db = DatabaseService.getDatabase();
            // The update reports how many rows matched, so a result of 0 is what tells an unknown
            // uri apart from a known one.
            long rows = db.update("user_info", values, "uri=?", new String[] { accountUri });
            if (rows == 0) {
                values = new ContentValues();
                values.put("uri", accountUri);
                values.put("displayName", displayName);
                values.put("realName", displayName);
                values.put("pinyinName", pinyinName);
                long insertRow = db.insert("user_info", null, values);
                UcsLog.info(TAG, "insertRow[" + insertRow + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Diffs the device address book against cachedAllContacts by formatted phone number and writes
     * the result through ContactPhoneUtil. Null list arguments are replaced by local lists, so the
     * caller then never sees the add or delete results. Elements of cachedAllContacts are changed
     * in place. Example: cached {111 "Li"} and device {111 "Lee", 222 "Wu"} give 222 as an add,
     * 111 as a name change, and no delete. An address book that cannot be read is not diffed, so
     * no contact is marked deleted.
     */
    final void loadContacts(List<PhoneContact> cachedAllContacts, ArrayList<PhoneContact> addContactList,
            ArrayList<PhoneContact> delContactList) {
        UcsLog.info(TAG, "[loadContacts] start[" + DateFormatUtil.getCurrentTime() + "]");
        if (addContactList == null) {
            addContactList = new ArrayList<PhoneContact>();
        }
        if (delContactList == null) {
            delContactList = new ArrayList<PhoneContact>();
        }
        ArrayList<PhoneContact> nameChangedList = new ArrayList<PhoneContact>();
        ArrayList<PhoneContact> lastedContactList = new ArrayList<PhoneContact>();
        Map<String, PhoneContact> contactMap = new HashMap<String, PhoneContact>();

        try {
            if (cachedAllContacts == null) {
                cachedAllContacts = new ArrayList<PhoneContact>();
            }

            // In the first pass, the Contacts table gives a map from contact id to name, pinyin,
            // initials and photo id; a blank display name becomes "unknown".
            Cursor nameCursor = null;
            try {
                nameCursor = context.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (nameCursor != null && nameCursor.getCount() > 0) {
                    UcsLog.info(TAG, "[loadContacts] contact count : " + nameCursor.getCount());
                    while (nameCursor.moveToNext()) {
                        String name = nameCursor.getString(nameCursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        if (name == null || name.trim().length() == 0) {
                            name = "unknown";
                        }

                        String pinyin = HanziToPinyin.getInstance().toPinyin(name);
                        String initials = "#";
                        // Initials are the first letter of each "|"-separated pinyin syllable. For
                        // example, if toPinyin gives "zhang|san", then initials is "ZS" and pinyin
                        // is "ZHANGSAN". With no pinyin, both are "#".
                        if (pinyin != null && pinyin.trim().length() != 0) {
                            initials = "";
                            String[] pinyinName = pinyin.split("\\u007C");
                            for (String str : pinyinName) {
                                if (str != null && !"".equals(str)) {
                                    initials += str.substring(0, 1).toUpperCase();
                                }
                            }
                            pinyin = pinyin.replace("|", "");
                            pinyin = pinyin.toUpperCase();
                        } else {
                            pinyin = "#";
                        }

                        String photoId = nameCursor.getString(nameCursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_ID));
                        String contactId = nameCursor.getString(nameCursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        PhoneContact pc = new PhoneContact();
                        pc.name = name;
                        pc.photoId = photoId;
                        pc.pinyin = pinyin;
                        pc.initials = initials;

                        contactMap.put(contactId, pc);

                    }
                    UcsLog.info(TAG, "[loadContacts] contactMap size : " + contactMap.size());
                }
            } catch (Exception e) {
                UcsLog.info(TAG, "[loadContacts] load name exception");
                e.printStackTrace();
                // On a read failure the method returns here after the finally block closes the
                // cursor, so no list is written and refreshCache is not called.
                return;
            } finally {
                if (nameCursor != null) {
                    nameCursor.close();
                }
            }

            Cursor contactCursor = null;

            try {
                // In the second pass, each phone row is joined to its contact through CONTACT_ID.
                // Rows whose contact was not in the first pass, or whose number is null or formats
                // to empty, are dropped.
                contactCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);

                if (contactCursor != null && contactCursor.getCount() > 0) {
                    while (contactCursor.moveToNext()) {
                        String contactId = contactCursor.getString(contactCursor
                                .getColumnIndexOrThrow(Phone.CONTACT_ID));
                        String phone = contactCursor.getString(contactCursor.getColumnIndexOrThrow(Phone.NUMBER));

                        PhoneContact base = contactMap.get(contactId);
                        if (base != null && phone != null) {
                            PhoneContact pc = new PhoneContact();
                            pc.initials = base.initials;
                            pc.name = base.name;
                            pc.pinyin = base.pinyin;

                            phone = StringUtil.formatPhone(phone);

                            if (phone != null && !"".equals(phone)) {
                                pc.phone = phone;
                                pc.uri = SystemUtil.phoneToUri(phone);
                                boolean phoneExisted = false;
                                // Duplicates are detected by formatted number, and the first row
                                // seen wins, so a number stored under two contacts takes the first
                                // contact's name. The linear scan makes this pass quadratic in the
                                // number of phone rows.
                                for (PhoneContact existed : lastedContactList) {
                                    if (existed.phone.equals(pc.phone)) {
                                        phoneExisted = true;
                                        break;
                                    }
                                }
                                if (!phoneExisted) {
                                    lastedContactList.add(pc);
                                }
                            }

                        }
                    }
                    UcsLog.info(TAG, "[loadContacts] lastedContactList size : " + lastedContactList.size());
                }
            } catch (Exception e) {
                UcsLog.info(TAG, "[loadContacts] load phone exception");
                e.printStackTrace();
                return;
            } finally {
                if (contactCursor != null) {
                    contactCursor.close();
                }
            }

            // Every device entry takes syncstatus from a cached entry with the same phone.
            // nameChanged stays true unless some cached entry matches both phone and name, and
            // opertype 0 marks both new and renamed entries.
            for (PhoneContact lastedPC : lastedContactList) {
                boolean existed = false;
                boolean nameChanged = true;
                for (PhoneContact cachedPC : cachedAllContacts) {
                    if (lastedPC.phone.equals(cachedPC.phone)) {
                        lastedPC.syncstatus = cachedPC.syncstatus;
                        existed = true;
                        if (lastedPC.name.equals(cachedPC.name)) {
                            nameChanged = false;
                            break;
                        }
                    }
                }
                if (!existed) {
                    lastedPC.opertype = 0;
                    lastedPC.syncstatus = 0;
                    UcsLog.info(TAG, "addContactList pc[" + lastedPC + "]");
                    addContactList.add(lastedPC);
                }
                if (existed && nameChanged) {
                    lastedPC.opertype = 0;
                    UcsLog.info(TAG, "nameChangedList pc[" + lastedPC + "]");
                    nameChangedList.add(lastedPC);
                }
            }

            UcsLog.info(TAG, "addContactList size[" + addContactList.size() + "]");
            UcsLog.info(TAG, "nameChangedList size[" + nameChangedList.size() + "]");

            // A cached entry whose phone is no longer on the device is flagged with opertype 1 and
            // syncstatus 0. It goes through updateContacts rather than a delete, so the row
            // remains in the cache with the flag set.
            for (PhoneContact cachedPC : cachedAllContacts) {
                boolean existed = false;
                for (PhoneContact lastedPC : lastedContactList) {
                    if (cachedPC.phone.equals(lastedPC.phone)) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) {
                    cachedPC.opertype = 1;
                    cachedPC.syncstatus = 0;
                    UcsLog.info(TAG, "delContactList pc[" + cachedPC + "]");
                    delContactList.add(cachedPC);
                }
            }

            UcsLog.info(TAG, "delContactList size[" + delContactList.size() + "]");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!addContactList.isEmpty()) {
            ContactPhoneUtil.insertContacts(addContactList);
        }
        if (!nameChangedList.isEmpty()) {
            ContactPhoneUtil.updateContacts(nameChangedList);
        }
        if (!delContactList.isEmpty()) {
            ContactPhoneUtil.updateContacts(delContactList);
        }

        // The cache is refreshed even when nothing changed, so later getContacts calls read the
        // latest rows.
        ContactPhoneUtil.refreshCache();

        UcsLog.info(TAG, "[loadContacts] end[" + DateFormatUtil.getCurrentTime() + "]");

    }

    /**
     * Runs on a new thread. Phones of pending contacts with opertype 0 are joined into the insert
     * element and those with opertype 1 into the delete element; contacts with any other opertype
     * are in neither. For example, 111 and 222 as adds with 333 as a delete give
     * "<UpdatePhoneContact><insert>111,222</insert><delete>333</delete></UpdatePhoneContact>".
     */
    final void syncLocalContactToServer2() {
        UcsLog.info(TAG, "syncLocalContactToServer()");
        new Thread() {
            @Override
            public void run() {
                String strDeviceId = LicenseUtil.getDeviceUUID(PropertiesUtil.getProductCode(), context);
                ArrayList<PhoneContact> contactList = ContactPhoneUtil.getSyncingContacts();
                int addCount = 0;
                int delCount = 0;
                StringBuilder contactBuffer = new StringBuilder();
                StringBuilder updateBuffer = new StringBuilder();
                if (contactList == null || contactList.isEmpty()) {
                    // With no pending contacts, nothing is sent and no map entry is made.
                    return;
                }
                for (PhoneContact phoneConstact : contactList) {
                    if (phoneConstact.opertype == 0) {
                        addCount++;
                        // Counting each kind separately lets the first number go in without a
                        // leading comma.
                        if (addCount == 1) {
                            contactBuffer.append(phoneConstact.phone);
                        } else {
                            contactBuffer.append("," + phoneConstact.phone);
                        }
                    } else if (phoneConstact.opertype == 1) {
                        delCount++;
                        if (delCount == 1) {
                            updateBuffer.append(phoneConstact.phone);
                        } else {
                            updateBuffer.append("," + phoneConstact.phone);
                        }
                    }
                }
                String insert = contactBuffer.toString();
                String update = updateBuffer.toString();

                if (!contactList.isEmpty()) {
                    String strXmlBody = "<UpdatePhoneContact>" + "<insert>" + insert + "</insert>" + "<delete>" + update
                            + "</delete>" + "</UpdatePhoneContact>";
                    String strMsgId = RandomCharUtil.generateMsgId();
                    int iType = 1;
                    // The sent list is stored under the message id, so that whatever handles the
                    // reply for that id can find which contacts it covers.
                    MainService.syncContactMap.put(strMsgId, contactList);
                    UcsLog.info(TAG, "jni_bSyncUserCodeMoaInfo iType[" + iType + "], strMsgId[" + strMsgId
                            + "] strDeviceId[" + strDeviceId + "], strXmlBody[" + strXmlBody + "]");
                    OcxNative.jni_bSyncUserCodeMoaInfo(iType, strMsgId, strDeviceId, strXmlBody);
                }
            }
        }.start();
    }

    /***
     * Request contacts from server, at most three times per activity instance
     */

    final void requestMOAContactFromServer2() {
        UcsLog.info(TAG, "requestMOAContactFromServer()");
        if (requestCount <= 2) {
            new Thread() {
                @Override
                public void run() {
                    String strDeviceId = LicenseUtil.getDeviceUUID(PropertiesUtil.getProductCode(), context);
                    String etag = PreferenceUtil.getString(context, "phone_contact_etag_file", Context.MODE_PRIVATE,
                            MainService.getCurrentAccount(), "");
                    if (etag == null || "".equals(etag.replace(" ", ""))) {
                        etag = "0";
                    }
                    etag = "<etag>" + etag + "</etag>";
                    String strMsgId = RandomCharUtil.generateMsgId();
                    int iType = 2;
                    UcsLog.info(TAG, "jni_bSyncUserCodeMoaInfo iType[" + iType + "], strMsgId[" + strMsgId
                            + "] strDeviceId[" + strDeviceId + "], strXmlBody[" + etag + "]");
                    OcxNative.jni_bSyncUserCodeMoaInfo(iType, strMsgId, strDeviceId, etag);
                }
            }.start();
        }
        // The count goes up on the calling thread even when no request is sent.
        requestCount++;
    }

    /**
     * Clearing the search first refills shownContacts from the old allContacts through the
     * TextWatcher. The thread then loads the contacts, and the UI thread, which the search and the
     * adapter read the lists on, replaces allContacts and rebuilds shownContacts and letterIndex
     * before message 901 comes. progressDialog must already exist, so onCreate creates it before
     * calling this.
     */
    final void reloadContacts() {
        // Returns the scroll layout to its first page before the list is rebuilt.
        scrollLayout.setToScreen(0);
        searchEdit.setText("");

        progressDialog.setCancelable(true);
        progressDialog.setMessage(this.getString(2131167222));
        progressDialog.show();
        new Thread() {
            public void run() {
                ContactPhoneUtil.refreshCache();
                final ArrayList<PhoneContact> contacts = ContactPhoneUtil.getContacts(onlyForMoa);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only allContacts is replaced; shownContacts stays the same object and is
                        // refilled, so the adapter's reference remains valid.
                        allContacts = contacts;

                        if (allContacts == null) {
                            allContacts = new ArrayList<PhoneContact>();
                        }
                        shownContacts.clear();
                        shownContacts.addAll(allContacts);
                        buildLetterIndex();
                    }
                });

                // refresh UI of ContactsActivity
                if (handler != null) {
                    // runOnUiThread from this worker thread posts the runnable to the main queue
                    // before this message is sent, and the handler runs on that same queue, so the
                    // lists are rebuilt before refreshList reads them.
                    handler.sendEmptyMessage(901);
                }
            };
        }.start();
    }

    /**
     * Runs on the UI thread for message 901. The empty hint appears only while the diff has not
     * run; once contactsLoaded is true, an empty list shows the list view with a count of 0.
     */
    final void refreshList() {
        if (shownContacts == null || (shownContacts.isEmpty() && !contactsLoaded)) {
            emptyView.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
            if (contactsAdapter == null) {
                contactsAdapter = new PhoneContactsAdapter(this, shownContacts, handler);
                contactListView.setAdapter(contactsAdapter);
            } else {
                contactsAdapter.setContacts(shownContacts);
                contactsAdapter.notifyDataSetChanged();
            }

            // display contact count
            String countMsg = String.format(getString(2131165620), shownContacts.size());
            countView.setText(countMsg);
        }

        // Always closes the loading dialog that reloadContacts opened, whichever view was chosen.
        progressDialog.dismiss();

        if (!contactsLoaded) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PhoneContact> addContactList = new ArrayList<PhoneContact>();
                    ArrayList<PhoneContact> delContactList = new ArrayList<PhoneContact>();

                    // With onlyForMoa set, allContacts holds only a filtered list, so the diff
                    // runs against the full cache instead; otherwise a device contact outside the
                    // filter would look new.
                    if (!onlyForMoa) {
                        loadContacts(allContacts, addContactList, delContactList);
                    } else {
                        ArrayList<PhoneContact> clst = ContactPhoneUtil.getContacts(false);
                        loadContacts(clst, addContactList, delContactList);
                    }

                    // Set whether or not the diff succeeded, so the reload that message 76
                    // triggers does not start a second diff.
                    contactsLoaded = true;

                    // A name change alone triggers neither a reload nor an upload; only added or
                    // deleted contacts do.
                    if (!addContactList.isEmpty() || !delContactList.isEmpty()) {
                        if (handler != null) {
                            handler.sendEmptyMessage(76);
                        }
                        String isAllow = PreferenceUtil.getString(context, "moa_common_file", MODE_PRIVATE,
                                "is_allow_upload_mobile_contacts", "NO");
                        if ("YES".equals(isAllow)) {
                            syncLocalContactToServer2();
                        }
                    }
                };
            }).start();
        }
    }

    /**
     * Records the start of each run of equal first letters, counting only contacts with non-empty
     * pinyin. For example, pinyins "AN", "AO" and "BAI" give A→0 and B→2. A letter that starts two
     * separate runs ends up mapped to the start of the last run.
     */
    final void buildLetterIndex() {
        PhoneContact prevPc = null;
        int count = 0;
        for (PhoneContact pc : shownContacts) {
            String pinyin = pc.pinyin;
            if (SystemUtil.isEmpty(pinyin)) {
                continue;
            }
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            if (count == 0) {
                letterIndex.put(firstLetter, count);
            } else {
                String prevLetter = prevPc.pinyin.substring(0, 1).toUpperCase();
                if (!firstLetter.equals(prevLetter)) {
                    letterIndex.put(firstLetter, count);
                }
            }
            prevPc = pc;
            count++;
        }
    }

    /**
     * Stores the user's answer under is_allow_upload_mobile_contacts in moa_common_file, the key
     * that onCreate and refreshList read. Yes stores "YES" and uploads at once; no stores "NO".
     */
    private void showDecisionDialog() {
        UcsLog.debug(TAG, "showDecisionDialog ");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(2130903125);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_yes = (TextView) window.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) window.findViewById(R.id.tv_no);
        tv_title.setText(getString(2131165653));
        tv_yes.setText(getString(2131165654));
        tv_no.setText(getString(2131165655));
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtil.putFileString(context, "moa_common_file", Context.MODE_PRIVATE,
                        "is_allow_upload_mobile_contacts", "YES");
                syncLocalContactToServer2();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtil.putFileString(context, "moa_common_file", Context.MODE_PRIVATE,
                        "is_allow_upload_mobile_contacts", "NO");
            }
        });
    }

    @Override
    public void doChange(int lastIndex, int currentIndex) {
        UcsLog.info(TAG, "[doChange] lastIndex=" + lastIndex + "; currentIndex=" + currentIndex);
        if (lastIndex != currentIndex) {
            reverseOrder = !reverseOrder;
            reloadContacts();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	UcsLog.info(TAG, "---------------ContactsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        // The order of these steps matters: context, handler and progressDialog must be set before
        // setupViews and reloadContacts, because the click handlers, the worker threads and
        // reloadContacts use them.
        setContentView(2130903266);

        onlyForMoa = this.getIntent().getBooleanExtra("IS_ONLY_FOR_MOA", false);
        context = this;
        handler = new ContactsHandler(this);
        // MainService gets the literal "ContactsActivity", which equals TAG, so onDestroy's
        // unregister calls with TAG remove both registrations.
        MainService.registerHandler("ContactsActivity", handler);
        progressDialog = new ProgressDialog(this);

        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);

        backButton = (Button) findViewById(R.id.btn_back);
        countView = (TextView) findViewById(R.id.tv_text);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll);

        backButton.setOnClickListener(this);
        scrollLayout.setLayoutChangeListener(this);

        setupViews();
        reloadContacts();

        String isAllow = PreferenceUtil.getString(context, "moa_common_file", MODE_PRIVATE,
                "is_allow_upload_mobile_contacts", "NO");

        // With no stored permission, or a stored "NO", the user is asked each time the screen is
        // created; the server fetch below runs either way.
        if ("YES".equals(isAllow)) {

            syncLocalContactToServer2();
        } else {
            showDecisionDialog();
        }

        requestMOAContactFromServer2();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.info(TAG, "---------------ContactsActivity onDestroy---------------");

        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Resets the server-request limit for the next instance that runs this code.
        requestCount = 0;

    }

    @Override
    protected void onResume() {
        // A new ContactsHandler is created only if handler is null. Both registrations are
        // repeated on every resume under the same keys that onCreate uses.
        handler = (handler == null) ? new ContactsHandler(this) : handler;
        MainService.registerHandler("ContactsActivity", handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        super.onResume();
    }

}
