/*
 * Lists phone numbers that can dial into the current meeting. A row whose main number equals the
 * custom-number string opens CustomCallIntoMeetingDialog when tapped. Any other row, when tapped
 * with a listener set, closes the parent dialog and shows a toast. It then builds a
 * CallConferenceBook holding one CallONEMemberInfo, which pairs the logged-in user's details with
 * the tapped number, and passes it with a fresh request id to UcspManager.enterMeetingByPhone. The
 * refresh and exit methods also reach any dialogs this adapter holds.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.CustomCallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingShowAllPhoneDialog;
import com.talletia.softda.util.ToastUtil;

import java.util.ArrayList;

public class CallIntoMeetingRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    private ArrayList<PhoneDetailInfo> showList = new ArrayList<>();
    private ArrayList<PhoneDetailInfo> phoneList = new ArrayList<>();
    private AdapterClickListener adapterClickListener;
    private CustomCallIntoMeetingDialog customCallIntoMeetingDialog;
    private MeetingShowAllPhoneDialog meetingShowAllPhoneDialog;
    private UcspManager ucspManager;
    private static final String PATTERN_NUMBER = "\\d+";
    /**
     * The raw lists are stored as given, so they are shared with the caller and their elements are
     * assumed to be PhoneDetailInfo. A null showList gives a count of 0.
     */
    public CallIntoMeetingRecyclerViewAdapter(Context context, ArrayList showList, AdapterClickListener adapterClickListener,ArrayList phoneList) {
        this.context = context;
        this.showList = showList;
        this.adapterClickListener = adapterClickListener;
        this.phoneList = phoneList;
    }

    /**
     * 延迟获取并缓存UcspManager实例
     */
    private UcspManager getUcspManager() {
        // Fetched on first use and reused afterwards.
        if (null == ucspManager)
        {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.call_into_the_meeting_recycler_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PhoneDetailInfo tempPhoneInfo = showList.get(position);
        // The number is compared with localized resource text. getMainNumber must be non-null, or
        // equals throws.
        if(tempPhoneInfo.getMainNumber().equals(context.getString(R.string.conf_meeting_meeting_custom_number)))
        {
            holder.phoneTextView.setText(tempPhoneInfo.getMainNumber());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The listener is optional here; the custom dialog opens either way.
                    if(adapterClickListener != null)
                    {
                        adapterClickListener.dismissParentDialog();
                    }
                    //进入自定义呼叫的dialog
                    customCallIntoMeetingDialog = new CustomCallIntoMeetingDialog(context);
                    customCallIntoMeetingDialog.show();
                }
            });
        }
        else
        {
            String hintText = String.format(context.getString(R.string.conf_meeting_meeting_call),tempPhoneInfo.getMainNumber());
            holder.phoneTextView.setText(hintText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The whole dial-in request sits inside this check, so without a listener a
                    // tap does nothing.
                    if(adapterClickListener != null)
                    {
                        //提示正在呼叫
                        adapterClickListener.dismissParentDialog();
                        ToastUtil.showLongToast(String.format(context.getString(R.string.conf_meeting_meeting_called),tempPhoneInfo.getMainNumber()));

                        //构造电话入会请求
                        String deptName = LoginUtil.getCurrentUserDeptName();
                        String deptNameEn = LoginUtil.getCurrentUserDeptNameEn();

                        String newMemberName = LoginUtil.getLoginUserName();
                        String newMemberNameEn = LoginUtil.getLoginUserNameEn();

                        CallConferenceBook callConferenceBook = new CallConferenceBook();
                        // Call id, conference id and URI are read at tap time, so they describe
                        // whatever conference is current then.
                        callConferenceBook.callID = getUcspManager().getConfDetailCallId();
                        callConferenceBook.confID = getUcspManager().getConfId();
                        callConferenceBook.confUri = getUcspManager().getCurrentConfUri();
                        callConferenceBook.myName = newMemberName;
                        callConferenceBook.myNameEn = newMemberNameEn;
                        callConferenceBook.myDeptName = deptName;
                        callConferenceBook.myDeptNameEn = deptNameEn;

                        CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
                        callONEMemberInfo.memberType = 1;
                        // The corresponding URI holds the user's own id, while memberUri holds the
                        // number being dialed.
                        callONEMemberInfo.memberCorrepsondUri = LoginUtil.getLoginUserId();
                        callONEMemberInfo.memberUri = tempPhoneInfo.getMainNumber();
                        callONEMemberInfo.userName = newMemberName;
                        callONEMemberInfo.userNameEn = newMemberNameEn;
                        callONEMemberInfo.userDeptName = deptName;
                        callONEMemberInfo.userDeptNameEn = deptNameEn;

                        callONEMemberInfo.needSDKDoNumberConvert = 1;
                        String tempInfoType = tempPhoneInfo.getInfoType();
                        // An empty type leaves infoType at its default. A non-empty one must be
                        // numeric, because parseInt is not guarded here.
                        if (!TextUtils.isEmpty(tempInfoType))
                        {
                            callONEMemberInfo.infoType = Integer.parseInt(tempInfoType);
                        }
                        callONEMemberInfo.countryCode = tempPhoneInfo.getCountryCode();
                        callONEMemberInfo.cityCode = tempPhoneInfo.getCityCode();
                        // The province code is used when it is non-empty, and the country code
                        // otherwise. For example, a province of "12" gives 12, and an empty
                        // province with country "37" gives 37. A province of "A1" sets nothing and
                        // does not fall back to the country code.
                        if (!TextUtils.isEmpty(tempPhoneInfo.getProvinceMdmCode()))
                        {
                            if (canParseInt(tempPhoneInfo.getProvinceMdmCode())) {
                                callONEMemberInfo.inlineId = Integer.parseInt(tempPhoneInfo.getProvinceMdmCode());
                            }
                        }
                        else
                        {
                            if (canParseInt(tempPhoneInfo.getCountryMdmCode())) {
                                callONEMemberInfo.inlineId = Integer.parseInt(tempPhoneInfo.getCountryMdmCode());
                            }
                        }
                        ArrayList<CallONEMemberInfo> memberList = new ArrayList<>();
                        memberList.add(callONEMemberInfo);
                        callConferenceBook.memberList = memberList;

                        // A new id for each tap keeps repeated taps as separate requests.
                        String reqId = StringUtils.getUniqueStrId();
                        getUcspManager().enterMeetingByPhone(callConferenceBook,reqId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return showList == null?0:showList.size();
    }

    public ArrayList<PhoneDetailInfo> getShowList() {
        return showList;
    }

    public void setShowList(ArrayList<PhoneDetailInfo> showList)
    {
        // A new list triggers a full redraw.
        this.showList = showList;
        notifyDataSetChanged();
    }

    /**
     * 通知MeetingShowAllPhoneDialog切换横竖屏
     */
    public void changeHorizontalVertical()
    {
        if(meetingShowAllPhoneDialog != null)
        {
            meetingShowAllPhoneDialog.changeHorizontalVertical();
        }
    }

    /**
     * 刷新列表及内部dialog的数据
     */
    public void refreshRecyclerView()
    {
        // Refreshes this list first, then any nested dialogs that have been created.
        this.notifyDataSetChanged();
        if(meetingShowAllPhoneDialog != null)
        {
            meetingShowAllPhoneDialog.refreshRecyclerView();
        }
        if(customCallIntoMeetingDialog != null)
        {
            customCallIntoMeetingDialog.refreshRecyclerView();
        }
    }

    /**
     * 此处为adapter内部所有dialog的关闭方法
     */
    public void exitDialog()
    {
        if(meetingShowAllPhoneDialog != null)
        {
            meetingShowAllPhoneDialog.exitDialog();
        }
        if(customCallIntoMeetingDialog != null)
        {
            customCallIntoMeetingDialog.exitDialog();
        }
    }

    public interface AdapterClickListener
    {
        void dismissParentDialog();
    }

    /**
     * 是否为int型数字
     * @param str
     */
    public boolean canParseInt(String str)
    {
        // Null gives false. The pattern must match the whole string, so "" and "-5" give false
        // while "042" gives true.
        if (str == null)
        {
            return false;
        }
        return str.matches(PATTERN_NUMBER);
    }
}
