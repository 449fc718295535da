package cn.com.talletia.router.sign

/**
 * The user's answer to the signing (agreement) the app asks for: accepted, rejected, or none needed.
 */
enum class SignResult {
    ACCEPT,
    REJECT,
    NONE
}
