package cn.com.talletia.account

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 帐号事件（LiveEventBus）：登录成功、登出后发出
 */
data class AccountEvent(val accountStatus: AccountStatus) : LiveEvent
