/*
 * Starts flows of the election service that ARouter finds at
 * /cn_com_talletia_election/electionService, for group chat, forwarding, member adding, meeting
 * member adding and name-card sending. Each method looks up the service, writes a warning log
 * under the tag "Router" naming the class it got (or "null"), casts the result to
 * ElectionInterface and calls start with the caller's context and request type plus a fixed code.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.talletia.softda.appservice.util

import android.content.Context

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

import java.util.ArrayList

object GosUtil {
    fun isIcenter() = "icenter".contains("icenter")

    /** 创建群聊 */
    fun goCreateChatElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        // The service is looked up on every call and never cached; each method below repeats this
        // same lookup.
        val service = ARouter.getInstance()
                .build("/cn_com_talletia_election/electionService")
                .navigation()
        // The log is written before the cast, so a failed lookup still leaves an entry that reads
        // "null".
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        // If navigation returned null or a type that is not ElectionInterface, this cast throws,
        // and start is never reached.
        val electionInterface: ElectionInterface = service as ElectionInterface
        // Only this method passes a fifth argument, 8, next to the code 105; a null cannotSelList
        // is passed on unchanged.
        electionInterface.start(context, requestType, 105, cannotSelList, 8)
    }



    /** 转发 */
    fun goForwardElection(context: Context, requestType: Int) {

        val service = ARouter.getInstance()
                .build("/cn_com_talletia_election/electionService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        val electionInterface: ElectionInterface = service as ElectionInterface
        // Forwarding uses code 113 and passes null in place of a list.
        electionInterface.start(context, requestType, 113, null)
    }

    /**
     * 群添加成员
     * @param cannotSelList 不可选列表，请参照 cn.com.talletia.router.election.bean.ElectionInitParcelable
     */
    fun goAddMemberElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        val service = ARouter.getInstance()
                .build("/cn_com_talletia_election/electionService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        val electionInterface: ElectionInterface = service as ElectionInterface

        // Code 73 is sent with the caller's list, which may be null.
        electionInterface.start(context, requestType, 73, cannotSelList)
    }

    fun goAddMeetingMemberElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        val service = ARouter.getInstance()
                .build("/cn_com_talletia_election/electionService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        val electionInterface: ElectionInterface = service as ElectionInterface

        // This uses the same code 9 as goSendNameCardElection; the two differ only in the list
        // passed here.
        electionInterface.start(context, requestType, 9, cannotSelList)
    }


    /** 发送名片 */
    fun goSendNameCardElection(context: Context, requestType: Int) {
        val service = ARouter.getInstance()
                .build("/cn_com_talletia_election/electionService")
                .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        val electionInterface: ElectionInterface = service as ElectionInterface
        // Code 9 with a null list, so nothing is passed as unselectable.
        electionInterface.start(context, requestType, 9, null)

    }


}
