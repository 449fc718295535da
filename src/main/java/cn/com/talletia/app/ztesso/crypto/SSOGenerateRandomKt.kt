/*
 * Produces a ten-character string of decimal digits from SecureRandom.
 * SSOEncryption.encryptNoAndToken interleaves it with the employee number and token.
 */
@file:JvmName("SSOGenerateRandomKt")

package cn.com.talletia.app.ztesso.crypto

private const val UNTIL = 10

/**
 * 加密混淆用的随机数
 */
internal object SSOGenerateRandom {
    /**
     * [UNTIL] 位随机数字串，每位 0 until [UNTIL]
     */
    fun generateRandomNumber(): String {
        val random = java.security.SecureRandom()
        val sb = StringBuilder()
        for (i in 0 until UNTIL) {
            sb.append(random.nextInt(UNTIL))
        }
        return sb.toString()
    }
}
