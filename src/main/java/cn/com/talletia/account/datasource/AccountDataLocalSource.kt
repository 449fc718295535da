package cn.com.talletia.account.datasource

/**
 * 帐号本地数据源：帐号缓存由 AccountRepository 经 krealmextensions 读写
 */
class AccountDataLocalSource
