/*
 * Shows one company contact's details (name, account, mood, company, department, mobile and office
 * numbers) and offers chat, voice and video calls, dialing, SMS, invitations, and adding or
 * removing the contact as a friend. onCreate reads the target URI, a passed-in contact and a
 * used-MOA flag from the intent, registers HttpFinishedHandler with three callback registries,
 * binds the views and calls loadData. With a URI, loadData starts a search (enterprise search for
 * product type "2", otherwise a SOAP address-book query) plus a 10-second timeout. The answers
 * come back through the handler into handleSearchResult, or into handleEmployeeInfo and then
 * handleMoaCheckResult, which either display the contact through updateContactUi or close the
 * screen. companyContact, searchFinished and progressDialog are shared between this class, the
 * handler and the timer, and onDestroy unregisters the handler.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.CompanyContact$MobileInfo;
import com.talletia.softda.moa.bean.CompanyContact$TelephoneInfo;
import com.talletia.softda.moa.bean.ContactsSearchResult;
import com.talletia.softda.moa.bean.EnterpBean;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.ocx.CheckMOAResult;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireDeptSearchAdvMethod;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireSerachDepartPara;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ContactUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CompanyDetailActivity extends UcsActivity
  implements View.OnClickListener
{
  /**
   * Static, so it is shared by every instance of this screen. initViews sets it from the contact's
   * VoIP ability, HttpFinishedHandler updates it on a VoIP right notice naming voipUri, and the
   * voice-call click refuses to call while it is false.
   */
  static boolean contactHasVoip;
  private Button backButton;
  private Button telCallButton3;
  private Button telVoipButton3;
  private LinearLayout telGroup4;
  private TextView telNumber4;
  private Button telCallButton4;
  private Button telVoipButton4;
  private LinearLayout telGroup5;
  private TextView telNumber5;
  private Button telCallButton5;
  private Button telVoipButton5;
  private LinearLayout mobileGroup1;
  private TextView mobileNumber1;
  private Button smsButton1;
  private Button mobileCallButton1;
  private Button mobileVoipButton1;
  private LinearLayout mobileGroup2;
  private TextView mobileNumber2;
  private Button smsButton2;
  private Button mobileCallButton2;
  private Button mobileVoipButton2;
  private TextView telHeader2;
  private TextView telHeader3;
  private TextView telHeader5;
  private TextView telHeader4;
  private TextView mobileHeader2;
  private TextView voipTagView;
  private TextView companyView;
  private TextView departmentView;
  private TextView chatView;
  private LinearLayout voipContainer;
  /**
   * Package-private so HttpFinishedHandler can swap its top icon and change its visibility when a
   * VoIP right notice arrives.
   */
  TextView voiceCallView;
  private TextView videoCallView;
  /**
   * Null until the intent supplies one or a search result builds one. The loadData timer treats a
   * null value after 10 seconds as a failed lookup, and handleSearchResult, handleEmployeeInfo and
   * updateContactUi each replace it.
   */
  CompanyContact companyContact;
  /**
   * The "Uri" intent extra. When present, loadData looks the contact up instead of showing the
   * passed-in contact.
   */
  private String targetUri;
  /**
   * The URI that VoIP right notices are matched against: targetUri, or the passed contact's URI
   * when targetUri is null. Only the VoIP-enabled branch of initViews assigns it.
   */
  String voipUri;
  CompanyDetailActivity$HttpFinishedHandler httpHandler;
  /**
   * Created in onCreate before any search starts. It is shown by the search, add-friend and delete
   * steps, dismissed by whichever result or timeout arrives first, and finally dismissed in
   * onDestroy.
   */
  ProgressDialog progressDialog;
  private ActionPopWindow actionPopWindow;
  /**
   * Read once in onCreate. "2" selects the enterprise search, the two-entry friend menu and
   * display-name updates; any other value selects the SOAP address-book search and the one-entry
   * menu.
   */
  String productType;
  private ImageButton moreButton;
  private RelativeLayout headerLayout;
  private ImageView headerImage;
  private TextView subtitleView;
  TextView nameView;
  private TextView accountView;
  private TextView moodView;
  private TextView addFriendView;
  private TextView inviteView;
  private LinearLayout telephoneSection;
  private TextView dialNumberView;
  private Button callMainButton;
  private Button secondaryButton;
  private LinearLayout telRow1;
  private TextView telNumber1;
  private Button telCallButton1;
  private Button telVoipButton1;
  private LinearLayout telRow2;
  private TextView telNumber2;
  private Button telCallButton2;
  private Button telVoipButton2;
  private LinearLayout telRow3;
  private TextView telNumber3;
  /**
   * Replaced only when a 200 search reply parses to a non-empty map; its first entry becomes
   * companyContact.
   */
  private List<CompanyContact> employeeList = new ArrayList<>();
  private ContactsSearchResult searchResult = new ContactsSearchResult();
  /**
   * The "isUsedMOA" intent extra overwrites this default in onCreate. When it is "1", the first
   * search hit is marked as a used-MOA contact; a missing extra leaves null, which never equals
   * "1".
   */
  private String usedMoaFlag = "0";
  /**
   * Icon and label of the default one-entry popup menu, used by initViews and, for products other
   * than "2", by setupActionPopWindow.
   */
  private int[] popupIcons = { 2130837856 };
  private int[] popupLabels = { 2131165958 };
  /**
   * Set by HttpFinishedHandler when a search or employee-info result arrives. Once true, the
   * timeout message 108 only dismisses the dialog instead of showing an error and closing the
   * screen.
   */
  boolean searchFinished = false;

  /**
   * Shows one or two mobile rows with their SMS and call buttons and hides the VoIP call buttons.
   * It switches on the contact's mobile list size, the same value updateContactUi passes. That
   * caller handles an empty list itself, and a list longer than two leaves the rows as they were.
   */
  private void updateMobileSection(int mobileCount)
  {
    switch (this.companyContact.getMobileList().size())
    {
    case 0:
      this.mobileGroup1.setVisibility(View.VISIBLE);
      this.smsButton1.setVisibility(View.GONE);
      this.mobileCallButton1.setVisibility(View.GONE);
      this.mobileGroup2.setVisibility(View.GONE);
      break;
    case 1:
      this.mobileGroup1.setVisibility(View.VISIBLE);
      this.smsButton1.setVisibility(View.VISIBLE);
      this.mobileCallButton1.setVisibility(View.VISIBLE);
      this.mobileGroup2.setVisibility(View.GONE);
      this.mobileNumber1.setText(this.companyContact.getMobileList().get(0).mobile);
      if ("2".equals(this.productType)) {
        this.mobileVoipButton1.setVisibility(View.GONE);
      } else {
        this.mobileVoipButton1.setVisibility(View.GONE);
      }
      break;
    case 2:
      this.mobileGroup1.setVisibility(View.VISIBLE);
      this.mobileGroup2.setVisibility(View.VISIBLE);
      this.smsButton1.setVisibility(View.VISIBLE);
      this.mobileCallButton1.setVisibility(View.VISIBLE);
      this.smsButton2.setVisibility(View.VISIBLE);
      this.mobileCallButton2.setVisibility(View.VISIBLE);
      this.mobileHeader2.setVisibility(View.VISIBLE);
      this.mobileNumber1.setText(this.companyContact.getMobileList().get(0).mobile);
      this.mobileNumber2.setText(this.companyContact.getMobileList().get(1).mobile);
      if ("2".equals(this.productType))
      {
        this.mobileVoipButton1.setVisibility(View.GONE);
        this.mobileVoipButton2.setVisibility(View.GONE);
      }
      else
      {
        this.mobileVoipButton1.setVisibility(View.GONE);
        this.mobileVoipButton2.setVisibility(View.GONE);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Shows the first telCount office-number rows with their call buttons and headers, hides the
   * remaining rows and every VoIP call button, and writes each number with its area code. Counts
   * above five match no case and leave the rows unchanged; updateContactUi handles zero.
   */
  private void updateTelephoneSection(int telCount)
  {
    // Any listed office number hides the separate dial section; both branches of updateContactUi
    // have already hidden it before calling here.
    if (telCount > 0) {
      telephoneSection.setVisibility(View.GONE);
    }
    switch (telCount)
    {
    case 1:
      telRow1.setVisibility(View.VISIBLE);
      telCallButton1.setVisibility(View.VISIBLE);
      telRow2.setVisibility(View.GONE);
      telRow3.setVisibility(View.GONE);
      telGroup4.setVisibility(View.GONE);
      telGroup5.setVisibility(View.GONE);
      telVoipButton1.setVisibility(View.GONE);
      // area code is prefixed with "-" only when present
      String str = this.companyContact.getTelephoneList().get(0).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      // Worked example: quHao "010" and telphone "12345678" give "010-12345678", while a null,
      // empty or literal "null" quHao gives just "12345678". The same formatting repeats for every
      // row below.
      telNumber1.setText(str + this.companyContact.getTelephoneList().get(0).telphone);

      break;
    // Two numbers: rows one and two plus the second header are shown, and rows three to five stay
    // hidden.
    case 2:
      telRow1.setVisibility(View.VISIBLE);
      telRow2.setVisibility(View.VISIBLE);
      telCallButton1.setVisibility(View.VISIBLE);
      telCallButton2.setVisibility(View.VISIBLE);
      telRow3.setVisibility(View.GONE);
      telGroup4.setVisibility(View.GONE);
      telGroup5.setVisibility(View.GONE);
      telHeader2.setVisibility(View.VISIBLE);
      telVoipButton1.setVisibility(View.GONE);
      telVoipButton2.setVisibility(View.GONE);

      str = this.companyContact.getTelephoneList().get(0).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber1.setText(str + this.companyContact.getTelephoneList().get(0).telphone);

      str = this.companyContact.getTelephoneList().get(1).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber2.setText(str + this.companyContact.getTelephoneList().get(1).telphone);

      break;
    case 3:
      telRow1.setVisibility(View.VISIBLE);
      telRow2.setVisibility(View.VISIBLE);
      telRow3.setVisibility(View.VISIBLE);

      telCallButton1.setVisibility(View.VISIBLE);
      telCallButton2.setVisibility(View.VISIBLE);
      telCallButton3.setVisibility(View.VISIBLE);

      telGroup4.setVisibility(View.GONE);
      telGroup5.setVisibility(View.GONE);
      telHeader2.setVisibility(View.VISIBLE);
      telHeader3.setVisibility(View.VISIBLE);
      telVoipButton1.setVisibility(View.GONE);
      telVoipButton2.setVisibility(View.GONE);
      telVoipButton3.setVisibility(View.GONE);

      str = this.companyContact.getTelephoneList().get(0).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber1.setText(str + this.companyContact.getTelephoneList().get(0).telphone);

      str = this.companyContact.getTelephoneList().get(1).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber2.setText(str + this.companyContact.getTelephoneList().get(1).telphone);

      str = this.companyContact.getTelephoneList().get(2).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber3.setText(str + this.companyContact.getTelephoneList().get(2).telphone);

      break;
    // Four numbers: rows one to four are shown with their call buttons, and only row five stays
    // hidden.
    case 4:
      telRow1.setVisibility(View.VISIBLE);
      telRow2.setVisibility(View.VISIBLE);
      telRow3.setVisibility(View.VISIBLE);
      telGroup4.setVisibility(View.VISIBLE);
      telCallButton1.setVisibility(View.VISIBLE);
      telCallButton2.setVisibility(View.VISIBLE);
      telCallButton3.setVisibility(View.VISIBLE);
      telCallButton4.setVisibility(View.VISIBLE);
      telGroup5.setVisibility(View.GONE);
      telHeader2.setVisibility(View.VISIBLE);
      telHeader3.setVisibility(View.VISIBLE);
      telHeader4.setVisibility(View.VISIBLE);
      telVoipButton1.setVisibility(View.GONE);
      telVoipButton2.setVisibility(View.GONE);
      telVoipButton3.setVisibility(View.GONE);
      telVoipButton4.setVisibility(View.GONE);

      str = this.companyContact.getTelephoneList().get(0).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber1.setText(str + this.companyContact.getTelephoneList().get(0).telphone);

      str = this.companyContact.getTelephoneList().get(1).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber2.setText(str + this.companyContact.getTelephoneList().get(1).telphone);

      str = this.companyContact.getTelephoneList().get(2).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber3.setText(str + this.companyContact.getTelephoneList().get(2).telphone);

      str = this.companyContact.getTelephoneList().get(3).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber4.setText(str + this.companyContact.getTelephoneList().get(3).telphone);

      break;
    // Five numbers, the most this layout has rows for: every row, header and call button is shown.
    case 5:
      telRow1.setVisibility(View.VISIBLE);
      telRow2.setVisibility(View.VISIBLE);
      telRow3.setVisibility(View.VISIBLE);
      telGroup4.setVisibility(View.VISIBLE);
      telGroup5.setVisibility(View.VISIBLE);
      telCallButton1.setVisibility(View.VISIBLE);
      telCallButton2.setVisibility(View.VISIBLE);
      telCallButton3.setVisibility(View.VISIBLE);
      telCallButton4.setVisibility(View.VISIBLE);
      telCallButton5.setVisibility(View.VISIBLE);
      telHeader2.setVisibility(View.VISIBLE);
      telHeader3.setVisibility(View.VISIBLE);
      telHeader5.setVisibility(View.VISIBLE);
      telHeader4.setVisibility(View.VISIBLE);
      telVoipButton1.setVisibility(View.GONE);
      telVoipButton2.setVisibility(View.GONE);
      telVoipButton3.setVisibility(View.GONE);
      telVoipButton4.setVisibility(View.GONE);
      telVoipButton5.setVisibility(View.GONE);

      str = this.companyContact.getTelephoneList().get(0).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber1.setText(str + this.companyContact.getTelephoneList().get(0).telphone);

      str = this.companyContact.getTelephoneList().get(1).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber2.setText(str + this.companyContact.getTelephoneList().get(1).telphone);

      str = this.companyContact.getTelephoneList().get(2).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber3.setText(str + this.companyContact.getTelephoneList().get(2).telphone);

      str = this.companyContact.getTelephoneList().get(3).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber4.setText(str + this.companyContact.getTelephoneList().get(3).telphone);

      str = this.companyContact.getTelephoneList().get(4).quHao;
      if ((!SystemUtil.isEmpty(str)) && (!"null".equals(str)))
      {
        str = str + "-";
      } else {
        str = "";
      }
      telNumber5.setText(str + this.companyContact.getTelephoneList().get(4).telphone);

      break;
    }
  }

  /**
   * Picks the title and subtitle. The title starts as the fixed name stored for the URI, falling
   * back to the contact's name. In a non-Chinese UI it becomes the English name, or the pinyin of
   * that title when no English name exists. The own URI shows the title alone. Another contact
   * with a title shows the display name in the subtitle, and one without a title shows the display
   * name as the title.
   */
  private void updateContactHeader(CompanyContact contact)
  {
    this.subtitleView
      .setText(contact.getDisplayName());
    if ("2".equals(this.productType)) {
      this.subtitleView.setVisibility(View.VISIBLE);
    }
    else {
      this.subtitleView.setVisibility(View.GONE);
    }

    // updateContactUi assigns companyContact before calling this method, so contact and
    // companyContact are the same object here. Empty and blank fixed names both fall back to the
    // contact's name.
    String fixedName = SystemUtil.getFixedName("", contact.getUri());
    if ((SystemUtil.isEmpty(fixedName)) || (SystemUtil.isBlank(fixedName)))
      fixedName = this.companyContact.getName();
    String name;
    if (!PreferenceUtil.isChineseLanguage())
    {
      name = this.companyContact.getEnglishName();
      // Example: in an English UI with an empty English name, a fixed name in Chinese characters
      // is replaced by its pinyin from HanziToPinyinUtil.
      if (SystemUtil.isNullOrEmpty(name)) {
        fixedName = HanziToPinyinUtil.toPinyin(fixedName);
      }
      else {
        fixedName = name;
      }
    }

    if (contact.getUri().equals(MainService.getMyUri()))
    {
      this.nameView.setText(fixedName);
      this.subtitleView.setVisibility(View.GONE);
    }
    else if (!SystemUtil.isEmpty(fixedName))
    {
      this.nameView.setText(fixedName);
      if (!SystemUtil.isEmpty(this.companyContact.getDisplayName())) {
        this.subtitleView.setVisibility(View.VISIBLE);
        // The display name is shown wrapped in string resource 2131166346 rather than raw.
        this.subtitleView.setText(getString(2131166346, new Object[] { this.companyContact.getDisplayName() }));
      }
      else {
        this.subtitleView.setVisibility(View.GONE);
      }
    }
    else {
      this.nameView.setText(this.companyContact.getDisplayName());
      this.subtitleView.setVisibility(View.GONE);
    }
  }

  /**
   * Handles the SOAP address-book reply delivered as MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT. Only
   * code 200 is parsed; any other code closes the screen without a message. A reply with employees
   * shows the first one. With no employees but a server code and message, that message is shown
   * and the screen closes. Otherwise a generic error built from string 2131166131 and the code is
   * shown before closing.
   */
  void handleSearchResult(int result, String body)
  {
    UcsLog.i("CompanyDetailActivity", "[handleSearchFinished1003] iCode=" + result + "; strBody=" + body);

    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    Object localObject;
    if (result == 200)
    {
      localObject = MOAXmlUtil.parseSearchResult(body);
      // A null or empty parse keeps the earlier searchResult and employeeList, which are the field
      // defaults on the first call.
      if ((localObject != null) && (((HashMap)localObject).size() > 0))
      {
        this.searchResult = ((ContactsSearchResult)((HashMap)localObject).get("result"));
        this.employeeList = ((List)((HashMap)localObject).get("employeeList"));
      }
      UcsLog.i("CompanyDetailActivity", "[handleSearchFinished1005] employeeList=" + this.employeeList);
      UcsLog.i("CompanyDetailActivity", "[handleSearchFinished1006] result=" + this.searchResult);
      UcsLog.i("CompanyDetailActivity", "[handleSearchFinished1100] isUsedMOA=" + this.usedMoaFlag);

      if ((this.employeeList != null) && (this.employeeList.size() > 0))
      {
        this.companyContact = this.employeeList.get(0);
        // The intent's used-MOA flag can only turn the parsed value to true; any flag other than
        // "1" keeps what the search returned.
        if ("1".equals(this.usedMoaFlag)) {
          this.companyContact.setUsedMOA(true);
        }

        // normalizeContact runs before every display of a contact: here, in handleMoaCheckResult
        // and in loadData.
        SystemUtil.normalizeContact(this.companyContact);
        updateContactUi(this.companyContact);
      }
      else if ((this.searchResult != null) && (!SystemUtil.isEmpty(this.searchResult.getCode())) && (!SystemUtil.isEmpty(this.searchResult.getMessage())))
      {
        Toast.makeText(this, this.searchResult.getMessage(), Toast.LENGTH_LONG).show();
        finish();
      }
      else
      {
        localObject = getString(2131166131, new Object[] { Integer.valueOf(result) });
        Toast.makeText(this, (CharSequence)localObject, Toast.LENGTH_LONG).show();
        finish();
      }
    } else {
      finish();
    }
  }

  /**
   * Completes the employee-info path: handleEmployeeInfo asks whether the contact uses MOA, and
   * the answer arrives here through HttpFinishedHandler. Matching URIs in the answer set the
   * contact's used-MOA flag. A failed or empty answer keeps the flag as it was and still shows the
   * contact, while a null contact closes the screen.
   */
  void handleMoaCheckResult(FireCheckURIIsMOAResult result)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if ((result != null) && (result.iResult == ImUiCallbackInterfaceImpl.RESULT_OK) && (result.CheckResultArray != null))
    {
      for (CheckMOAResult checkResult : result.CheckResultArray)
      {
        UcsLog.i("CompanyDetailActivity", "CheckMOAResult item==>" + checkResult.cURI + "," + checkResult.bMOA);
        if (checkResult.cURI.equals(this.companyContact.getUri())) {
          this.companyContact.setUsedMOA(checkResult.bMOA);
        }
      }
    }
    if (this.companyContact != null)
    {
      SystemUtil.normalizeContact(this.companyContact);
      updateContactUi(this.companyContact);
    }
    else {
      finish();
    }
  }

  /**
   * Builds a fresh companyContact from an employee-info result, replacing any earlier one. The
   * title name prefers a non-blank custom name stored for the URI and otherwise uses cName; the
   * display name is always cName. Each non-empty mobile or office field adds one entry; for
   * example, only cMobileTel2 set gives a one-entry mobile list. quHao is not set on the office
   * entries, and nothing is displayed here.
   */
  void handleEmployeeInfo(FireEmployeInfoPara employeeInfo)
  {
    UcsLog.i("CompanyDetailActivity", "[handleEnterpResult] employeeInfo=" + employeeInfo);
    this.companyContact = new CompanyContact();
    String customName = SystemUtil.getCustomName("", employeeInfo.cURI);
    if ((!SystemUtil.isEmpty(customName)) && (!SystemUtil.isBlank(customName))) {
      this.companyContact.setName(customName);
    } else {
      this.companyContact.setName(employeeInfo.cName);
    }
    this.companyContact.setUri(employeeInfo.cURI);
    this.companyContact.setDisplayName(employeeInfo.cName);
    this.companyContact.setEmail(employeeInfo.cEmailAddress);
    this.companyContact.setWorkAffiliation(employeeInfo.cWorkAffiliation);
    this.companyContact.setCompanyName(employeeInfo.cCompanyName);
    this.companyContact.setCompanyUri(employeeInfo.cCompanyUri);
    if (!SystemUtil.isEmpty(employeeInfo.cMobileTel))
    {
      CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(this.companyContact);
      mobileInfo.mobile = employeeInfo.cMobileTel;
      this.companyContact.getMobileList().add(mobileInfo);
    }
    if (!SystemUtil.isEmpty(employeeInfo.cMobileTel2))
    {
      CompanyContact$MobileInfo mobileInfo = new CompanyContact$MobileInfo(this.companyContact);
      mobileInfo.mobile = employeeInfo.cMobileTel2;
      this.companyContact.getMobileList().add(mobileInfo);
    }
    if (!SystemUtil.isEmpty(employeeInfo.cOfficeTel))
    {
      CompanyContact$TelephoneInfo telephoneInfo = new CompanyContact$TelephoneInfo(this.companyContact);
      telephoneInfo.telphone = employeeInfo.cOfficeTel;
      this.companyContact.getTelephoneList().add(telephoneInfo);
    }
    if (!SystemUtil.isEmpty(employeeInfo.cOfficeTel2))
    {
      CompanyContact$TelephoneInfo telephoneInfo = new CompanyContact$TelephoneInfo(this.companyContact);
      telephoneInfo.telphone = employeeInfo.cOfficeTel2;
      this.companyContact.getTelephoneList().add(telephoneInfo);
    }
    UcsLog.i("CompanyDetailActivity", "[handleEnterpResult] mDetail=" + this.companyContact.toString());
    // the MOA check result arrives later and triggers the UI update
    ImUiInterface.checkURIIsMOA(employeeInfo.cURI);
  }

  /**
   * Registers one handler under the key "CompanyDetailActivity" in three callback registries, so
   * IM, contact and service results all reach HttpFinishedHandler; unregisterCallbacks removes it
   * by the same key.
   */
  private void registerCallbacks()
  {
    this.httpHandler = new CompanyDetailActivity$HttpFinishedHandler(this);
    ImUiCallbackInterfaceImpl.registerHandler("CompanyDetailActivity", this.httpHandler);
    ContactUiCallbackInterfaceImpl.registerHandler("CompanyDetailActivity", this.httpHandler);
    MainService.registerHandler("CompanyDetailActivity", this.httpHandler);
  }

  /**
   * Fills the whole screen from contact and makes it companyContact. For the own URI, all actions,
   * the VoIP row and the dial section are hidden. For another contact, a used-MOA friend gets chat
   * and the more menu, and a used-MOA non-friend gets the add-friend button. A contact not using
   * MOA gets the invite button, clickable only when a qualifying mobile number exists. Mobile and
   * office rows are then laid out by their counts.
   */
  private void updateContactUi(CompanyContact contact) {
    this.companyContact = contact;
    this.headerImage.setImageBitmap(DataCacheService.getHeaderBitmap(contact.getUri()));
    updateContactHeader(contact);
    this.accountView.setText(SystemUtil.getAccountFromUri(contact.getUri()));
    String mood;
    Object localObject;
    // The mood line comes from the own user info's cOtherAddr for the own URI, and from the cached
    // IM user's cMood for anyone else. With no cached data the line keeps its previous text.
    if (this.companyContact.getUri().equals(MainService.getMyUri()))
    {
      FireIMSGotUserInfoPara userInfo = MainService.myUserInfo;
      if (userInfo != null)
      {
        mood = userInfo.cSex;
        localObject = userInfo.cOtherAddr;
        this.moodView.setText((CharSequence)localObject);
      }
    }
    else {
      localObject = MainService.imUserMap.get(contact.getUri());
      if (localObject != null)
      {
        mood = ((ImUser)localObject).userInfo.cSex;
        mood = ((ImUser)localObject).eventPara.cMood;
        this.moodView.setText(mood);
      }
    }
    this.companyView.setText(contact.getWorkAffiliation());
    this.departmentView.setText(contact.getDepartment());
    if (this.companyContact.getUri().equals(MainService.getMyUri()))
    {
      this.inviteView.setVisibility(View.GONE);
      this.addFriendView.setVisibility(View.GONE);
      this.chatView.setVisibility(View.GONE);
      this.moreButton.setVisibility(View.GONE);
      this.voipTagView.setVisibility(View.GONE);
      this.voipContainer.setVisibility(View.GONE);
      this.telephoneSection.setVisibility(View.GONE);
    }
    else
    {
      // When VoIP is disabled, this branch leaves the VoIP tag and container as they were.
      if (MainService.isVoipEnabled())
      {
        this.voipTagView.setVisibility(View.VISIBLE);
        this.voipContainer.setVisibility(View.VISIBLE);
      }

      UcsLog.i("CompanyDetailActivity", "[setUIContent] mDetail.isUsedMOA() : " + this.companyContact.isUsedMOA());
      this.telephoneSection.setVisibility(View.GONE);
      if (this.companyContact.isUsedMOA())
      {
        if (MainService.imUserUriList.contains(this.companyContact.getUri()))
        {
          this.inviteView.setVisibility(View.GONE);
          this.addFriendView.setVisibility(View.GONE);
          this.chatView.setVisibility(View.VISIBLE);
          this.moreButton.setVisibility(View.VISIBLE);
          setupActionPopWindow(true);
        }
        else
        {
          UcsLog.i("CompanyDetailActivity", "[setUIContent]  not friend show add button ");
          // INVISIBLE rather than GONE hides the invite button but keeps its space in the layout.
          this.inviteView.setVisibility(View.INVISIBLE);
          this.chatView.setVisibility(View.GONE);
          this.moreButton.setVisibility(View.GONE);
          this.addFriendView.setVisibility(View.VISIBLE);
          setupActionPopWindow(false);
        }
      }
      else
      {
        UcsLog.i("CompanyDetailActivity", "[setUIContent]  is not moa user");
        this.chatView.setVisibility(View.GONE);
        this.moreButton.setVisibility(View.GONE);
        this.inviteView.setVisibility(View.VISIBLE);
        this.inviteView.setBackgroundResource(2130837558);
        this.addFriendView.setVisibility(View.GONE);

        // With no mobile at all the invite button gets background 2130837566, and this method sets
        // no click listener on it.
        if ((this.companyContact.getMobileList() == null) || (this.companyContact.getMobileList().size() < 1))
        {
          this.inviteView.setBackgroundResource(2130837566);
        }
        else
        {
          int mobileListSize = this.companyContact.getMobileList() != null ? this.companyContact.getMobileList().size() : 0;
          UcsLog.i("CompanyDetailActivity", "mobileListSize=[" + mobileListSize + "]");
          boolean hasMobile = false;
          String mobileNumber;
          if (mobileListSize > 0)
          {
            // numbers starting with "00" are international and only count when they are Chinese ("0086")
            for (CompanyContact$MobileInfo mobileInfo : this.companyContact.getMobileList())
            {
              if ((mobileInfo == null) || (mobileInfo.mobile == null) || ("".equals(mobileInfo.mobile))) {
                continue;
              }
              mobileNumber = mobileInfo.mobile.trim();
              UcsLog.i("mobileListSize", "mobileInfo.mobile=[" + mobileNumber + "]");
              // Worked example: for mobiles "0044…" then "0086…", the first is skipped and the
              // second sets hasMobile true; a list holding only "0044…" numbers leaves it false.
              if (!mobileNumber.startsWith("00"))
              {
                hasMobile = true;
                break;
              }
              if (mobileNumber.startsWith("0086"))
              {
                hasMobile = true;
                break;
              }
            }

          }

          UcsLog.i("CompanyDetailActivity", "hasMobile=[" + hasMobile + "]" + "member.getMobileList()[" + this.companyContact.getMobileList().toString() + "]");
          if (hasMobile) {
            this.inviteView.setOnClickListener(this);
          } else {
            this.inviteView.setBackgroundResource(2130837566);
          }

        }

      }

    }

    // Contacts in the IM friend list get background 2130837642 on both SMS buttons; the listeners
    // repeat those set in initViews.
    if (MainService.imUserUriList.contains(this.companyContact.getUri()))
    {
      this.smsButton1.setBackgroundResource(2130837642);
      this.smsButton1.setOnClickListener(this);
      this.smsButton2.setBackgroundResource(2130837642);
      this.smsButton2.setOnClickListener(this);
    }
    int mobileCount = this.companyContact.getMobileList() != null ? this.companyContact.getMobileList().size() : 0;
    // With no mobiles, both groups are hidden here instead of going through updateMobileSection.
    if (mobileCount == 0)
    {
      this.mobileGroup1.setVisibility(View.GONE);
      this.mobileGroup2.setVisibility(View.GONE);
    }
    else
    {
      updateMobileSection(mobileCount);
    }

    int telCount = this.companyContact.getTelephoneList() != null ? this.companyContact.getTelephoneList().size() : 0;
    // With no office numbers, the first row stays visible without its call button, and every other
    // row is hidden.
    if (telCount == 0)
    {
      this.telRow1.setVisibility(View.VISIBLE);
      this.telCallButton1.setVisibility(View.GONE);
      this.telRow2.setVisibility(View.GONE);
      this.telRow3.setVisibility(View.GONE);
      this.telGroup4.setVisibility(View.GONE);
      this.telGroup5.setVisibility(View.GONE);
    }
    else
    {
      updateTelephoneSection(telCount);
    }
  }

  /**
   * Uses the same key as registerCallbacks. Called from onDestroy so no registry keeps delivering
   * to a destroyed screen.
   */
  private void unregisterCallbacks()
  {
    MainService.unregisterHandler("CompanyDetailActivity");
    ImUiCallbackInterfaceImpl.unregisterHandler("CompanyDetailActivity");
    ContactUiCallbackInterfaceImpl.unregisterHandler("CompanyDetailActivity");
  }

  /**
   * Runs on the handler thread after the add-friend click posts message 58. An existing friend or
   * the own URI only gets a toast. Otherwise the contact goes into the local friend map and URI
   * list at once, and the add request is sent. The matching new-friend entry is then dropped and
   * WeContactFragment is told the new count. The server's answer later arrives as
   * MSG_ADD_LIST_RESULT, which dismisses the progress dialog and updates the buttons.
   */
  void addFriend(CompanyContact friend)
  {
    UcsLog.i("CompanyDetailActivity", "[addFriend] friend=" + friend);
    if (MainService.imUserMap.containsKey(friend.getUri()))
    {
      Toast.makeText(this, getString(2131166714), Toast.LENGTH_SHORT).show();
    }
    else
    {
      if (friend.getUri().equals(MainService.getMyUri()))
      {
        Toast.makeText(this, getString(2131166715), Toast.LENGTH_SHORT).show();
        return;
      }
      if (this.progressDialog == null)
        this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setMessage(getString(2131166427));
      this.progressDialog.setCancelable(true);
      this.progressDialog.show();
      ImUser imUser = new ImUser();
      imUser.uri = friend.getUri();
      imUser.displayName = friend.getDisplayName();
      imUser.realName = friend.getName();

      // The pinyin is stored upper-cased; a null or empty result is stored unchanged.
      imUser.pinyinName = HanziToPinyin.getInstance().getPinyin(imUser.realName);
      if ((imUser.pinyinName != null) && (imUser.pinyinName.length() > 0))
        imUser.pinyinName = imUser.pinyinName.toUpperCase();
      MainService.imUserMap.put(friend.getUri(), imUser);
      UcsLog.i("CompanyDetailActivity", "[addFriend1002] MainService.ImUserUriList.add");
      // The contains check keeps the URI list free of duplicates even when the map and list
      // disagree.
      if (!MainService.imUserUriList.contains(friend.getUri()))
      {
        UcsLog.i("CompanyDetailActivity", "[addFriend] call MainService.NewFriendList.remove(friend);");
        MainService.imUserUriList.add(friend.getUri());
      }
      ImUiInterface.addOneAddressList(friend.getUri(), friend.getDisplayName(), "");

      UcsLog.i("CompanyDetailActivity", "[addFriend] call MainService.NewFriendList.remove(friend);");
      // The loop stops at the first match, so only one entry with this URI is removed and the
      // iterator is not used again after the removal.
      for (NewFriend newFriend : MainService.newFriendList)
      {
        if (newFriend.uri.equals(friend.getUri()))
        {
          MainService.newFriendList.remove(newFriend);
          break;
        }
      }

      // Notifies only when WeContactFragment has a handler registered. Message 107 carries the
      // remaining new-friend count in arg1; for example, 2 remain after one of 3 is removed.
      Handler uiHandler = MainService.handlerMap.get("WeContactFragment");
      if (uiHandler != null) {
        Message msg = Message.obtain();
        msg.what = 107;
        msg.arg1 = MainService.newFriendList.size();
        uiHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Builds the more-menu for the current friend state. For product type "2", a friend gets two
   * entries and a non-friend only the first of them. Otherwise a friend gets the default one-entry
   * menu with the more button shown. A non-friend only has the more button hidden, keeping
   * whatever menu existed before.
   */
  private void setupActionPopWindow(boolean isFriend) {
    if ("2".equals(this.productType)) {
      if (isFriend)
      {
        int[] enterpProfileIcons = { 2130838344, 2130837856 };
        int[] enterpProfileLabels = { 2131166344, 2131165958 };
        this.actionPopWindow = new ActionPopWindow(this, enterpProfileIcons, enterpProfileLabels, this);
      }
      else {
        int[] enterpProfileIcons = { 2130838344 };
        int[] enterpProfileLabels = { 2131166344 };

        this.actionPopWindow = new ActionPopWindow(this, enterpProfileIcons, enterpProfileLabels, this);
      }
    }
    else
    {
      if (isFriend)
      {
        this.moreButton.setVisibility(View.VISIBLE);
        this.actionPopWindow = new ActionPopWindow(this, this.popupIcons, this.popupLabels, this);
      }
      else {
        this.moreButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Binds every view, decides whether the contact has VoIP and starts a list-info lookup for
   * voipUri. Only the value 1 counts as VoIP ability. A friend is checked through the cached
   * supportAbility and then the database's voipAbility, anyone else through the stranger map's
   * supportAbility. The voice-call icon is 2130837629 when the ability exists and 2130837630 when
   * not, the same pair HttpFinishedHandler uses.
   */
  private void initViews() {
    this.backButton = ((Button)findViewById(R.id.btnBack));
    this.moreButton = ((ImageButton)findViewById(R.id.btn_more));
    this.headerLayout = ((RelativeLayout)findViewById(R.id.header_rl));
    this.headerImage = ((ImageView)findViewById(R.id.iv_detail_header));
    this.nameView = ((TextView)findViewById(R.id.tv_detail_nickname));
    this.subtitleView = ((TextView)findViewById(R.id.tv_detail_name));
    this.accountView = ((TextView)findViewById(R.id.tv_detail_zterm));
    this.moodView = ((TextView)findViewById(R.id.tv_mood_decs_detail));

    this.addFriendView = ((TextView)findViewById(R.id.btn_add_friend));
    this.inviteView = ((TextView)findViewById(R.id.btn_invite));

    this.voipContainer = ((LinearLayout)findViewById(R.id.ll_voip_container));
    this.voipTagView = ((TextView)findViewById(R.id.tv_voip));
    this.voiceCallView = ((TextView)findViewById(R.id.btn_voip_call));
    if (MainService.isVoipEnabled())
    {
      // The chat button's view id depends on whether VoIP is enabled, so chatView refers to
      // whichever variant the layout uses.
      this.chatView = ((TextView)findViewById(R.id.btn_chat_detail_voip));
      this.voipUri = targetUri;
      if (this.voipUri == null)
      {
        UcsLog.i("CompanyDetailActivity", "voipUri is null, so get id from mDetail=" + this.companyContact);
        if (this.companyContact != null)
        {
          this.voipUri = this.companyContact.getUri();
        }
      }

      UcsLog.i("CompanyDetailActivity", "get user info by voipUri=" + this.voipUri);
      ImUser userInfo = MainService.imUserMap.get(this.voipUri);
      if (userInfo == null)
      {
        ImUser strangersUserInfo = MainService.strangerUserMap.get(this.voipUri);
        if ((strangersUserInfo != null) && (1 == strangersUserInfo.supportAbility)) {
          contactHasVoip = true;
        } else {
          contactHasVoip = false;
        }

        UcsLog.i("CompanyDetailActivity", "voipUri=" + this.voipUri + " is a stranges, isContactHasVoip=" + contactHasVoip);
      }
      else
      {
        if (1 == userInfo.supportAbility)
        {
          contactHasVoip = true;
        }
        else
        {
          // A friend whose cached ability is not 1 gets a second check against the database
          // record.
          UserInfo dbUserInfo = com.talletia.softda.db.DatabaseService.getUserInfo(this.voipUri);
          UcsLog.i("CompanyDetailActivity", "check from database userInfo=" + dbUserInfo);

          if ((dbUserInfo != null) && (1 == dbUserInfo.voipAbility)) {
            contactHasVoip = true;
          } else {
            contactHasVoip = false;
          }
        }

        UcsLog.i("CompanyDetailActivity", "voipUri=" + this.voipUri + " is a friends, isContactHasVoip=" + contactHasVoip);
      }

      if (contactHasVoip)
      {
        Drawable callVoiceAbilityImg = getResources().getDrawable(2130837629);
        callVoiceAbilityImg.setBounds(0, 0, callVoiceAbilityImg.getMinimumWidth(), callVoiceAbilityImg.getMinimumHeight());

        this.voiceCallView.setCompoundDrawables(null, callVoiceAbilityImg, null, null);

      }
      else
      {
        Drawable callVoiceAbilityImg = getResources().getDrawable(2130837630);
        callVoiceAbilityImg.setBounds(0, 0, callVoiceAbilityImg.getMinimumWidth(), callVoiceAbilityImg.getMinimumHeight());

        this.voiceCallView.setCompoundDrawables(null, callVoiceAbilityImg, null, null);
      }
    } else {
      this.chatView = ((TextView)findViewById(R.id.btn_chat_detail));
    }

    // The lookup runs whether or not VoIP is enabled; its boolean result is only logged.
    boolean result = OcxNative.jni_bIMSSearchOneListInfo(this.voipUri);
    UcsLog.d("CompanyDetailActivity", "evoke jni_bIMSSearchOneListInfo voipUri=" + this.voipUri + ", result=" + result);

    this.videoCallView = ((TextView)findViewById(R.id.btn_video_call));
    this.telephoneSection = ((LinearLayout)findViewById(R.id.ll_tel));
    this.dialNumberView = ((TextView)findViewById(R.id.tv_number_tel));
    this.callMainButton = ((Button)findViewById(R.id.btn_call_detail));
    this.secondaryButton = ((Button)findViewById(R.id.btn_detail));
    this.telRow1 = ((LinearLayout)findViewById(R.id.ll_number_one_tel));
    this.telNumber1 = ((TextView)findViewById(R.id.tv_number_tel_one));
    this.telCallButton1 = ((Button)findViewById(R.id.btn_call_one));
    this.telVoipButton1 = ((Button)findViewById(R.id.btn_voip_call_one));
    this.telRow2 = ((LinearLayout)findViewById(R.id.ll_number_two_tel));
    this.telNumber2 = ((TextView)findViewById(R.id.tv_number_tel_two));
    this.telCallButton2 = ((Button)findViewById(R.id.btn_call_two));
    this.telVoipButton2 = ((Button)findViewById(R.id.btn_voip_call_two));
    this.telRow3 = ((LinearLayout)findViewById(R.id.ll_number_three_tel));
    this.telNumber3 = ((TextView)findViewById(R.id.tv_number_tel_three));
    this.telCallButton3 = ((Button)findViewById(R.id.btn_call_three));
    this.telVoipButton3 = ((Button)findViewById(R.id.btn_voip_call_three));
    this.telGroup4 = ((LinearLayout)findViewById(R.id.ll_number_four_tel));
    this.telNumber4 = ((TextView)findViewById(R.id.tv_number_tel_four));
    this.telCallButton4 = ((Button)findViewById(R.id.btn_call_four));
    this.telVoipButton4 = ((Button)findViewById(R.id.btn_voip_call_four));
    this.telGroup5 = ((LinearLayout)findViewById(R.id.ll_number_five_tel));
    this.telNumber5 = ((TextView)findViewById(R.id.tv_number_tel_five));
    this.telCallButton5 = ((Button)findViewById(R.id.btn_call_five));
    this.telVoipButton5 = ((Button)findViewById(R.id.btn_voip_call_five));
    this.mobileGroup1 = ((LinearLayout)findViewById(R.id.ll_number_one_mobile));
    this.mobileNumber1 = ((TextView)findViewById(R.id.tv_number_mobile_one));
    this.smsButton1 = ((Button)findViewById(R.id.btn_sms_one));
    this.mobileCallButton1 = ((Button)findViewById(R.id.btn_mobile_call_one));
    this.mobileVoipButton1 = ((Button)findViewById(R.id.btn_mobile_voip_call_one));
    this.mobileGroup2 = ((LinearLayout)findViewById(R.id.ll_number_two_mobile));
    this.mobileNumber2 = ((TextView)findViewById(R.id.tv_number_mobile_two));
    this.smsButton2 = ((Button)findViewById(R.id.btn_sms_two));
    this.mobileCallButton2 = ((Button)findViewById(R.id.btn_mobile_call_two));
    this.mobileVoipButton2 = ((Button)findViewById(R.id.btn_mobile_voip_call_two));
    this.companyView = ((TextView)findViewById(R.id.tv_company_detail));
    this.departmentView = ((TextView)findViewById(R.id.tv_department_detail));
    this.telHeader2 = ((TextView)findViewById(R.id.tv_header_two_tel));
    this.telHeader3 = ((TextView)findViewById(R.id.tv_header_three_tel));
    this.telHeader5 = ((TextView)findViewById(R.id.tv_header_five_tel));
    this.telHeader4 = ((TextView)findViewById(R.id.tv_header_four_tel));
    this.mobileHeader2 = ((TextView)findViewById(R.id.tv_header_two_mobile));
    // inviteView gets no listener here; updateContactUi sets one only when a qualifying mobile
    // number exists.
    this.moreButton.setOnClickListener(this);
    this.chatView.setOnClickListener(this);
    this.voiceCallView.setOnClickListener(this);
    this.videoCallView.setOnClickListener(this);
    this.addFriendView.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.callMainButton.setOnClickListener(this);
    this.telCallButton1.setOnClickListener(this);
    this.telCallButton2.setOnClickListener(this);
    this.telCallButton3.setOnClickListener(this);
    this.telCallButton4.setOnClickListener(this);
    this.telCallButton5.setOnClickListener(this);
    this.telVoipButton1.setOnClickListener(this);
    this.telVoipButton2.setOnClickListener(this);
    this.telVoipButton3.setOnClickListener(this);
    this.telVoipButton4.setOnClickListener(this);
    this.telVoipButton5.setOnClickListener(this);
    this.mobileCallButton1.setOnClickListener(this);
    this.smsButton1.setOnClickListener(this);
    this.mobileVoipButton1.setOnClickListener(this);
    this.mobileCallButton2.setOnClickListener(this);
    this.smsButton2.setOnClickListener(this);
    this.headerImage.setOnClickListener(this);
    this.mobileVoipButton2.setOnClickListener(this);
    // A default menu exists from the start, so the more button has a popup before
    // setupActionPopWindow replaces it.
    this.actionPopWindow = new ActionPopWindow(this, this.popupIcons, this.popupLabels, this);
  }

  /**
   * Chooses where the contact comes from. An intent URI that fails validation closes the screen
   * silently, and a valid one starts the search for the product type plus a 10-second timer. With
   * no URI the passed-in contact is shown directly; with neither, the screen closes.
   */
  private void loadData()
  {
    if (this.targetUri != null)
    {
      if (!SystemUtil.isValidUri(this.targetUri))
      {
        finish();
      }
      else
      {
        if ("2".equals(this.productType)) {
          searchEnterpContact();
        }
        else {
          searchCompanyContact();
        }
        // give up waiting for the search after 10 seconds
        new Timer().schedule(new TimerTask()
        {
          // Runs on the Timer's own thread. The close-and-toast step is therefore posted as
          // message 108 to the handler, which skips it if searchFinished was set meanwhile. The
          // null check means a result that built the contact in time cancels the timeout.
          public void run()
          {
            if ((CompanyDetailActivity.this.progressDialog != null) && (CompanyDetailActivity.this.progressDialog.isShowing()))
            {
              CompanyDetailActivity.this.progressDialog.dismiss();
            }
            if ((CompanyDetailActivity.this.companyContact == null) && 
              (CompanyDetailActivity.this.httpHandler != null)) {
              Message msg = Message.obtain();
              msg.what = 108;
              CompanyDetailActivity.this.httpHandler.sendMessage(msg);
            }
          }
        }
        , 10000L);
      }
    }
    else if (this.companyContact != null)
    {
      SystemUtil.normalizeContact(this.companyContact);
      updateContactUi(this.companyContact);
    }
    else {
      finish();
    }
  }

  /**
   * Sends the SOAP address-book query for the target's account, with the own account, "MOA" and
   * the UI language in the body. The reply comes back as MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT and
   * goes to handleSearchResult.
   */
  private void searchCompanyContact()
  {
    UcsLog.i("CompanyDetailActivity", "[searchCompanyContact]");
    if (this.progressDialog != null) {
      this.progressDialog.setMessage(getString(2131167298));
      this.progressDialog.show();
    }
    String body = MOAXmlUtil.buildSearchBody("byemployeeid", SystemUtil.getAccountFromUri(this.targetUri), SystemUtil.getAccountFromUri(MainService.getMyUri()), "MOA", MoaGlobalVarManager.getLanguage());
    UcsLog.i("CompanyDetailActivity", "[searchCompanyContact] body=" + body);
    ImUiInterface.sendSoapMessageByXcap(3, "https://addressbook.example/WebService/AddressBook/AddressBookService.asmx", "http://tempuri.org/getNewEnterpriseAddressBook", body);
  }

  /**
   * Starts the enterprise address-list search with targetUri placed in the department-name field.
   * The company URI comes from the own user info, or from EnterpBean when that is missing. It sets
   * MainService.searchType and clears MainService.searchResultList, state shared with the rest of
   * the app, before calling into the native layer. An empty target shows a toast and sends
   * nothing.
   */
  private void searchEnterpContact()
  {
    UcsLog.i("CompanyDetailActivity", "[searchEnterpContact] mUri=[" + this.targetUri + "]");
    if (SystemUtil.isEmpty(this.targetUri))
    {
      Toast.makeText(this, 2131165640, Toast.LENGTH_SHORT).show();
      return;
    }
    if (this.progressDialog != null)
    {
      this.progressDialog.setCancelable(true);
      this.progressDialog.setMessage(getString(2131167298));
      this.progressDialog.show();
    }
    String companyUri;
    if (MainService.myUserInfo != null)
      companyUri = MainService.myUserInfo.cCompanyUri;
    else {
      companyUri = EnterpBean.getInstance().getCompanyUri();
    }
    UcsLog.i("CompanyDetailActivity", "companyUri:" + companyUri);
    FireDeptSearchAdvMethod fireDeptSearchAdvMethod = new FireDeptSearchAdvMethod();
    fireDeptSearchAdvMethod.cCompanyURI = companyUri;
    fireDeptSearchAdvMethod.cDepartmentName = this.targetUri;
    FireSerachDepartPara param = new FireSerachDepartPara();
    param.fireDeptSearchAdvMethod = fireDeptSearchAdvMethod;

    MainService.searchType = 3;
    MainService.searchResultList.clear();
    UcsLog.i("CompanyDetailActivity", "searchEnterpContact");
    OcxNative.jni_bIMSSearchAddrList(4L, param, 1L);
  }

  /**
   * Asks before removing the contact. Confirming shows the progress dialog and posts message 116
   * with companyContact, and HttpFinishedHandler then sends the removal requests.
   */
  public void showConfirmDialog() {
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    final Window window = dialog.getWindow();
    dialog.setCancelable(false);
    // setContentView is called after show() so the custom layout replaces the one AlertDialog
    // installs when it is first shown.
    dialog.show();
    window.setContentView(2130903108);
    ((TextView)window.findViewById(R.id.tv_add_title_name)).setText(2131166331);
    ((RelativeLayout)window.findViewById(R.id.remark_edit_rl)).setVisibility(View.VISIBLE);

    TextView sureTv = (TextView)window.findViewById(R.id.tv_sure);
    TextView cancleTv = (TextView)window.findViewById(R.id.tv_cancle);
    sureTv.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        dialog.dismiss();
        if (CompanyDetailActivity.this.progressDialog == null)
          CompanyDetailActivity.this.progressDialog = new ProgressDialog(CompanyDetailActivity.this);
        CompanyDetailActivity.this.progressDialog.setMessage(getString(2131166107));
        CompanyDetailActivity.this.progressDialog.setCancelable(true);
        CompanyDetailActivity.this.progressDialog.show();
        if (CompanyDetailActivity.this.httpHandler != null) {
          Message msg = Message.obtain();
          msg.what = 116;
          msg.obj = CompanyDetailActivity.this.companyContact;
          CompanyDetailActivity.this.httpHandler.sendMessage(msg);
        }
      }
    });
    cancleTv.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        // Back closes the dialog only on the first, non-repeat press. Returning true
        // consumes every key, so nothing else reaches the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
          dialog.dismiss();
        }
        return true;
      }
    });
  }

  /**
   * Called by HttpFinishedHandler after an add or delete result. Becoming a friend hides the
   * invite and add buttons and shows chat and the more button. Losing friendship shows add-friend
   * and hides chat and more, leaving the invite button as it was.
   */
  public void setFriendState(boolean isFriend) { setupActionPopWindow(isFriend);
    if (isFriend) {
      this.moreButton.setVisibility(View.VISIBLE);
      this.addFriendView.setVisibility(View.GONE);
      this.inviteView.setVisibility(View.GONE);
      this.chatView.setVisibility(View.VISIBLE);
    } else {
      this.moreButton.setVisibility(View.GONE);
      this.chatView.setVisibility(View.GONE);
      this.addFriendView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Dispatches every click by raw view id. Number rows either dial through the system CALL action
   * with "tel:" plus the shown text, or start CallingActivity as an outgoing call with
   * incomingCallType -2 and the trimmed number. SMS rows open an smsto: composer. The add-friend
   * click goes through message 58 so addFriend runs on the handler.
   */
  public void onClick(View v)
  {
    Intent intent = null;
    switch (v.getId())
    {
    case 2131427378:
      finish();
      break;
    case 2131427925:
      if (this.dialNumberView.getText() != null) {
        intent = new Intent();
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.dialNumberView.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428365:
      this.actionPopWindow.showPopup(this.headerLayout);
      break;
    case 2131428421:
    case 2131428424:
      if (this.companyContact != null) {
        intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("DialogueURI", this.companyContact.getUri());
        intent.putExtra("ChatType", 0);
        startActivity(intent);
        // This screen finishes once chat opens, so leaving the chat does not come back here.
        finish();
      }

      break;
    case 2131428422:
      // Voice calls go through MainService.startVoipCall with type -2; a contact without VoIP
      // ability only gets a toast.
      if (!contactHasVoip)
      {
        UcsLog.d("CompanyDetailActivity", "isContactHasVoip=" + contactHasVoip + ", so can not voice chat with userUri=" + this.targetUri);
        Toast.makeText(this, 2131166350, Toast.LENGTH_LONG).show();
      }
      else
      {
        MainService.startVoipCall(this.companyContact.getUri(), -2, this);
      }
      break;
    case 2131428423:
      int networkType = NetWorkReceiver.getNetworkType();
      // Checks run in order: network type 0 refuses, an ongoing call refuses, type 1 starts the
      // video call at once, and any other type asks first.
      if (networkType == 0)
      {
        Toast.makeText(this, 2131166336, Toast.LENGTH_LONG).show();
      } else if (MainService.callCount > 0)
      {
        Toast.makeText(this, 2131165731, Toast.LENGTH_LONG).show();
      } else if (1 == networkType)
      {
        Bundle b = new Bundle();
        b.putString("userUri", this.companyContact.getUri());
        b.putInt("incomingCallType", -3);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        // The static isIncoming flag is set to false before every outgoing CallingActivity start
        // in this class.
        CallingActivity.isIncoming = false;
        startActivity(intent);

      }
      else
      {
        // not on the preferred network: ask before starting the video call
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        final Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        window.setContentView(2130903108);
        TextView titleTv = (TextView)window.findViewById(R.id.tv_add_title_name);
        titleTv.setText(2131166337);
        ((RelativeLayout)window.findViewById(R.id.remark_edit_rl)).setVisibility(View.VISIBLE);

        TextView sureTv = (TextView)window.findViewById(R.id.tv_sure);
        TextView cancleTv = (TextView)window.findViewById(R.id.tv_cancle);
        sureTv.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            dialog.dismiss();

            Bundle b = new Bundle();
            b.putString("userUri", CompanyDetailActivity.this.companyContact.getUri());
            b.putInt("incomingCallType", -3);
            Intent intent = new Intent(CompanyDetailActivity.this, CallingActivity.class);
            intent.putExtras(b);
            CallingActivity.isIncoming = false;
            CompanyDetailActivity.this.startActivity(intent);
          }
        });
        cancleTv.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
          {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
              dialog.dismiss();
            }
            return true;
          }
        });
      }
      break;
    case 2131428425:
      // Posting rather than calling addFriend directly means the handler drops the request if the
      // screen is finishing by then.
      if (this.httpHandler != null) {
        Message msg = Message.obtain();
        msg.what = 58;
        msg.obj = this.companyContact;
        this.httpHandler.sendMessage(msg);
      }
      break;
    case 2131428426:
      // The invite screen receives the whole contact as the "CompanyContact" extra.
      intent = new Intent(this, InviteUseMOAActivity.class);
      intent.putExtra("CompanyContact", this.companyContact);
      startActivity(intent);
      break;
    // For product type "2" this opens the remarks screen with the contact and its URI; otherwise
    // it asks for removal confirmation.
    case 2131428606:
      this.actionPopWindow.dismiss();
      if ("2".equals(this.productType))
      {
        if (this.companyContact != null) {
          intent = new Intent(this, SetRemarksActivity.class);
          intent.putExtra("CompanyDetail", this.companyContact);
          intent.putExtra("Uri", this.companyContact.getUri());
          startActivity(intent);

          if (this.actionPopWindow.isShowing())
            this.actionPopWindow.dismiss();
        }
      }
      else showConfirmDialog();

      break;
    // Acts only for product type "2", where it asks for removal confirmation.
    case 2131428608:
      this.actionPopWindow.dismiss();
      if ("2".equals(this.productType)) {
        showConfirmDialog();
      }
      break;
    case 2131428366:
      if (this.companyContact != null)
      {
        intent = new Intent(this, BigHeaderActivity.class);
        intent.putExtra("Uri", this.companyContact.getUri());
        UcsLog.i("CompanyDetailActivity", "[CompanyDetailActivity iv_detail_header] " + this.companyContact.getUri());
        startActivity(intent);
      }
      break;
    case 2131428407:
      if (this.mobileNumber1.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.mobileNumber1.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428406:
      // If no app handles smsto:, the exception is logged and the click does nothing else.
      Uri uri = Uri.parse("smsto:" + this.mobileNumber1.getText().toString());
      intent = new Intent("android.intent.action.SENDTO", uri);
      intent.putExtra("sms_body", "");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        UcsLog.i("CompanyDetailActivity", "no activity handles smsto: " + e.getMessage());
      }
      break;
    case 2131428408:
      if (this.mobileNumber1.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.mobileNumber1.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428414:
      if (this.mobileNumber2.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.mobileNumber2.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428413:
      uri = Uri.parse("smsto:" + this.mobileNumber2.getText().toString());
      intent = new Intent("android.intent.action.SENDTO", uri);
      intent.putExtra("sms_body", "");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        UcsLog.i("CompanyDetailActivity", "no activity handles smsto: " + e.getMessage());
      }
      break;
    case 2131428415:
      if (this.mobileNumber2.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.mobileNumber2.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428377:
      if (this.telNumber1.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.telNumber1.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428378:
      if (this.telNumber1.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.telNumber1.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428383:
      if (this.telNumber2.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.telNumber2.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428384:
      if (this.telNumber2.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.telNumber2.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428389:
      if (this.telNumber1.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.telNumber3.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428390:
      if (this.telNumber3.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.telNumber3.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428401:
      if (this.telNumber5.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.telNumber5.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428402:
      if (this.telNumber5.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.telNumber5.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    case 2131428395:
      if (this.telNumber1.getText() != null) {
        intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.telNumber4.getText().toString()));
        startActivity(intent);
      }
      break;
    case 2131428396:
      if (this.telNumber4.getText() != null) {
        Bundle b = new Bundle();
        b.putString("userUri", "tel:" + this.telNumber4.getText().toString().trim());
        b.putInt("incomingCallType", -2);
        intent = new Intent(this, CallingActivity.class);
        intent.putExtras(b);
        CallingActivity.isIncoming = false;

        startActivity(intent);
      }

      break;
    default:
      break;
    }
  }

  /**
   * Order matters. The progress dialog must exist before any search can show it. Callbacks are
   * registered before initViews and loadData start lookups, so their results have a receiver.
   * Views are bound before loadData may call updateContactUi.
   */
  protected void onCreate(Bundle savedInstanceState) {
    UcsLog.i("CompanyDetailActivity", "---------------CompanyDetailActivity onCreate---------------");
    super.onCreate(savedInstanceState);
    setContentView(2130903272);

    // If both the URI and the contact extras are null, loadData closes the screen.
    this.targetUri = getIntent().getStringExtra("Uri");
    this.companyContact = ((CompanyContact)getIntent().getSerializableExtra("CompanyDetail"));
    this.usedMoaFlag = ((String)getIntent().getSerializableExtra("isUsedMOA"));
    this.productType = PropertiesUtil.getProductType();

    this.progressDialog = new ProgressDialog(this);

    registerCallbacks();

    initViews();

    loadData();
  }

  /**
   * Unregistering stops the registries delivering to this screen; the handler also drops messages
   * once the activity is finishing. Dismissing the progress dialog keeps it from outliving the
   * activity's window.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    UcsLog.i("CompanyDetailActivity", "---------------CompanyDetailActivity onDestroy---------------");
    unregisterCallbacks();
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }
}
