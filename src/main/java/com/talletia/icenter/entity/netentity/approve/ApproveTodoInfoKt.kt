package com.talletia.icenter.entity.netentity.approve

// 审批
// 同意
const val AGREE_INDEX = 0
// 驳回
const val REFUSE_INDEX = 1
// 反馈
const val FEEDBACK_INDEX = 2

//待办类型
const val KEY_REPLY = "REQ"
//RN应用类型
const val TYPE_RN ="RN"
