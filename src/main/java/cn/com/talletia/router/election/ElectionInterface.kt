package cn.com.talletia.router.election

import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

/**
 * The contact picker service ("/cn_com_talletia_election/electionService"): opens the picker of
 * people and groups, whose choice comes back to the caller's onActivityResult under
 * [requestType] (a list of ElectionResultParcelable, "ELECTION_RESULTS").
 */
interface ElectionInterface : IBaseServiceInterface {
    /**
     * [showFlag]: the sources offered (address book, groups, chats ... as bit flags);
     * [cannotSelList]: the entries shown but not selectable; [selectReturnType]: what the result
     * holds besides the list.
     */
    fun start(
        context: Context,
        requestType: Int,
        showFlag: Int,
        cannotSelList: ArrayList<ElectionInitParcelable>?,
        selectReturnType: Int = 0
    )
}
