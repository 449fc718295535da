package cn.com.talletia.router.account

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Maybe

/**
 * The account part's routed service ("/cn_com_talletia_app_account/accountService").
 */
interface AccountInterface : IProvider {
    /** Opens the personal card of [accountId]. */
    fun showPersonalInfo(context: Context, accountId: String? = null)

    /** The names and extra fields shown for [accountId] (the current user for null). */
    fun getAccountDisplayDetails(accountId: String? = null): Maybe<AccountDisplayDetails>
}
