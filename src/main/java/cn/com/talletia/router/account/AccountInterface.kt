package cn.com.talletia.router.account

import android.app.Activity
import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The account information service ("/cn_com_talletia_app_account/accountService"): people's cards
 * and details, and the home screen's advertisements.
 */
interface AccountInterface : IBaseServiceInterface {
    /** Opens the card of [accountId] (the signed-in user by default), for a result. */
    fun showPersonalInfo(context: Activity, accountId: String?, resultCode: Int)

    fun showPersonalInfo(context: Context, accountId: String? = null)

    /** Loads the home advertisements of the configuration [versionId] into the cache. */
    fun getHomeAdvertiseList(context: Context, versionId: String)

    fun getCacheAdvertiseList(): List<HomeAdvertiseInfo>?

    fun getCurrentAccount(): AccountDetails?

    fun getAccountDisplayDetails(accountId: String? = null): Maybe<AccountDisplayDetails>

    fun getAccountDetails(accountId: String?, forceUpdate: Boolean): Single<AccountDetails>

    fun getAccountDetails(ids: MutableList<String>): Single<List<AccountDetails>>
}
