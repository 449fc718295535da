package cn.com.talletia.approval.commonutils

object ApproveConstant {

    /**
     * 审批服务器: every approval request goes to this server. It is the approval stand-in on this
     * machine (stubs/approval-server).
     */
    const val APPROVE_SERVER = "http://127.0.0.1:18407/"

    /**
     * Kept as text so the leading zeros are kept; compare it as a string, not as a number.
     */
    const val SUCCESS_CODE = "0000"

    // 请求超时
    const val REQUEST_TIMEOUT = 3000

    //请求待办 PageSize
    const val PAGE_ROW = 50

    //请求第一页
    const val PAGE_FIRST = 1

    // 输入意见 限定字数
    const val MAX_INPUT_COUNT = 300

    // 申请转交  operateFlag
    const val OPERATE_CODE_TRANSFER = 7777

    const val RESULT_CODE_TODO_DETAIL = 10088

    //单选使用验证码结果
    const val RESULT_CODE_SEARCH_SIGNLE = 1000
    //多选使用验证码结果
    const val RESULT_CODE_SEARCH_MULT = 1001

    //转交请求errocode
    const val RESULT_CODE_TRANSFER = 7777
    //跳转到下一审批人界面
    const val INTENT_TYPE = "isSingle"
    //接收action_name
    const val INTENT_TITLE = "title"
    //回传Index数据
    const val INTENT_DATAS = "chosen_datas"
    //接收已选择的数据
    const val INTENT_HAS_SELECT_DATAS = "has_select_datas"

    /**
     * Same key as INTENT_APPROVAL_ID, so an Intent holding both keeps only the value put last.
     */
    const val INTENT_ID = "id"

    const val INTENT_INDEX = "index"

    const val INTENT_APPROVESYS = "approveSys"

    const val INTENT_ATTACH = "Attach"

    // 附件预览
    const val INTENT_ISATTACH = "isAttach"

    //审批人
    const val INTENT_NEXT_APPROVER = "NextApprover"

    const val INTENT_APPROVAL_ID = "id"

    const val INTENT_LOCATION = "location"

    //下一审批人选择
    const val CODE_NEXTAPPROVER = 11001

    /**
     * The CODE_ values 11001 to 11006 must stay distinct so each result can be matched to its
     * code.
     */
    const val CODE_CHECKBOXPERSON = 11002

    const val CODE_RADIOPERSON = 11003

    const val CODE_CHECKBOX = 11004

    const val CODE_RADIO = 11005

    const val CODE_DROPLIST  = 11006
}
