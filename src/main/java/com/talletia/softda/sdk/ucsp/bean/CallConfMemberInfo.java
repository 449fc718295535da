/*
 * Describes one conference participant as public fields and derives display text from them. The
 * two name methods share one pattern: they pick a local name by language from GroupModuleNameUtil,
 * keyed on displayMemberID, and a server name from memberNameNew. They prefer the server name only
 * when mayBeConferenceTerminal holds and the local lookup gave back the bare ID. getTerminalType
 * turns the terminal code into a string resource ID, and toString dumps the state for logging.
 */
package com.talletia.softda.sdk.ucsp.bean;

import android.text.TextUtils;

import com.talletia.softda.R;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;

/***
 * 会议与会人的基本信息类
 */
public class CallConfMemberInfo {
    public String memberName; //参会人姓名
    public int memberRole; //参会人角色 为Constant中的常量,引用ConstantResult
    public int memberType; //参会人类型 为Constant中的常量,引用ConstantResult
    public int numberTypeID; //号码类型
    public String numberTypeName;
    public String numberTypeNameEn;
    public String inputNumber; //参会人号码 号码类型 为Constant中的常量,引用ConstantResult
    public String memberUri; //参会人URI
    public int memberID; //每邀请一个参会方接口自动分配(也可以手工指定),范围1-999,0作为会议主席
    public String vt100Uri; //终端URI(参考终端类型和port)
    public boolean isMuted; //参会人是否静音
    /**
     * Read by getTerminalType; only the values 0 to 5 produce a resource ID.
     */
    public int curCorrespondingTerminalType; //当前参加会议的接入终端类型(包含APP、PC、PAD三大类),引用ConstantResult中的终端类型常量
    public String curCorrespondingVT100ID; //当前参加会议的接入终端ID
    public int memberStatus; //参会人状态 引用ConstantResult
    public int endReason; //参会人离开会议原因 引用ConstantResult
    public int extendEndReason; //其他错误码,如errno字段中获取
    public boolean endBySelf; //是否主动退出
    public boolean isNeedHidden; //是否隐私模式
    /**
     * Key for the local name lookups, and the value that the name methods compare against and
     * append.
     */
    public String displayMemberID; //与会人账号
    public int memberAttribute;
    public boolean isAPP;
    public boolean isPhoneNumber;
    public boolean isGetFromServer; //是否由服务器返回
    public boolean isGKTerminal; //是否GK终端
    public boolean hasSSNumberAttribute; //是否有SS号码属性
    public boolean owner; //是否群主
    public boolean localMute; //是否自己本地静音与会侧,因为从服务器请求得到的仅是终端静音状态
    public int volume;//音频振动采样信息，值越高代表音量越大
    public int lastMemberStatus;//上次该会场与会者状态,用来判断是否从整个会议中正常离开
    public boolean hasAppNumberAttribute; //是否有APP号码属性
    public boolean isCreater;//群聊转多媒体,是否创建者

    /**
     * Server-supplied name; when it is null, both name methods keep the local lookup result,
     * because newDisplayName stays null.
     */
    public CmdSenderName memberNameNew; //与会者名称
    /**
     * 获取当前会议成员名字
     * */
    public String getDisplayName(int language){
        // Language 1 reads the Chinese lookup and senderName, 2 reads the English lookup and
        // senderNameEn, and any other value uses getName and getShowName.
        String displayName = null;
        String newDisplayName = null;
        if(language == 1){
            displayName = GroupModuleNameUtil.getChName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.senderName;
            }
        } else if(language == 2){
            displayName = GroupModuleNameUtil.getEnName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.senderNameEn;
            }
        } else {
            displayName = GroupModuleNameUtil.getName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.getShowName();
            }
        }

        //与会人为终端时  当本地匹配获取到名字为号码的话,再取服务器返回的名字
        if(mayBeConferenceTerminal() && !TextUtils.isEmpty(newDisplayName) && displayName.equals(displayMemberID)){
            // Example: for ID 8001 whose local lookup gives back 8001, with server name Room A,
            // the result is Room A; if the member has an app or SS number attribute and is not GK,
            // the local 8001 stays.
            displayName = newDisplayName;
        }

        return displayName;
    }

    /**
     * Uses the same name selection as getDisplayName. When the server name is not used, an empty
     * local name falls back to the bare ID, and a local name that differs from the ID gets the ID
     * appended with no separator.
     */
    public String getDisplayNameAndId(int language){
        String displayName = null;
        String newDisplayName = null;
        if(language == 1){
            displayName = GroupModuleNameUtil.getChName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.senderName;
            }
        } else if(language == 2){
            displayName = GroupModuleNameUtil.getEnName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.senderNameEn;
            }
        } else {
            displayName = GroupModuleNameUtil.getName(displayMemberID);
            if(memberNameNew != null)
            {
                newDisplayName = memberNameNew.getShowName();
            }
        }
        //与会人为终端时  当本地匹配获取到名字为号码的话,再取服务器返回的名字
        if(mayBeConferenceTerminal() && !TextUtils.isEmpty(newDisplayName) && displayName.equals(displayMemberID)){
            displayName = newDisplayName;
        } else if(TextUtils.isEmpty(displayName)){
            // An empty or null local name shows as the ID alone, which may itself be null.
            displayName = displayMemberID;
        } else {
            // Example: local name Room A with ID 1001 gives Room A1001; a name equal to the ID is
            // left as is, so it is not doubled.
            if(!TextUtils.isEmpty(displayMemberID) && !displayMemberID.equals(displayName)){
                displayName += displayMemberID;
            }
        }
        return displayName;
    }

    /***
     * 是否可能是终端而非APP或电话号码
     */
    private boolean mayBeConferenceTerminal(){
        // True when the member has neither an app nor an SS number attribute, or whenever it is a
        // GK terminal, whatever its attributes.
        return (!hasAppNumberAttribute && !hasSSNumberAttribute) || isGKTerminal;
    }

    /**
     * 获取与会终端类型
     * */
    public int getTerminalType(){
        // Codes 0 to 5 each map to a distinct string resource ID; -1 and every other code return
        // -1, so callers must test for -1 before resolving the value as a resource.
        if(curCorrespondingTerminalType == -1){
            return -1;
        } else if(curCorrespondingTerminalType == 0){
            return R.string.str_meeting_notify_mobile_android_port;
        } else if(curCorrespondingTerminalType == 1){
            return R.string.str_meeting_notify_mobile_ios_port;
        } else if(curCorrespondingTerminalType == 2){
            return R.string.str_meeting_notify_pc__windows_port;
        } else if(curCorrespondingTerminalType == 3){
            return R.string.str_meeting_notify_pc__nsdl_port;
        } else if(curCorrespondingTerminalType == 4){
            return R.string.str_meeting_notify_pad_ios_port;
        } else if(curCorrespondingTerminalType == 5){
            return R.string.str_meeting_notify_pad_android_port;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "CallConfMemberInfo{" +
                "memberName='" + memberName + '\'' +
                ", memberRole=" + memberRole +
                ", memberType=" + memberType +
                ", numberTypeID=" + numberTypeID +
                ", numberTypeName='" + numberTypeName + '\'' +
                ", numberTypeNameEn='" + numberTypeNameEn + '\'' +
                ", inputNumber='" + inputNumber + '\'' +
                ", memberUri='" + memberUri + '\'' +
                ", memberID=" + memberID +
                ", vt100Uri='" + vt100Uri + '\'' +
                ", isMuted=" + isMuted +
                ",curCorrespondingTerminalType=" + curCorrespondingTerminalType +
                ", memberStatus=" + memberStatus +
                ", endReason=" + endReason +
                ", extendEndReason=" + extendEndReason +
                ", endBySelf=" + endBySelf +
                ", isNeedHidden=" + isNeedHidden +
                ", displayMemberID=" + displayMemberID +
                ", memberAttribute=" + memberAttribute +
                ", isAPP=" + isAPP +
                ", isPhoneNumber=" + isPhoneNumber +
                ", isGetFromServer=" + isGetFromServer +
                ", isGKTerminal=" + isGKTerminal +
                ", hasSSNumberAttribute=" + hasSSNumberAttribute +
                ", owner=" + owner +
                ", localMute=" + localMute +
                ", volume=" + volume +
                ", lastMemberStatus=" + lastMemberStatus +
                ", hasAppNumberAttribute=" + hasAppNumberAttribute +
                ", memberNameNew=" + memberNameNew +
                ", curCorrespondingVT100ID=" +curCorrespondingVT100ID+
                '}';
    }
}
