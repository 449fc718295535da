package cn.com.talletia.android.ztepermission.annotation

/**
 * 标记需要运行时权限的方法：[permission] 为所需权限，[requestCode] 为请求码，
 * 被拒绝时调用同一对象中名为 [onDeniedCallBack] 的方法
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermission(
    vararg val permission: String,
    val requestCode: Int = 0,
    val onDeniedCallBack: String = ""
)
