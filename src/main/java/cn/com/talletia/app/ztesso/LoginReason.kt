package cn.com.talletia.app.ztesso

/**
 * 登出/重新登录原因。The ordinal is stored (MMKV "loginTips"), so NORMAL stays first.
 */
enum class LoginReason {
    /** 正常登出 */
    NORMAL,
    /** 密码已修改 */
    PASSWORD_CHANGED,
    /** 设备已改变 */
    DEVICE_CHANGED,
    /** 用户已删除 */
    USER_DELETED,
    /** 异常错误 */
    UNEXPECTED,
    /** 超过最长未登录天数 */
    UNUSED_MAX_DAY
}
