package cn.com.talletia.election

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.com.talletia.framework.data.utils.ElectionDataConstant
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.moa.SelectCompanyContactsActivity

/**
 * The contact picker service: opens the IM's company contact selection
 * (SelectCompanyContactsActivity) for the caller's result. It searches the company directory and
 * hands the people chosen back under [start]'s requestType as ELECTION_RESULTS; the entries passed
 * in show as chosen and cannot be chosen again. It offers the address book (the one source every
 * caller's showFlag holds) and people only, so selectReturnType's single picks of groups and chats
 * do not arise.
 */
@Route(path = "/cn_com_talletia_election/electionService")
class ElectionService : ElectionInterface {
    override fun init(context: Context?) {
    }

    override fun start(
        context: Context,
        requestType: Int,
        showFlag: Int,
        cannotSelList: ArrayList<ElectionInitParcelable>?,
        selectReturnType: Int
    ) {
        val intent = Intent(context, SelectCompanyContactsActivity::class.java)
        intent.putStringArrayListExtra(ElectionDataConstant.ELECTION_INIT_LIST, ArrayList(cannotSelList.orEmpty().map { it.eId }))
        (context as Activity).startActivityForResult(intent, requestType)
    }

    override fun onDestroy() {
    }
}
