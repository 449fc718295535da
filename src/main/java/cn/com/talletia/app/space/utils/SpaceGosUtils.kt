/*
 * Opens the person selector through a router-resolved ElectionInterface and turns the selector's
 * ElectionResultParcelable results back into contacts and groups. The three go* methods differ
 * only in the configuration code passed to electionService.start and in whether an exclusion list
 * is sent. Two of them switch that code on the IS_FLAVOR_CTYUN flag. The two converters walk the
 * result list once, sort each entry by its type, and keep input order within each output array.
 */
package cn.com.talletia.app.space.utils

import android.content.Context

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.extension.otherwise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ElectionDataConstant
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

/**
 * 跳转GOS界面相关的工具类
 */
object SpaceGosUtils {
    private var TAG= "SpaceGosUtils"
    //选人服务
    private val electionService: ElectionInterface =
        ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation().let {
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_election/electionService = ${it?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            it as ElectionInterface
        }

    /**
     * 跳转到成员接口
     */
    fun goSpaceMemberElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        var type = 15   // 选人配置类型，天翼云版本使用另一套配置
        if (DataConstant.IS_FLAVOR_CTYUN){
            type = 11
        }
        electionService.start(context, requestType, type, cannotSelList)
    }
    /**
     * 转发
     */
    fun goForwardElection(context: Context, requestType: Int) {
        // Forwarding sends no exclusion list and uses code 49 whatever the flavor.
        electionService.start(context, requestType, 49, null)
    }
    /**
     * 跳转到编辑成员接口
     */
    fun goEditorElection(context: Context, requestType: Int, cannotSelList: ArrayList<ElectionInitParcelable>?) {
        var type = 13   // 选人配置类型，天翼云版本使用另一套配置
        if (DataConstant.IS_FLAVOR_CTYUN){
            type = 9
        }
        electionService.start(context, requestType, type, cannotSelList)
    }
    /**
     * 解析跳转选择回来的结果
     * @param result ElectionResultParcelable
     */
    fun convertSelectData(result:ArrayList<ElectionResultParcelable>): Pair<Array<ContentContactInfo>, Array<ContentGroupInfo>> {
        //人员
        val allPerson = ArrayList<ContentContactInfo>()
        // 群
        val allGroup = ArrayList<ContentGroupInfo>()
        // Entries whose type matches none of the four branches are dropped silently. An empty
        // input yields two empty arrays.
        result.forEach {
            SpaceLogger.d(TAG, it.toString())
            when(it.type){
                ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT ->{
                    allPerson.add(ContentContactInfo(it.id, it.name))
                }
                ElectionDataConstant.ELECTION_RESULT_TYPE_PUBLIC_GROUP ->{               // 附带 routerName 的群
                    // org.json's getString throws JSONException when extrasJson is not valid JSON
                    // or lacks "routerName". That aborts the whole conversion, not just this
                    // entry.
                    val routerName = JSONObject(it.extrasJson).getString("routerName")
                    allGroup.add(ContentGroupInfo(it.id, it.name, routerName))
                }
                ElectionDataConstant.ELECTION_RESULT_TYPE_CHAT_GROUP ->{
                    allGroup.add(ContentGroupInfo(it.id, it.name))
                }
                ElectionDataConstant.ELECTION_RESULT_TYPE_LATEST_CHATTING ->{              // id 含 "@gm" 的视为群，否则视为人员
                    // For example, a latest-chatting id "team@gm01" becomes a ContentGroupInfo,
                    // while "user01" becomes a ContentContactInfo.
                    it.id.contains("@gm").yes {
                        allGroup.add(ContentGroupInfo(it.id, it.name))
                    }.otherwise {
                        allPerson.add(ContentContactInfo(it.id, it.name))
                    }
                }
            }
        }
        return Pair(allPerson.toTypedArray(), allGroup.toTypedArray())
    }

    /**
     * 分别取出选择回来的结果
     * @param result ElectionResultParcelable
     * @return Triple<联系人id, 群组id, 通讯录的编码>
     */
    fun getSelectIdList(result:ArrayList<ElectionResultParcelable>): Triple<Array<String>, Array<String>, Array<String>> {
        val contactAllPerson = ArrayList<String>()                // 组织架构联系人Id
        val allGroup = ArrayList<String>()                // 群组Id
        val addressAllPerson = ArrayList<String>()                // 通讯录的编码
        // Only three kinds are collected here. Chat-group and latest-chatting entries, which
        // convertSelectData keeps, are skipped, as is any other type. An empty input gives three
        // empty arrays.
        result.forEach {
            SpaceLogger.d(TAG, it.toString())
            when(it.type){
                ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT ->{
                    contactAllPerson.add(it.id)
                }
                ElectionDataConstant.ELECTION_RESULT_TYPE_PUBLIC_GROUP ->{
                    allGroup.add(it.id)
                }
                2 ->{
                    addressAllPerson.add(it.id)
                }
            }
        }

        return Triple(contactAllPerson.toTypedArray(), allGroup.toTypedArray(), addressAllPerson.toTypedArray())
    }
}
