package cn.com.talletia.app.base.ui.delegate

/**
 * The state of one app module: ready once its [AppModule.checkModule] has accepted it.
 */
class Module(val name: String) {

    var isReady: Boolean = false
        private set

    fun ready() {
        isReady = true
    }

    override fun toString(): String = "Module($name, ready=$isReady)"
}
