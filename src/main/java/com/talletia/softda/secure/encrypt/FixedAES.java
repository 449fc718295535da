package com.talletia.softda.secure.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FixedAES
{
    private Cipher encryptCipher = null;
    
    private Cipher decryptCipher = null;
    
    /**
     * Private: callers go through create, which turns any failure into null.
     */
    private FixedAES(String seed, int keySize)
            throws AESInvalidParamException
    {
        // Checks run before any crypto work, so a null seed or a non-AES size fails at once.
        if (AESUtils.isNull(seed) || AESUtils.isInvalidKeySize(keySize))
        {
            throw new AESInvalidParamException("invalid param");
        }
        try
        {
            // The seed's bytes in the platform default charset feed the key generator.
            byte[] keyBytes = AESUtils.generateSeededKey(seed.getBytes(),
                keySize);
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            // Separate ciphers keep each direction initialised in its own mode.
            encryptCipher = Cipher.getInstance("AES");
            decryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            throw new AESInvalidParamException("invalid param");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AESInvalidParamException("invalid param");
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
            throw new AESInvalidParamException("invalid param");
        }
        
    }
    
    /**
     * Returns null for an invalid parameter or a failed setup, so callers must check.
     */
    public static FixedAES create(String seed, int keySize)
    {
        FixedAES fixedAES = null;
        try
        {
            fixedAES = new FixedAES(seed, keySize);
        }
        catch (AESInvalidParamException e)
        {
            e.printStackTrace();
        }
        return fixedAES;
    }
    
}
