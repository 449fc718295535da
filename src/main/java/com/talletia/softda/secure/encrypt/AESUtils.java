/*
 * Parameter checks and seed-based key derivation used when FixedAES builds its key.
 */
package com.talletia.softda.secure.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESUtils
{
    protected static boolean isInvalidKeySize(int keySize)
    {
        return keySize != 128 && keySize != 192 && keySize != 256;
    }
    
    protected static boolean isNull(String arg)
    {
        return arg == null;
    }
    
    protected static byte[] generateSeededKey(byte[] seed, int keySize)
            throws NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(seed);
        // SHA-256 yields 32 bytes, and copyOf keeps the first keySize/8: 128 gives 16 bytes, 192
        // gives 24, and 256 keeps all 32.
        return Arrays.copyOf(hash, keySize / 8);
    }
}
