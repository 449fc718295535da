@file:JvmName("ApprovalServiceKt")

package cn.com.talletia.approval.service

//审批主页启动路由
const val APPROVAL_MAIN_ACT = "/cn_com_talletia_approval/approvalMainActivity"
