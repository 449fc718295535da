/*
 * Maps SSO login user info and stored Realm account rows to the app's Account model and back, each
 * by passing the same six fields in constructor order; the SSO UID fills both the first and second
 * slots.
 */
package cn.com.talletia.account.ext

import cn.com.talletia.account.Account
import cn.com.talletia.account.db.AccountEntity
import cn.com.talletia.app.ztesso.SSOUserInfoModel

/**
 * sso登录账号信息转换
 **/
inline fun SSOUserInfoModel.toAccount(): Account
        = Account(this.UID, this.UID, this.ENM,this.CNM,this.DPNM,this.PNM
)

inline fun SSOUserInfoModel.toAccountEntity(): AccountEntity
        = AccountEntity(this.UID, this.UID, this.ENM, this.CNM,this.DPNM, this.PNM)

inline fun Account.toAccountEntity(): AccountEntity = AccountEntity(userId, userId,nameEn,nameZn,departmentZh,departmentEn)
inline fun AccountEntity.toAccount(): Account = Account(userId,userName,nameEn,nameZn,departmentZh,departmentEn)
