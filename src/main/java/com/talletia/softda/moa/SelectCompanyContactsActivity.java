/*
 * Lets the user pick colleagues from the company directory and returns them to the caller and to
 * two other screens. onCreate reads the intent extras, registers httpHandler under TAG and builds
 * the views; the search button acts only while the field holds non-blank text. A search goes
 * either as a SOAP message over XCAP (searchContact, reply parsed in handleSearchFinished) or to
 * the native enterprise search (searchEnterprise, one handleEmployeeInfo call per record). Both
 * paths send the collected URIs to checkURIIsMOA, and handleCheckResult then marks MOA users,
 * sorts and shows the list. Item clicks toggle entries in selectedContacts, and confirm stores
 * them and finishes; the handler and timer task change employeeList, progressDialog, the
 * enterprise flags and several views directly.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.framework.data.utils.ElectionDataConstant;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.SelectCompanyContactsAdapter;
import com.talletia.softda.moa.adapter.SelectContactsAdapter;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.CompanyContact$MobileInfo;
import com.talletia.softda.moa.bean.CompanyContact$TelephoneInfo;
import com.talletia.softda.moa.bean.EnterpBean;
import com.talletia.softda.ocx.CheckMOAResult;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireDeptSearchAdvMethod;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.ocx.FireSerachDepartPara;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.uiimpl.ContactUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.sqlcipher.database.SQLiteDatabase;

public class SelectCompanyContactsActivity extends UcsActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{

    /**
     * Key under which httpHandler is registered and unregistered in both callback registries, and
     * the log tag.
     */
    static final String TAG = "SelectCompanyContactsActivity";

    /**
     * Shared with the handler and the timer task, which dismiss it; addFriend replaces it with a
     * new dialog.
     */
    ProgressDialog progressDialog;

    private Button backButton;

    private Button confirmButton;

    private Button searchButton;

    private RelativeLayout searchLayout;

    private ImageButton clearButton;

    private EditText searchEdit;

    ListView companyListView;

    ImageView emptyImage;

    TextView emptyText;

    /**
     * Created on the first non-empty MOA check result and reused afterwards through
     * updateContacts.
     */
    SelectCompanyContactsAdapter companyAdapter;

    private ListView selectedListView;

    private SelectContactsAdapter selectedAdapter;

    private TextView selectedHeader;

    private TextView titleText;

    /**
     * Contacts of the current search. handleSearchFinished swaps in the parsed list,
     * searchEnterprise clears it, and handleEmployeeInfo appends to it; onItemClick indexes it by
     * list position.
     */
    List<CompanyContact> employeeList = new ArrayList<CompanyContact>();

    /**
     * Contacts picked so far, each toggled in or out by URI in onItemClick. The same list object
     * backs the selected-list adapter and is sent to other screens on confirm.
     */
    private List<CompanyContact> selectedContacts = new ArrayList<CompanyContact>();

    private String initialSearch = "";

    /**
     * The accounts a caller of the contact picker service passed in (ElectionService): shown as
     * chosen, refused like a chat's members.
     */
    private List<String> cannotSelect = new ArrayList<String>();

    /**
     * Set by searchEnterprise before its input checks and cleared by the handler when the
     * enterprise stream ends with arg1 299; while it is false, enterprise messages are ignored.
     */
    boolean isEnterpriseSearch = false;

    /**
     * Set by the handler on any enterprise reply. Nothing here sets it back to false, so after the
     * first reply the 108 timeout no longer shows the empty state.
     */
    boolean enterpriseSearchDone = false;

    SelectCompanyContactsActivity$HttpFinishedHandler httpHandler;

    private InputMethodManager inputMethodManager;

    /**
     * True only when the last search call got past its input checks; onClick starts the timeout
     * timer only then.
     */
    private boolean hasSearched = false;

    /**
     * At most one timeout is pending: each search cancels the previous timer before scheduling a
     * new one, and onDestroy cancels it.
     */
    private Timer searchTimer;

    private String contactType;

    private Context context;

    private String dialogueUri;

    /**
     * From the ChatType extra, 0 when absent; the value 1 turns on the group-member check in
     * onItemClick, with dialogueUri naming the group.
     */
    private int chatType;

    private String searchText;

    /**
     * One of byphone, byemployeeid, bypinyin or byname, chosen in searchContact.
     */
    private String searchType;

    /**
     * 当前的搜索结果获取完成，更新ui
     */
    void handleSearchFinished(int iResult, String resultString)
    {
        UcsLog.info(TAG, "[handleSearchFinished1001] iCode=" + iResult + "; strBody=" + resultString);
        // Any code other than 200 closes the dialog and shows the empty state without parsing the
        // body.
        if (iResult != 200)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.contact_list_empty);
            companyListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            return;
        }
        // The list under the employeeList key replaces the field; if parsing yields a null or
        // empty map, employeeList keeps whatever it held before.
        HashMap<String, Object> employeeHashMap = MOAXmlUtil.parseEmployeeList(resultString);
        if (employeeHashMap != null && employeeHashMap.size() > 0)
        {
            employeeList = (List<CompanyContact>) employeeHashMap.get("employeeList");
        }
        UcsLog.info(TAG, "[handleSearchFinished1001] employeeList=" + employeeList);
        // Non-empty results are joined into a comma list of URIs, for example a and b become "a,b"
        // once the trailing comma is deleted, and sent for the MOA check. The dialog stays open
        // until handleCheckResult or the timer closes it.
        if (employeeList != null && employeeList.size() > 0)
        {
            StringBuffer mStringBuffer = new StringBuffer();
            for (CompanyContact employee : employeeList)
            {
                mStringBuffer.append(employee.getUri());
                mStringBuffer.append(",");
            }
            mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
            UcsLog.info(TAG, "[handleSearchFinished1002] content=" + mStringBuffer);
            ImUiInterface.checkURIIsMOA(mStringBuffer.toString());
        } else
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.contact_list_empty);
            companyListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies an MOA check result and shows the list. Flags are copied only when the result is
     * RESULT_OK with a non-null array. Each contact is compared with every check entry by URI (n ×
     * m comparisons), and contacts with no match keep their previous flag.
     */
    void handleCheckResult(FireCheckURIIsMOAResult fireCheckURIIsMOAResult)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        if (fireCheckURIIsMOAResult.iResult == ImUiCallbackInterfaceImpl.RESULT_OK && fireCheckURIIsMOAResult.CheckResultArray != null)
        {
            for (CompanyContact companyContact : employeeList)
            {
                for (CheckMOAResult checkMOAResult : fireCheckURIIsMOAResult.CheckResultArray)
                {

                    if (checkMOAResult.cURI.equals(companyContact.getUri()))
                    {

                        companyContact.setMoa(checkMOAResult.bMOA);
                    }
                }

            }

        }
        // An empty list hides both the result section and the selected section.
        if (employeeList.isEmpty())
        {
            UcsLog.info(TAG, "[handleAllFinished] employeeList is empty! ");
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.contact_list_empty);
            companyListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            selectedHeader.setVisibility(View.GONE);
            selectedListView.setVisibility(View.GONE);
        } else
        {
            UcsLog.info(TAG, "[handleAllFinished] employeeList=" + employeeList);
            emptyText.setVisibility(View.GONE);
            companyListView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            // Sorting after the flags are set lets NameCompare put MOA users first among contacts
            // of the same company.
            Collections.sort(employeeList, SelectCompanyContactsActivity$NameCompare.getInstance());
            // The selected section is shown only when something is already picked.
            if (selectedContacts != null && selectedContacts.size() > 0)
            {
                selectedHeader.setVisibility(View.VISIBLE);
                selectedListView.setVisibility(View.VISIBLE);
            } else
            {
                selectedHeader.setVisibility(View.GONE);
                selectedListView.setVisibility(View.GONE);
            }
            // The adapter is built once with httpHandler and the excluded accounts; later results
            // are pushed through updateContacts.
            if (companyAdapter == null)
            {
                companyAdapter = new SelectCompanyContactsAdapter(SelectCompanyContactsActivity.this, employeeList, httpHandler);
                companyAdapter.setCannotSelect(cannotSelect);
                companyListView.setAdapter(companyAdapter);
                companyAdapter.notifyDataSetChanged();
            } else
            {
                companyAdapter.updateContacts(employeeList);
                companyAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Turns one enterprise-search record into a CompanyContact and appends it to employeeList
     * without refreshing the view. The real name is taken from the URI unless that gives an empty
     * string or something that looks like an employee id, in which case cName is used. Pinyin
     * comes from cFullSpelling, or is computed from that name when cFullSpelling is null or empty.
     */
    void handleEmployeeInfo(final FireEmployeInfoPara employeeInfo)
    {
        UcsLog.info(TAG, "[handleEnterpMoreResult] employeeInfo=" + employeeInfo);
        CompanyContact employee = new CompanyContact();
        String cName = SystemUtil.getNameFromUri("", employeeInfo.cURI);
        if (SystemUtil.isEmpty(cName) || SystemUtil.isEmployeeId(cName))
        {
            cName = employeeInfo.cName;
        }
        employee.setRealName(cName);
        employee.setPinyinName(isNonEmpty(employeeInfo.cFullSpelling) ? employeeInfo.cFullSpelling : HanziToPinyinUtil.toPinyin(cName));
        employee.setUri(employeeInfo.cURI);
        employee.setDisplayName(employeeInfo.cName);
        employee.setEmail(employeeInfo.cEmailAddress);
        employee.setWorkAffiliation(employeeInfo.cWorkAffiliation);
        employee.setCompanyName(employeeInfo.cCompanyName);
        employee.setCompanyUri(employeeInfo.cCompanyUri);

        // Up to two mobile numbers and two office numbers are copied, in that order; null or empty
        // ones are skipped.
        if (isNonEmpty(employeeInfo.cMobileTel))
        {
            CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(employee);
            mobileInfo.mobile = employeeInfo.cMobileTel;
            employee.getMobileList().add(mobileInfo);
        }
        if (isNonEmpty(employeeInfo.cMobileTel2))
        {
            CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(employee);
            mobileInfo.mobile = employeeInfo.cMobileTel2;
            employee.getMobileList().add(mobileInfo);
        }
        if (isNonEmpty(employeeInfo.cOfficeTel))
        {
            CompanyContact$TelephoneInfo telInfo = new CompanyContact$TelephoneInfo(employee);
            telInfo.telphone = employeeInfo.cOfficeTel;
            employee.getTelephoneList().add(telInfo);
        }
        if (isNonEmpty(employeeInfo.cOfficeTel2))
        {
            CompanyContact$TelephoneInfo telInfo = new CompanyContact$TelephoneInfo(employee);
            telInfo.telphone = employeeInfo.cOfficeTel2;
            employee.getTelephoneList().add(telInfo);
        }

        employeeList.add(employee);
    }

    /**
     * Whitespace counts as content: " " returns true, and only null and "" return false.
     */
    private boolean isNonEmpty(String s)
    {
        return s != null && s.length() > 0;
    }

    /**
     * Sends a friend request for a contact after refusing existing friends and oneself with a
     * toast. The contact is put into friendMap and imUserUriList before the request goes out. The
     * MSG_ADD_LIST_RESULT case of the handler later closes the dialog opened here.
     */
    void addFriend(CompanyContact friend)
    {
        UcsLog.info(TAG, "[addFriend] friend=" + friend);
        //先检查要添加的好友是否已经是好友了
        if (MainService.friendMap.containsKey(friend.getUri()))
        {
            Toast.makeText(SelectCompanyContactsActivity.this, getString(R.string.is_friend), Toast.LENGTH_SHORT).show();
        } else
        {
            if (friend.getUri().equals(MainService.getMyUri()))
            {
                Toast.makeText(SelectCompanyContactsActivity.this, getString(R.string.could_not_add_itself_to_friend), Toast.LENGTH_SHORT).show();
            } else
            {
                //添加好友
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.is_processing));
                progressDialog.setCancelable(true);
                progressDialog.show();
                ImUser imUser = new ImUser();

                imUser.uri = friend.getUri();
                imUser.displayName = friend.getDisplayName();
                imUser.realName = friend.getRealName();
                imUser.pinyinName = friend.getPinyinName();
                // A missing pinyin name is computed from the real name.
                if (SystemUtil.isEmpty(imUser.pinyinName))
                {

                    imUser.pinyinName = HanziToPinyinUtil.toPinyin(imUser.realName);
                }
                MainService.friendMap.put(friend.getUri(), imUser);
                UcsLog.info(TAG, "[addFriend1001] MainService.ImUserUriList.add");
                // The URI is added to imUserUriList only once, even across repeated requests for
                // the same contact.
                if (!MainService.imUserUriList.contains(friend.getUri()))
                {
                    MainService.imUserUriList.add(friend.getUri());
                }
                ImUiInterface.addOneAddressList(friend.getUri(), friend.getDisplayName(), "");
            }

        }
    }

    /**
     * Needs setContentView and contactType set first. The search button starts with the disabled
     * drawable and no listener; afterTextChanged turns it on once the field has non-blank text.
     */
    private void initViews()
    {
        progressDialog = new ProgressDialog(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        searchLayout = (RelativeLayout) findViewById(R.id.search_input_layout);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        backButton = (Button) findViewById(R.id.back_btn);
        searchButton = (Button) findViewById(R.id.search_button);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageButton) findViewById(R.id.clear_button);
        emptyImage = (ImageView) findViewById(R.id.select_contacts_empty);
        companyListView = (ListView) findViewById(R.id.company_list);
        emptyText = (TextView) findViewById(R.id.empty_tip);
        titleText = (TextView) findViewById(R.id.title_text);
        selectedHeader = (TextView) findViewById(R.id.select_contacts_header);
        selectedListView = (ListView) findViewById(R.id.select_company_contacts_list);
        searchLayout.setVisibility(View.VISIBLE);
        searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_main_search_button_bg_dis));
        //根据配置改变搜索栏
        if ("2".equals(contactType))
        {
            searchEdit.setHint(R.string.department_or_name_search);
            titleText.setText(getString(R.string.enterprise_address_book));
        } else
        {
            searchEdit.setHint(R.string.employee_or_phone_search);
            titleText.setText(getString(R.string.corporate_contract));
        }
        searchButton.setOnClickListener(null);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        companyListView.setOnItemClickListener(this);
        // The touch listener only hides the keyboard; see onTouch.
        companyListView.setOnTouchListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info(TAG, "---------------SelectCompanyContactsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company_contacts);

        initialSearch = getIntent().getStringExtra("searchStr");
        dialogueUri = getIntent().getStringExtra("DialogueURI");
        chatType = getIntent().getIntExtra("ChatType", 0);
        // cannotSelect keeps its empty list when the extra is absent.
        if (getIntent().hasExtra(ElectionDataConstant.ELECTION_INIT_LIST))
        {
            cannotSelect = getIntent().getStringArrayListExtra(ElectionDataConstant.ELECTION_INIT_LIST);
        }
        context = this;
        // contactType must be known before initViews, which picks the hint and title from it; the
        // value "2" also routes searches to searchEnterprise.
        contactType = PropertiesUtil.getContactType();
        registerCallbacks();
        initViews();
        // Runs after initViews so searchEdit exists and the text watcher is already attached.
        fillSearchText();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info(TAG, "---------------SelectCompanyContactsActivity onDestroy---------------");
        // Uses the same TAG key as registerCallbacks.
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        ContactUiCallbackInterfaceImpl.unregisterHandler(TAG);

        // Cancelling the timer keeps a pending timeout from posting 108 after the screen is gone.
        if (searchTimer != null)
        {
            searchTimer.cancel();
        }

        if ((progressDialog != null))
        {
            progressDialog.dismiss();
        }

    }

    /**
     * Saves the picks, then posts the same list object as message 140103 to whichever of the two
     * screens has a handler registered, and gives them as the screen's result (ELECTION_RESULTS,
     * for the contact picker service's caller), then closes.
     */
    private void confirmSelection()
    {
        // Handlers are looked up by name in MainService.handlerMap; a screen not registered there
        // is skipped.
        Handler selectFriendActivityHandlerTwo = MainService.handlerMap.get("SelectFriendActivityTwo");
        Handler selectFriendsChatActivityHandler = MainService.handlerMap.get("SelectFriendsChatActivity");
        //将选择的联系人保存到数据库
        saveSelectedContacts();
        if (selectFriendsChatActivityHandler != null)
        {
            Message msg = Message.obtain();
            msg.what = 140103;
            msg.obj = selectedContacts;
            selectFriendsChatActivityHandler.sendMessage(msg);
        }
        if (selectFriendActivityHandlerTwo != null)
        {
            Message msg = Message.obtain();
            msg.what = 140103;
            msg.obj = selectedContacts;
            selectFriendActivityHandlerTwo.sendMessage(msg);
        }
        // Each pick becomes an ElectionResultParcelable holding its account (the URI reduced by
        // getAccountFromUri) and its real name. With nothing picked, the result is still RESULT_OK
        // with an empty list.
        ArrayList<ElectionResultParcelable> results = new ArrayList<ElectionResultParcelable>();
        for (CompanyContact contact : selectedContacts)
        {
            results.add(new ElectionResultParcelable(1, SystemUtil.getAccountFromUri(contact.getUri()), contact.getRealName(), null, null));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ElectionDataConstant.ELECTION_RESULTS, results));
        SelectCompanyContactsActivity.this.finish();
    }

    private void updateConfirmButton()
    {
        // The pick count is filled into the select_number format; the text turns green once at
        // least one contact is picked.
        confirmButton.setText(String.format(getString(R.string.select_number), selectedContacts.size()));
        //当没有联系人时改变确定的颜色
        if (selectedContacts.size() > 0)
        {
            confirmButton.setTextColor(this.getResources().getColor(R.color.green));
        } else
        {
            confirmButton.setTextColor(this.getResources().getColor(R.color.text_not_selected));
        }
    }

    /**
     * 有传入的搜索内容时填入输入框
     */
    public void fillSearchText()
    {

        if (!SystemUtil.isBlank(initialSearch))
        {
            // setText fires afterTextChanged, which enables the search button; no search is
            // started, and the cursor is moved to the end.
            searchEdit.setText(initialSearch);
            searchEdit.setSelection(initialSearch.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Whitespace-only text counts as empty: "  " hides the clear button and detaches the
        // search listener, so taps on the button do nothing.
        if (s.toString().trim().length() > 0)
        {
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_main_search_button_bg_normal));
            searchButton.setOnClickListener(this);
        } else
        {
            clearButton.setVisibility(View.GONE);
            searchButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_main_search_button_bg_dis));
            searchButton.setOnClickListener(null);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.back_btn:
                this.finish();
                break;
            case R.id.confirm_btn:
                //确定联系人选择
                confirmSelection();
                break;
            // Hides the keyboard and runs the search that matches contactType. Only if the search
            // passed its checks does it arm a new timeout of 10 × 1000 ms, run on the Timer's own
            // thread.
            case R.id.search_button:
//                发起搜索请求
                if (searchEdit != null && searchEdit.getWindowToken() != null)
                {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if ("2".equals(contactType))
                {
                    searchEnterprise();
                } else
                {
                    searchContact();
                }
                if(hasSearched){
                    if (searchTimer != null)
                    {
                        // Cancelling first keeps only the newest search's timeout alive.
                        searchTimer.cancel();
                    }
                    searchTimer = new Timer();
                    searchTimer.schedule(new SelectCompanyContactsActivity$1(this), 10 * 1000);
                }
                break;
            case R.id.clear_button:
                // Clearing the text also disables the search button through afterTextChanged.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }


    /**
     * Toggles the clicked contact's selection. Only MOA contacts other than oneself can be picked.
     * In a group chat (chatType 1), existing members are refused with a toast, as are the entries
     * a caller passed in.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        UcsLog.info(TAG, TAG + ":setOnItemClickListener start ");
        //点击后改变状态
        if (employeeList != null && employeeList.size() > 0)
        {
            boolean isFindSelected = false;
            // position is used directly as an index into employeeList.
            CompanyContact selectedContact = employeeList.get(position);
            String uri = selectedContact.getUri();
            //判断点击的人是否已在当前会话中
            if ((chatType == 1 && DataCacheService.isGroupMember(dialogueUri, uri))
                    || cannotSelect.contains(SystemUtil.getAccountFromUri(uri)))
            {
                // The refused contact is named by real name or pinyin name, depending on the
                // show-real-name preference. cannotSelect holds bare accounts, which is why the
                // URI was reduced with getAccountFromUri before the lookup above.
                String name = null;
                if (PreferenceUtil.isShowRealName())
                {
                    name = selectedContact.getRealName();
                } else
                {
                    name = selectedContact.getPinyinName();
                }
                Toast.makeText(SelectCompanyContactsActivity.this, String.format(context.getString(R.string.alreadyInFriendlist), name), Toast.LENGTH_LONG).show();
                return;
            }
            if (selectedContact.isMoa() && !MainService.getMyUri().equals(selectedContact.getUri()))
            {
                UcsLog.info(TAG, "onItemClick:uri[" + selectedContact.getUri() + "]");
                // Matching is by URI. On a match the contact is removed and the loop breaks at
                // once, because continuing a for-each over a list just changed would throw
                // ConcurrentModificationException.
                for (CompanyContact selected : selectedContacts)
                {
                    UcsLog.info(TAG, "onItemClick:selectedUri[" + selectedContact.getUri() + "]");
                    //同一个人，移除
                    if (selectedContact.getUri().equals(selected.getUri()))
                    {
                        selectedContacts.remove(selectedContact);
                        if (companyAdapter != null)
                        {
                            companyAdapter.removeSelected(selectedContact);
                        }
                        isFindSelected = true;
                        break;
                    }
                }
                //不在已经选择的列表
                if (!isFindSelected)
                {
                    // No match means a new pick, and the adapter's own selection is updated with
                    // it.
                    selectedContacts.add(selectedContact);
                    if (companyAdapter != null)
                    {
                        companyAdapter.addSelected(selectedContact);
                    }
                }
            } else if (!selectedContact.isMoa())
            {
                Toast.makeText(context, getString(R.string.not_moa_contact), Toast.LENGTH_SHORT).show();
            } else if (MainService.getMyUri().equals(selectedContact.getUri()))
            {
                Toast.makeText(context, getString(R.string.self_moa_contact), Toast.LENGTH_SHORT).show();
            }
        }
        // The list, the confirm button and the selected section are refreshed on every click,
        // including refused ones.
        if (companyAdapter != null)
        {
            companyAdapter.notifyDataSetChanged();
        }
        updateConfirmButton();
        if (selectedContacts != null && selectedContacts.size() > 0)
        {
            selectedHeader.setVisibility(View.VISIBLE);
            selectedListView.setVisibility(View.VISIBLE);

        } else
        {
            selectedHeader.setVisibility(View.GONE);
            selectedListView.setVisibility(View.GONE);
        }
        //刷新已经选择的联系人
        if (selectedAdapter == null)
        {
            // The selected-list adapter is built on the first click and updated on later ones.
            selectedAdapter = new SelectContactsAdapter(context, selectedContacts);
            selectedListView.setAdapter(selectedAdapter);
            selectedAdapter.notifyDataSetChanged();
        } else
        {
            selectedAdapter.updateContacts(selectedContacts);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    private void registerCallbacks()
    {
        // Created on the thread running onCreate, the main thread, so every message is handled
        // there, including the timer's 108.
        httpHandler = new SelectCompanyContactsActivity$HttpFinishedHandler(this);
        // Registered in both registries under TAG; onDestroy removes it with the same key.
        ImUiCallbackInterfaceImpl.registerHandler(TAG, httpHandler);
        ContactUiCallbackInterfaceImpl.registerHandler(TAG, httpHandler);
    }

    private void searchContact()
    {
        UcsLog.info(TAG, "[searchCompanyContact]");
        Editable editableString = searchEdit.getText();

        if (editableString == null)
        {
            Toast.makeText(SelectCompanyContactsActivity.this, R.string.input_empty_information, Toast.LENGTH_SHORT).show();
            return;
        }
        // The query is lowercased before it is classified and sent.
        searchText = editableString.toString().toLowerCase();
        // Blank text aborts with a toast and clears hasSearched, so no timeout is armed.
        if (SystemUtil.isBlank(searchText))
        {
            Toast.makeText(SelectCompanyContactsActivity.this, R.string.input_empty_information, Toast.LENGTH_SHORT).show();
            hasSearched = false;
            return;
        } else
        {
            hasSearched = true;
            // Classification order matters: the text is tried as a phone number, then an employee
            // id, then pinyin. Only otherwise is it searched by name, which needs at least two
            // characters; a one-character name is refused with a warning.
            if (SystemUtil.isPhoneNumber(searchText))
            {
                searchType = "byphone";
            } else if (SystemUtil.isEmployeeId(searchText))
            {
                searchType = "byemployeeid";
            } else if (SystemUtil.isPinyin(searchText))
            {
                searchType = "bypinyin";
            } else
            {
                searchType = "byname";
                if (searchText.length() < 2)
                {
                    Toast.makeText(SelectCompanyContactsActivity.this, R.string.communication_address_book_seartch_warning, Toast.LENGTH_SHORT).show();
                    hasSearched = false;
                    return;
                }
            }

            if ((progressDialog != null))
            {
                progressDialog.setCancelable(true);
                progressDialog.setMessage(getString(R.string.communication_address_book_search));
                progressDialog.show();
            }
            // The body carries the query, its type, the user's own account and the client version.
            String body = MOAXmlUtil.buildSearchBody(searchType, searchText, SystemUtil.getAccountFromUri(MainService.getMyUri()), "MOA", MoaGlobalVarManager.getClientVersion());

            UcsLog.info(TAG, "[searchCompanyContact] body=" + body);

            // HttpFinishedHandler treats results with arg2 equal to 1 as contact-search replies;
            // this call passes 1 as its first argument.
            ImUiInterface.sendSoapMessageByXcap(1, "https://addressbook.example/WebService/AddressBook/AddressBookService.asmx", "http://tempuri.org/getNewEnterpriseAddressBook", body);
        }

    }

    private void searchEnterprise()
    {

        UcsLog.info(TAG, "[searchEnterpriseContact]");
        // The flag is set before the input checks, so it stays set even when the search is
        // refused.
        isEnterpriseSearch = true;
        Editable editableString = searchEdit.getText();

        // Null or empty text aborts with a toast and leaves hasSearched unchanged.
        if (null == editableString || (null != editableString && SystemUtil.isEmpty(editableString.toString())))
        {
            Toast.makeText(SelectCompanyContactsActivity.this, R.string.input_empty_information, Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is normalized with StringUtil.normalize and then checked by checkSearchText; a
        // failed check clears hasSearched.
        searchText = StringUtil.normalize(editableString.toString());
        if (!SystemUtil.checkSearchText(searchText, this))
        {
            hasSearched = false;
            return;
        } else
        {
            hasSearched = true;
        }
        if ((progressDialog != null))
        {
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.communication_address_book_search));
            progressDialog.show();
        }
//清空上一次的搜索结果
        employeeList.clear();
        // employeeList was cleared just above, so records from this search accumulate from empty.
        // The company URI comes from the user's own employee info when it is loaded, otherwise
        // from EnterpBean.
        String companyUri;
        if (MainService.selfEmployeeInfo != null)
        {
            companyUri = MainService.selfEmployeeInfo.cCompanyUri;
        } else
        {
            companyUri = EnterpBean.getInstance().getCompanyUri();
        }
        UcsLog.info(TAG, "companyUri:" + companyUri);
        //搜索接口
        FireDeptSearchAdvMethod deptSearchAdvMethod = new FireDeptSearchAdvMethod();
        deptSearchAdvMethod.cCompanyURI = companyUri;
        deptSearchAdvMethod.cDepartmentName = searchText;

        FireSerachDepartPara serachDepartPara = new FireSerachDepartPara();
        serachDepartPara.fireDeptSearchAdvMethod = deptSearchAdvMethod;
        // Shared MainService state: contactMethodType is set to 3 and searchResultList is emptied
        // before the native call.
        MainService.contactMethodType = 3;
        MainService.searchResultList.clear();

        UcsLog.info(TAG, "searchCompanyContact " + searchText);
        OcxNative.jni_bIMSSearchAddrList(4L, serachDepartPara, 1L);


    }

    /**
     * 保存新的联系人
     */
    private void saveSelectedContacts()
    {
        // With nothing picked it returns before opening the database.
        if (selectedContacts == null || selectedContacts.size() == 0)
        {
            UcsLog.info(TAG, "insertContact selectEmployeeList is null");
            return;
        }
        SQLiteDatabase db = DatabaseService.getDatabase();
        UcsLog.info(TAG, "insertContact " + selectedContacts.toString());
        try
        {
            // All picks are written in one transaction. An exception skips
            // setTransactionSuccessful, so endTransaction in finally rolls back every row written
            // by this call.
            db.beginTransaction();

            for (CompanyContact contact : selectedContacts)
            {
                ContentValues values = new ContentValues();
                values.put("displayName", contact.getRealName());

                // Update-or-insert: when the update touches 0 rows, a new row with uri and
                // displayName is inserted.
                long updateResult = db.update("user_info", values, "uri=?", new String[]{contact.getUri()});
                //update失败则insert
                if (updateResult == 0)
                {
                    UcsLog.info(TAG, "insertContact insert begin ");
                    ContentValues insertValues = new ContentValues();
                    insertValues.put("uri", contact.getUri());
                    insertValues.put("displayName", contact.getRealName());
                    db.insert("user_info", null, insertValues);
                }
                ImUser.getImUser(contact.getUri());
                ImUser findedUser = MainService.friendMap.get(contact.getUri());
                ImUser findedNonFriendUser = MainService.nonFriendMap.get(contact.getUri());
                // Cached ImUser entries in friendMap and nonFriendMap get the same display name as
                // the database row.
                if (findedUser != null)
                {
                    MainService.friendMap.get(contact.getUri()).displayName = contact.getRealName();
                }
                if (findedNonFriendUser != null)
                {
                    MainService.nonFriendMap.get(contact.getUri()).displayName = contact.getRealName();
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.error(TAG, "Exception " + e.getMessage());
        } finally
        {
            db.endTransaction();
        }

    }

    /**
     * Returns false so the list still handles scrolling and item clicks; the keyboard is hidden
     * only when the search field has focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (searchEdit != null && searchEdit.isFocused() && searchEdit.getWindowToken() != null)
        {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

}
