package cn.com.talletia.approval.http

/**
 * 转交请求 (the screens build none yet: the transfer action is empty).
 */
class ApproveTransferRequest
