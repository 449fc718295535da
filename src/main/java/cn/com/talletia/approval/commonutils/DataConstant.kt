package cn.com.talletia.approval.commonutils

//审批应用 点击
const val APPROVAL_CLICK = "Approval_Click"
//点击 审批列表
const val APPROVAL_CLICK_APPLICATION_LIST = "Approval_Click_Application_list"
//点击 我提交的
const val APPROVAL_CLICK_MY_LIST = "Approval_Click_My_list"
//返回 退出
const val APPROVAL_RETURN_EXIT = "Approval_Return_exit"
// 审批列表-详情-个人信息浏览
const val APPROVAL_LIST_PERSONAL_INFORMATION_BROWSE = "Approval_list_personal_information_browse"
// 我的审批列表-详情-附件
const val APPROVAL_LIST_FILE_BROWSE = "Approval_My_File_browse"
// 审批筛选操作多选
const val APPROVAL_FILTER_OPERATION = "Approval_My_filter_operation_"
// 详情-个人信息浏览
const val APPROVAL_DETAIL_PERSONAL_INFORMATION_BROWSE = "Approval_Detail_personal_information_browse"

//我的审批-筛选操作多选
const val APPROVAL_APPLICATION_FILTER_OPERATION = "Approval_Application_filter_operation_"
//我提交的-审批列表-详情-附件
const val APPROVAL_LIST_APPLICATION_FILE_BROWSE = "Approval_Application_File_browse"
