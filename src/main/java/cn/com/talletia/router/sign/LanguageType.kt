package cn.com.talletia.router.sign

/**
 * Language of the signed agreements.
 */
enum class LanguageType {
    ZH,
    EN
}
