package cn.com.talletia.app.work.core.ioc

/**
 * @desc    : 工作目录
 *  注册器
 *  1.App相关组件的注册,基础组件的注册
 *  2.业务组件的 接入注册
 */
interface Director {
    /**
     * When several providers offer one type, the earliest registered answers.
     */
    fun <T : AppProvider> registerProvider(provider: T)

    fun <T> getInstanceOf(interfaceClass: Class<T>): T?
    val providers: List<AppProvider>
}
