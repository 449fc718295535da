/*
 * Gives out one shared instance, created on first use by double-checked locking over a volatile
 * field; onDestroy does nothing.
 */
package cn.com.talletia.app.zteaccount.repository

import cn.com.talletia.framework.base.mvvm.repository.IRepository

/**
 * 账号信息仓库，全局一个实例
 */
class AccountRepository private constructor() : IRepository {

    override fun onDestroy() {
    }

    companion object {
        @Volatile
        private var instance: AccountRepository? = null

        @JvmStatic
        fun getInstance(): AccountRepository =
            instance ?: synchronized(this) { instance ?: AccountRepository().also { instance = it } }
    }
}
