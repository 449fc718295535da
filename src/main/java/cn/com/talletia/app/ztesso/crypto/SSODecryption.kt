/*
 * Reverses SSOEncryption.encrypt. decryptDES Base64-decodes the input twice and DES/CBC-decrypts
 * the bytes with the IV from KEYS. decrypt then keeps every even-indexed character and strips
 * trailing '#' padding. Null or empty input returns an empty string. A decoding or cipher failure
 * is printed and also ends as an empty string, because decryptDES returns its initial empty value.
 */
package cn.com.talletia.app.ztesso.crypto

import android.util.Base64
import cn.com.talletia.android.util.KEYS
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/***
 *@功能：解密算法:DES->Base64
 **/
internal object SSODecryption {

    /**
     * 解码
     */
    fun decrypt(source: String?) : String {
        if(source.isNullOrEmpty()){
            return ""
        }else{
            val str =  this.decryptDES(source)
            return if(str.isNotEmpty() && str.length>0){
                val sb = StringBuilder()
                for ((index, c) in str.toCharArray().withIndex()){
                    // encrypt puts each source character before a UUID character, so the even
                    // indices hold the source. For example, decrypted "a1b2##" becomes "ab#" and
                    // then "ab".
                    if ((index) % 2 == 0) {
                        sb.append(c)
                    }
                }
                return sb.toString().trimEnd("#")
            }else{
                str
            }
        }
    }

    /**
     * 先使用 Base64 解密再利用 DES 解密
     */
    private fun decryptDES(source: String?): String {

        var decoded = ""
        try {
            val des = SecretKeyFactory.getInstance("DES")
            // 要使用我们指定的秘钥来初始化 DES 对象
            val desKey = des.generateSecret(DESKeySpec("".toByteArray(Charsets.UTF_8)))

            val base64DecodedByte= Base64.decode(source,Base64.DEFAULT)

            // Two decodes are needed because encrypt Base64-encodes the cipher bytes and then
            // encodes that text again.
            val decoded2=Base64.decode(base64DecodedByte,Base64.DEFAULT)
            //利用Cipher对象实现解密功能
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            //用秘钥初始化Cipher对象
            val iv = IvParameterSpec(KEYS)
            cipher.init(Cipher.DECRYPT_MODE, desKey,iv)
            //使用DECRYPT_MODE模式时，传入待解密的字节数组
            val doFinal = cipher.doFinal(decoded2)
            decoded = doFinal.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            println("decryptDES error: ${e.message}")
        }
        return decoded
    }

    /**
     * Removes the last character while the last occurrence of split sits at the end. For example,
     * "ab##" becomes "ab". Any '#' that ended the original text is removed as well.
     */
    private fun String. trimEnd(split : String) : String{
        var temp = this
        while (temp.isNotEmpty() && temp.lastIndexOf(split) == temp.length -1){
            temp = temp.substring(0, temp.length - 1)
        }
        return temp
    }


}
