package cn.com.talletia.android.sign.config

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignResult

/**
 * The signing settings of the app (its system number, language and region), and the signing the
 * agreement screen is answering.
 */
object SignHelper {
    /** The system number agreements are signed for. */
    var appId: String = ""

    val config = Config()

    /** The agreement waiting for the user's answer, and where that answer goes. */
    var pendingData: SignResultData? = null
    var pendingResult: MutableLiveData<SignResult>? = null

    class Config {
        var languageType: LanguageType = LanguageType.ZH
        var region: Region = Region.CHINA
    }

    /** Where the agreements are kept. */
    enum class Region(val region: String) {
        CHINA("china"),
        INTERNATIONAL("international")
    }
}
