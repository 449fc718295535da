package cn.com.talletia.emp.security.encode

import android.content.Context
import android.util.Base64

import cn.com.talletia.framework.base.context

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) with Base64 text. Without a key of its own, the content is encrypted with
 * this installation's key, made on first use and kept on the device.
 */
class AESOperator private constructor() {

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val SP_NAME = "zte_emp_security"
        private const val KEY_AES = "aes_key"
        private val holder by lazy { AESOperator() }

        @JvmStatic
        fun getInstance(): AESOperator = holder
    }

    /** This installation's key and IV, 16 bytes each. */
    private val deviceKey: Pair<ByteArray, ByteArray> by lazy {
        val sp = context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val stored = sp.getString(KEY_AES, null)?.let { Base64.decode(it, Base64.NO_WRAP) }
        val bytes = stored?.takeIf { it.size == 32 } ?: ByteArray(32).also {
            SecureRandom().nextBytes(it)
            sp.edit().putString(KEY_AES, Base64.encodeToString(it, Base64.NO_WRAP)).apply()
        }
        bytes.copyOfRange(0, 16) to bytes.copyOfRange(16, 32)
    }

    fun encrypt(content: String): String = encrypt(content, ByteArray(0), ByteArray(0))

    fun decrypt(content: String): String = decrypt(content, ByteArray(0), ByteArray(0))

    /** [key] and [ivParameter] 16, 24 or 32 and 16 bytes; empty: this installation's key. */
    fun encrypt(content: String, key: ByteArray, ivParameter: ByteArray): String {
        val out = cipher(Cipher.ENCRYPT_MODE, key, ivParameter).doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(out, Base64.NO_WRAP)
    }

    fun decrypt(content: String, key: ByteArray, ivParameter: ByteArray): String {
        val out = cipher(Cipher.DECRYPT_MODE, key, ivParameter).doFinal(Base64.decode(content, Base64.NO_WRAP))
        return String(out, Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray): Cipher {
        val useDevice = key.isEmpty() || iv.isEmpty()
        val k = if (useDevice) deviceKey.first else key
        val v = if (useDevice) deviceKey.second else iv
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(k, "AES"), IvParameterSpec(v))
        }
    }
}
