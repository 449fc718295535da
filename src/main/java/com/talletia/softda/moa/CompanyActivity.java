/*
 * Searches the company address book and lists the matching contacts. In mode "2" a department
 * search goes through a native call, and the records return one by one through the handler.
 * Otherwise a keyword request is sent and its XML reply is parsed into a list. Both paths end with
 * a checkURIIsMOA request whose reply makes handleAllFinished mark MOA users, sort and bind the
 * list. The handler registered in onCreate reads and writes the package-private fields directly,
 * and a ten-second timer posts a timeout when no contacts have arrived.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.CompanyContactsAdapter;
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
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CompanyActivity extends UcsActivity implements TextWatcher,
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout searchLayout;
	/**
	 * Views are package-private so that HttpFinishedHandler can switch between the list and the
	 * empty view.
	 */
	ListView listView;
	TextView emptyView;
	ImageView emptyIcon;
	private Button closeButton;
	private Button searchButton;
	private EditText searchEdit;
	private TextView titleView;
	private ImageButton clearButton;

	/**
	 * The list handed to the adapter. handleSearchFinished replaces it, and handleEnterpMoreResult
	 * appends to it, so handleAllFinished passes the current list back to the adapter.
	 */
	List<CompanyContact> contacts = new ArrayList<CompanyContact>();
	CompanyContactsAdapter adapter;
	CompanyActivity$HttpFinishedHandler handler;

	/**
	 * Read from properties in onCreate. The value "2" selects department search, and any other
	 * value selects keyword search.
	 */
	private String mode;
	private String searchType;
	private String keyword;
	private InputMethodManager inputMethodManager;

	/**
	 * addFriend replaces this with a new dialog. The handler and onDestroy dismiss whichever
	 * dialog the field holds at that moment.
	 */
	ProgressDialog progressDialog;

	/**
	 * Set when a department search starts and cleared by the handler at the end marker. While
	 * false, department results are dropped.
	 */
	boolean isEnterpSearch = false;
	/**
	 * Set by the handler when a search reply arrives, so that the timeout no longer shows the
	 * empty view.
	 */
	boolean hasResponded = false;
	/**
	 * Set by the search methods, and read by onClick to decide whether to arm the timeout.
	 */
	private boolean searchStarted = false;
	private Timer searchTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UcsLog.debug("CompanyActivity",
				"---------------CompanyActivity onCreate---------------");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_contacts);
		// Mode is read before initViews, which picks the hint and title from it. Callbacks are
		// registered before any search can be sent.
		mode = PropertiesUtil.getAddressBookMode();
		registerCallbacks();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UcsLog.debug("CompanyActivity",
				"---------------CompanyActivity onDestroy---------------");

		// Unregistering stops the callback registries from posting to this screen. Cancelling the
		// timer stops a late timeout from being posted.
		unregisterCallbacks();

		if (searchTimer != null) {
			searchTimer.cancel();
		}

		// Dismissed so the dialog is not left attached to a destroyed window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initViews() {
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);

		searchLayout = (RelativeLayout) findViewById(R.id.contacts_search_layout);
		titleView = (TextView) findViewById(R.id.contacts_title);
		closeButton = (Button) findViewById(R.id.contacts_search_cancel);
		searchButton = (Button) findViewById(R.id.contacts_search_img);
		searchEdit = (EditText) findViewById(R.id.contacts_search_edit);
		clearButton = (ImageButton) findViewById(R.id.contacts_serach_clear_button);
		listView = (ListView) findViewById(R.id.listview_company);
		emptyView = (TextView) findViewById(R.id.empty_view_company);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);

		// mode "2" searches departments instead of people
		if ("2".equals(mode)) {
			searchEdit.setHint(R.string.contacts_dept_search_hint);
			titleView.setText(R.string.depart_contacts);
		} else {
			searchEdit.setHint(R.string.contacts_search_edit_hint);
			titleView.setText(R.string.company_contacts);
		}

		searchLayout.setVisibility(View.VISIBLE);
		searchButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_button_disable));
		// The search button has no listener until afterTextChanged sees text, so an empty search
		// cannot be started from it.
		searchButton.setOnClickListener(null);
		closeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
	}

	public void afterTextChanged(Editable paramEditable) {
		// Trimmed first, so input made only of spaces keeps the button disabled.
		if (paramEditable.toString().trim().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			searchButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_button_normal));
			searchButton.setOnClickListener(CompanyActivity.this);
		} else {
			clearButton.setVisibility(View.GONE);
			searchButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_button_disable));
			searchButton.setOnClickListener(null);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_search_cancel:// 取消搜索
			finish();
			break;
		case R.id.contacts_serach_clear_button:// 清除文字
			searchEdit.setText("");
			break;
		case R.id.contacts_search_img:// 搜索
			// Hides the keyboard so the results are not covered.
			inputMethodManager
					.hideSoftInputFromWindow(searchEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

			if ("2".equals(mode)) {
				searchEnterpContact();
			} else {
				searchCompanyContact();
			}

			// 开启一个计时器，10秒后没有响应，弹出提示框
			if (searchStarted) {
				// Any earlier timer is cancelled, so repeated taps leave only one pending timeout.
				if (searchTimer != null) {
					searchTimer.cancel();
				}
				searchTimer = new Timer();
				// Runs on the Timer thread. The handler was created in onCreate, so the posted 108
				// message is handled on the main thread.
				searchTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Department records fill contacts as they arrive, so any record that came
						// in keeps the timeout from being posted.
						if (contacts != null && contacts.size() == 0
								&& handler != null) {
							Message msg = Message.obtain();
							// search timeout
							msg.what = 108;
							handler.sendMessage(msg);
						}
					}
				}, 10000L);
			}
			break;
		}
	}

	private void searchCompanyContact() {
		UcsLog.debug("CompanyActivity", "[searchCompanyContact]");

		Editable content = searchEdit.getText();

		if (null == content) {
			Toast.makeText(this, R.string.work_contacts_searching_empty_text, Toast.LENGTH_SHORT).show();
		} else {
			// Lowercased before the type checks, so for example "ABC" is sent as "abc".
			this.keyword = content.toString().toLowerCase();

			if (SystemUtil.isBlank(this.keyword)) {
				Toast.makeText(this, R.string.work_contacts_searching_empty_text, Toast.LENGTH_SHORT).show();
				this.searchStarted = false;
			} else {
				// 判断搜索类型
				if (SystemUtil.isPhoneNumber(this.keyword)) {
					this.searchType = "byphone";
				} else if (SystemUtil.isEmployeeId(this.keyword)) {
					this.searchType = "byemployeeid";
				} else if (SystemUtil.isPinyin(this.keyword)) {
					this.searchType = "bypinyin";
				} else {
					this.searchType = "byname";

					// Only name searches need two characters or more. A one-character keyword that
					// fails the first three checks is refused and no timer is armed.
					if (this.keyword.length() < 2) {
						Toast.makeText(this, R.string.work_contacts_search_empty_toasty_txt, Toast.LENGTH_SHORT).show();
						this.searchStarted = false;
						return;
					}
				}

				this.searchStarted = true;

				// The dialog is cancelable, so the user can close it while waiting. The handler
				// closes it when a reply arrives.
				if (this.progressDialog != null) {
					this.progressDialog.setCancelable(true);
					this.progressDialog.setMessage(getString(R.string.tip_contacts_searching));
					this.progressDialog.show();
				}

				// The employee id sent with the request is the account part of the login URI.
				String employeeID = SystemUtil.getAccountFromUri(MainService.getLoginUri());
				String params = MOAXmlUtil.buildAddressBookRequest(this.searchType, this.keyword, employeeID,
						"MOA", MoaGlobalVarManager.getLanguage());

				// The reply comes back to the handler as MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT, and
				// only an arg2 of 1 is taken.
				UcsLog.debug("CompanyActivity", "[searchCompanyContact] body=" + params);
				/* 使用getNewEnterpriseAddressBook接口[MOA接口]搜索全公司联系人 */
				ImUiInterface.sendSoapMessageByXcap(1,
						"https://addressbook.example/WebService/AddressBook/AddressBookService.asmx",
						"http://tempuri.org/getNewEnterpriseAddressBook",
						params);
			}
		}
	}

	private void searchEnterpContact() {
		UcsLog.debug("CompanyActivity", "[searchEnterpContact]");
		// Set before the input is checked, so the flag is true even when the keyword is refused.
		isEnterpSearch = true;

		Editable content = searchEdit.getText();

		if (null == content || SystemUtil.isEmpty(content.toString())) {
			Toast.makeText(this, R.string.work_contacts_searching_empty_text, Toast.LENGTH_SHORT).show();
		} else {
			this.keyword = StringUtil.formatKeyword(content.toString());
			boolean flag = SystemUtil.checkDeptKeyword(this.keyword, this);
			// When checkDeptKeyword refuses the keyword, no request is sent and onClick does not
			// arm the timer.
			if (!flag) {
				this.searchStarted = false;
			} else {
				this.searchStarted = true;
				if (this.progressDialog != null) {
					this.progressDialog.setCancelable(true);
					progressDialog.setMessage(this.getString(
							R.string.tip_contacts_searching));
					this.progressDialog.show();
				}
				// Cleared before the native call, so streamed records build a new list and the
				// timeout check starts from empty.
				contacts.clear();

				String companyUri;
				// The company URI comes from selfInfo when it is loaded, and otherwise from the
				// EnterpBean instance.
				if (MainService.selfInfo != null) {
					companyUri = MainService.selfInfo.cCompanyUri;
				} else {
					companyUri = EnterpBean.getInstance().getCompanyUri();
				}

				UcsLog.debug("CompanyActivity", "companyUri:" + companyUri);
				FireDeptSearchAdvMethod fireDeptSearchAdvMethod = new FireDeptSearchAdvMethod();
				fireDeptSearchAdvMethod.cCompanyURI = companyUri;
				fireDeptSearchAdvMethod.cDepartmentName = keyword;
				FireSerachDepartPara fireSerachDepartPara = new FireSerachDepartPara();
				fireSerachDepartPara.fireDeptSearchAdvMethod = fireDeptSearchAdvMethod;
				// MainService's search type and results are reset before each native search.
				MainService.searchAddrListType = 3;
				MainService.searchAddrListResults.clear();

				UcsLog.debug("CompanyActivity", "searchCompanyContact " + this.keyword);
				OcxNative.jni_bIMSSearchAddrList(4L, fireSerachDepartPara, 1L);
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		UcsLog.debug("CompanyActivity", "CompanyActivity:setOnItemClickListener start ");
		// position indexes contacts directly. This matches the list as long as the adapter holds
		// the same list, which handleAllFinished keeps in step.
		if (contacts != null && contacts.size() > 0) {
			CompanyContact selectedContact = contacts.get(position);

			UcsLog.debug("CompanyActivity",
					"CompanyActivity:setOnItemClickListener name:["
							+ selectedContact.getName()
							+ "] isUsedMOA:["
							+ selectedContact.isUsedMOA() + "] ");
			Intent intent = new Intent(CompanyActivity.this,
					CompanyDetailActivity.class);

			// Sending the contact as an extra needs CompanyContact to be Serializable or
			// Parcelable.
			intent.putExtra("CompanyDetail", contacts.get(position));
			startActivity(intent);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard when the list is touched. Returning false leaves scrolling and item
		// clicks working.
		if (this.searchEdit != null && this.searchEdit.isFocused()
				&& this.searchEdit.getWindowToken() != null)
			this.inputMethodManager.hideSoftInputFromWindow(
					this.searchEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	void addFriend(CompanyContact selectedContact) {
		UcsLog.debug("CompanyActivity", "[addFriend] friend=" + selectedContact);

		// Contacts that are already in imUserMap, and the user's own URI, are refused with a
		// toast, and no request is sent for them.
		if (MainService.imUserMap
				.containsKey(selectedContact.getUri())) {
			Toast.makeText(this, getString(R.string.user_has_friend),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (selectedContact.getUri().equals(
				MainService.getLoginUri())) {
			Toast.makeText(this, getString(R.string.friend_is_you),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Assigns a new dialog to the field, so the handler's add-result case dismisses this one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.server_handling));
		progressDialog.setCancelable(true);
		progressDialog.show();
		ImUser contact = new ImUser();
		contact.uri = selectedContact.getUri();
		contact.displayName = selectedContact.getName();
		contact.realName = selectedContact.getRealName();
		contact.pinyinName = selectedContact.getPinyinName();
		// When no pinyin is given it is built from the display name, then the real name, then the
		// account part of the URI, whichever is first non-empty.
		if (SystemUtil.isEmpty(contact.pinyinName)) {
			if (contact.displayName != null && contact.displayName.length() > 0)
				contact.pinyinName = HanziToPinyinUtil
						.toPinyin(contact.displayName);
			else if (contact.realName != null && contact.realName.length() > 0)
				contact.pinyinName = HanziToPinyinUtil.toPinyin(contact.realName);
			else {
				contact.pinyinName = HanziToPinyinUtil
						.toPinyin(SystemUtil.getAccountFromUri(contact.uri));
			}
		}
		// The local map and URI list are updated before the server request. The server's reply
		// only closes the dialog and refreshes the list.
		MainService.imUserMap.put(selectedContact.getUri(),
				contact);
		UcsLog.debug("CompanyActivity", "[addFriend1001] MainService.ImUserUriList.add");

		// The contains check keeps the URI list free of duplicates.
		if (!MainService.imUserUriList
				.contains(selectedContact.getUri())) {
			MainService.imUserUriList.add(selectedContact.getUri());
		}
		ImUiInterface.addOneAddressList(selectedContact.getUri(),
				selectedContact.getRealName(), "");
	}

	void handleSearchFinished(int iCode, String strBody) {
		UcsLog.debug("CompanyActivity",
				"[handleSearchFinished] iCode=" + iCode + "; strBody="
						+ strBody);
		// Only code 200 is parsed. Any other code shows the empty view at once.
		if (iCode == 200) {
			HashMap<String, Object> generateResult = MOAXmlUtil.parseEmployeeList(strBody);
			if (generateResult != null && generateResult.size() > 0) {
				// When the parse yields entries, the "employeeList" value replaces contacts, so
				// the adapter must later get the new list.
				contacts = (List<CompanyContact>) generateResult
						.get("employeeList");
			}

			UcsLog.debug("CompanyActivity", "[handleSearchFinished] employeeList="
					+ contacts);
			if (contacts == null || contacts.size() <= 0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.contacts_result_empty);
				listView.setVisibility(View.GONE);
				emptyIcon.setVisibility(View.GONE);
				return;
			}
			StringBuffer content = new StringBuffer();
			for (CompanyContact contact : contacts) {
				content.append(contact.getUri()).append(",");
			}

			// The list is non-empty here, so at least one trailing comma exists to remove. For
			// example u1 and u2 give "u1,u2".
			content.deleteCharAt(content.length() - 1);
			UcsLog.debug("CompanyActivity", "[handleSearchFinished] content="
					+ content.toString());
			ImUiInterface.checkURIIsMOA(content.toString());
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.contacts_result_empty);
			listView.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 此方法主要用于所有联系人信息都拿到之后刷新界面
	 */
	void handleAllFinished(FireCheckURIIsMOAResult checkURIIsMOAResult) {
		// Runs even when the check failed. Contacts then keep their previous MOA flags and are
		// still shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (checkURIIsMOAResult.iResult == ImUiCallbackInterfaceImpl.RESULT_OK
				&& checkURIIsMOAResult.CheckResultArray != null) {
			// Every contact is compared with every check result by URI. A contact with no matching
			// result keeps its flag.
			for (CompanyContact contact : contacts) {
				for (CheckMOAResult value : checkURIIsMOAResult.CheckResultArray) {
					if (value.cURI.equals(contact.getUri())) {
						contact.setUsedMOA(value.bMOA);
					}
				}
			}
		}

		if (contacts.isEmpty()) {
			UcsLog.debug("CompanyActivity",
					"[handleAllFinished] employeeList.size() = 0");
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.contacts_result_empty);
			listView.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.GONE);
		} else {
			UcsLog.debug("CompanyActivity", "[handleAllFinished] employeeList=" + contacts);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.GONE);

			// Sorted after the flags are set, because NameCompare uses them to break ties between
			// equal sort names.
			Collections.sort(contacts, CompanyActivity$NameCompare.getInstance());

			// 如果adapter为null
			if (adapter == null) {
				// The adapter gets the handler, so it can post to it.
				adapter = new CompanyContactsAdapter(this, contacts, handler);
				listView.setAdapter(adapter);
			} else {
				// 如果adapter不为null，刷新当前页面
				adapter.setContacts(contacts);
				adapter.notifyDataSetChanged();
			}
		}
	}

	void handleEnterpMoreResult(FireEmployeInfoPara employeeInfo) {
		UcsLog.debug("CompanyActivity", "[handleEnterpMoreResult] employeeInfo=" + employeeInfo);
		CompanyContact contact = new CompanyContact();

		// Uses the display name for the URI unless it is empty or looks like an employee id, in
		// which case the server's name is used.
		String name = SystemUtil.getDisplayName("",
				employeeInfo.cURI);

		if (SystemUtil.isEmpty(name)
				|| SystemUtil.isEmployeeId(name)) {
			name = employeeInfo.cName;
		}

		contact.setName(name);
		contact.setUri(employeeInfo.cURI);
		contact.setRealName(employeeInfo.cName);
		contact.setEmail(employeeInfo.cEmailAddress);
		contact.setWorkAffiliation(employeeInfo.cWorkAffiliation);
		contact.setCompanyName(employeeInfo.cCompanyName);
		contact.setCompanyUri(employeeInfo.cCompanyUri);

		// Adds at most two mobile and two office numbers, and skips empty ones.
		if (!SystemUtil.isEmpty(employeeInfo.cMobileTel)) {
			CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(contact);
			mobileInfo.mobile = employeeInfo.cMobileTel;
			contact.getMobileList().add(mobileInfo);
		}

		if (!SystemUtil.isEmpty(employeeInfo.cMobileTel2)) {
			CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(contact);
			mobileInfo.mobile = employeeInfo.cMobileTel2;
			contact.getMobileList().add(mobileInfo);
		}

		if (!SystemUtil
				.isEmpty(employeeInfo.cOfficeTel)) {
			CompanyContact$TelephoneInfo telephoneInfo = new CompanyContact$TelephoneInfo(contact);
			telephoneInfo.telphone = employeeInfo.cOfficeTel;
			contact.getTelephoneList().add(telephoneInfo);
		}

		if (!SystemUtil
				.isEmpty(employeeInfo.cOfficeTel2)) {
			CompanyContact$TelephoneInfo telephoneInfo = new CompanyContact$TelephoneInfo(contact);
			telephoneInfo.telphone = employeeInfo.cOfficeTel2;
			contact.getTelephoneList().add(telephoneInfo);
		}

		// Appended without a redraw. The list appears only after the end marker and the MOA check
		// reply.
		contacts.add(contact);
	}

	private void registerCallbacks() {
		// The handler is created once and registered in both callback registries under the key
		// "CompanyActivity". onDestroy removes it under the same key.
		if (handler == null) {
			handler = new CompanyActivity$HttpFinishedHandler(CompanyActivity.this);
		}

		ImUiCallbackInterfaceImpl.registerHandler("CompanyActivity", handler);
		ContactUiCallbackInterfaceImpl.registerHandler("CompanyActivity", handler);
	}

	private void unregisterCallbacks() {
		ImUiCallbackInterfaceImpl.unregisterHandler("CompanyActivity");
		ContactUiCallbackInterfaceImpl.unregisterHandler("CompanyActivity");
	}
}
