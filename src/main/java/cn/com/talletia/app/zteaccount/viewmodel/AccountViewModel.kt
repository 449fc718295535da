/*
 * Ties a view model to the repository from AccountRepository.getInstance().
 */
package cn.com.talletia.app.zteaccount.viewmodel

import cn.com.talletia.app.zteaccount.repository.AccountRepository
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

class AccountViewModel:BaseViewModel<AccountRepository>(AccountRepository.getInstance())
