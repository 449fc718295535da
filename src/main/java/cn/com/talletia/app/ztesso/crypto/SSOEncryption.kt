/*
 * Produces SSO cipher text in three ways. encryptPassword passes a non-empty password to the
 * security service found through ARouter. encryptNoAndToken and encrypt first interleave their
 * inputs character by character with random filler, either ten SecureRandom digits or a random
 * UUID, padding shorter inputs with SSO_SPLIT. They then DES/CBC/PKCS5Padding-encrypt the UTF-8
 * bytes with the IV from KEYS and Base64-encode the result twice. Empty input returns an empty
 * string. If the cipher step throws, the error is printed and the interleaved plain text is
 * returned unchanged.
 */
package cn.com.talletia.app.ztesso.crypto

import android.util.Base64
import cn.com.talletia.android.util.KEYS
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.launcher.ARouter
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/***
 *@功能：加密算法:DES->Base64
 **/
internal object SSOEncryption {
    /**
     *通过安全服务加密密码
     */
    fun encryptPassword(content: String?) : String {
        return if(!content.isNullOrEmpty()){
            val service =
                ARouter.getInstance()
                    .build("/cn_com_talletia_app_security/SecurityService")
                    .navigation()
            val name = service?.javaClass?.simpleName ?: "null"
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_security/SecurityService = $name, ${TraceUtil.of(3)}")
            // This cast throws if navigation returns null or an object that is not a
            // SecurityInterface.
            val security = service as SecurityInterface
            security.encrypt(content, "", "")
        } else {
            ""
        }
    }

    /**
     * 先进行 DES 加密，然后再进行两次 Base64 编码
     * 此版本是在原密码中添加随机数为信息加密
     */
    fun encryptNoAndToken(employeeNo:String?, token:String?) : String {
        // A null or empty value for either input prints both to stderr and returns an empty
        // string. A non-empty token is printed as asterisks.
        return if (employeeNo.isNullOrEmpty() || token.isNullOrEmpty()){
            System.err.println("input params illegal [employeeNo = $employeeNo" +
                    " , token = ${if (token.isNullOrEmpty()) token else "******"}]")
            ""
        } else {
            val sb = java.lang.StringBuilder()
            //随机数
            val randomStr = SSOGenerateRandom.generateRandomNumber()
            //工号最大长度
            val noMaxLength: Int = employeeNo.length
            //密码最大长度
            val tokenMaxLength: Int = token.length
            //随机数最大长度
            val randomMaxLength: Int = randomStr.length
            //拼接完成后的最终字符串长度
            val sbLength: Int
            // The round count is the token length when the token is longer than the employee
            // number. Otherwise it is the larger of the employee number length and the ten random
            // digits. For example, number "123" with token "abcdefgh" gives 8 rounds, while number
            // "123456" with token "ab" gives 10.
            sbLength = when {
                noMaxLength < tokenMaxLength -> {
                    tokenMaxLength
                }
                noMaxLength > tokenMaxLength -> {
                    if(noMaxLength > randomMaxLength)noMaxLength else randomMaxLength
                }
                else -> {
                    if(noMaxLength > randomMaxLength)noMaxLength else randomMaxLength
                }
            }
            //---------------------- 交错拼接-------------------------
            for (i in 0 until sbLength){
                val noTemp:String = if (i < noMaxLength) employeeNo[i].toString() else SSO_SPLIT
                val tokenTemp:String = if (i < tokenMaxLength) token[i].toString() else SSO_SPLIT
                val randomTemp: String = if (i < randomMaxLength) (randomStr[i]).toString() else SSO_SPLIT
                sb.append(noTemp).append(tokenTemp).append(randomTemp)
            }
            var encrypted: String = sb.toString()
            //---------------------- DES + Base64 加密-----------------------------
            try {
                val des = SecretKeyFactory.getInstance("DES")
                // 要使用我们指定的秘钥来初始化 DES 对象
                val desKey = des.generateSecret(
                    DESKeySpec(
                        ""
                            .toByteArray(Charsets.UTF_8)
                    )
                )
                //利用Cipher对象实现加密功能
                val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
                //用秘钥初始化Cipher对象
                val iv = IvParameterSpec(KEYS)
                cipher.init(Cipher.ENCRYPT_MODE, desKey, iv)
                //当使用ENCRYPT_MODE模式时，需要传一个待加密的字节数组
                val desEncrypt =
                    encrypted.toByteArray(Charsets.UTF_8)
                // Base64.DEFAULT inserts line breaks. The second encoding works on the first
                // result's UTF-8 bytes, line breaks included, and SSODecryption's double decode
                // undoes both passes.
                val base64DecodedByteStart =
                    Base64.encodeToString(cipher.doFinal(desEncrypt), Base64.DEFAULT)
                val base64DecodedByte = base64DecodedByteStart.toByteArray(Charsets.UTF_8)
                encrypted = Base64.encodeToString(base64DecodedByte, Base64.DEFAULT)
            } catch (e: Exception) {
                println("encryptDES error: ${e.message}")
            }
            encrypted
        }
    }

    /**
     * 先进行 DES 加密，然后再进行两次 Base64 编码
     */
    fun encrypt(source: String) : String {
        return if (source.isEmpty()){
            ""
        } else {
            val str = UUID.randomUUID().toString()

            val sb = java.lang.StringBuilder()
            val strLength = str.length
            val sourceLength = source.length
            // The UUID string is 36 characters, so there are at least 36 rounds. A longer source
            // sets the count itself.
            val sbLength = if(sourceLength < strLength )strLength else sourceLength
            for (i in 0 until sbLength){
                val strTemp = if (i < strLength) (str[i]).toString() else SSO_SPLIT
                val sourceTemp = if (i < sourceLength) (source[i]).toString() else SSO_SPLIT
                // The source character comes before the UUID character in every pair, which is
                // what lets decryption keep only even indices. For example, "pw" gives p, u0, w,
                // u1, and then '#' paired with each remaining UUID character.
                sb.append(sourceTemp).append(strTemp)
            }
            var encrypted: String = sb.toString()

            try {
                val des = SecretKeyFactory.getInstance("DES")
                // 要使用我们指定的秘钥来初始化 DES 对象
                val desKey = des.generateSecret(
                    DESKeySpec(
                        ""
                            .toByteArray(Charsets.UTF_8)
                    )
                )
                //利用Cipher对象实现加密功能
                val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
                //用秘钥初始化Cipher对象
                val iv = IvParameterSpec(KEYS)
                cipher.init(Cipher.ENCRYPT_MODE, desKey, iv)
                //当使用ENCRYPT_MODE模式时，需要传一个待加密的字节数组
                val desEncrypt =
                    encrypted.toByteArray(Charsets.UTF_8)
                val base64DecodedByteStart =
                    Base64.encodeToString(cipher.doFinal(desEncrypt), Base64.DEFAULT)
                val base64DecodedByte = base64DecodedByteStart.toByteArray(Charsets.UTF_8)
                encrypted = Base64.encodeToString(base64DecodedByte, Base64.DEFAULT)
            } catch (e: Exception) {
                println("encryptDES error: ${e.message}")
            }
            encrypted
        }
    }
}
