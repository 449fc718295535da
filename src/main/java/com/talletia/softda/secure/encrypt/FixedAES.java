/*
 * Encrypts and decrypts strings and files with one AES key derived from a seed string. create
 * yields null when the seed is null, the key size is not 128, 192 or 256, or cipher setup fails.
 * Strings travel as UTF-8 bytes wrapped in single-line Base64, while files are streamed through
 * transform. Both paths reuse the same two Cipher objects, so each method touching them is
 * synchronized on the instance.
 */
package com.talletia.softda.secure.encrypt;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FixedAES
{
    /** Suffix of a file this class encrypted in place of the plain one. */
    public static final String ENCRYPTED_SUFFIX = ".enc";

    /**
     * Set once by the constructor and reused; doFinal returns a cipher to its initialized state,
     * which lets one object serve many calls.
     */
    private Cipher encryptCipher = null;
    
    private Cipher decryptCipher = null;
    
    private FixedAES(String seed, int keySize)
            throws AESInvalidParamException
    {
        if (AESUtils.isNull(seed) || AESUtils.isInvalidKeySize(keySize))
        {
            throw new AESInvalidParamException("invalid param");
        }
        try
        {
            // The seed's bytes are hashed and cut to keySize/8 bytes, e.g. 128 gives a 16-byte
            // key; the same seed bytes and size always give the same key.
            byte[] keyBytes = AESUtils.generateSeededKey(seed.getBytes(),
                keySize);
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            // Plain "AES" leaves the mode and padding to the provider's default.
            encryptCipher = Cipher.getInstance("AES");
            decryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
        catch (InvalidKeyException e)
        {
            // Each setup failure is printed and rethrown as the same checked exception, so create
            // sees only one failure type.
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
     * Callers must check for null: an invalid parameter is printed and swallowed here.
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
    

    /** The text encrypted, as Base64; null when it cannot be encrypted. */
    public synchronized String encrypt(String plain)
    {
        if (plain == null)
        {
            return null;
        }
        try
        {
            // NO_WRAP keeps the Base64 on one line; any encoding or cipher error yields null
            // rather than an exception.
            return Base64.encodeToString(encryptCipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** The Base64 text of encrypt decrypted; null when it is not such a text. */
    public synchronized String decrypt(String encrypted)
    {
        if (encrypted == null)
        {
            return null;
        }
        try
        {
            // Input that is not valid Base64 or fails decryption, such as one made with another
            // key or damaged, gives null.
            return new String(decryptCipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Writes src encrypted into the file dstPath; returns that file, null on failure. */
    public File encryptFileWithStream(File src, String dstPath)
    {
        return transform(src, dstPath, encryptCipher);
    }

    /** Writes src decrypted into the file dstPath; returns that file, null on failure. */
    public File decryptFileWithStream(File src, String dstPath)
    {
        return transform(src, dstPath, decryptCipher);
    }

    /**
     * Synchronized because the passed cipher is one of the shared pair, and CipherInputStream
     * drives it through every read.
     */
    private synchronized File transform(File src, String dstPath, Cipher cipher)
    {
        File dst = new File(dstPath);
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new CipherInputStream(new FileInputStream(src), cipher);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until the stream ends, writing only the n bytes each read
            // filled.
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
            return dst;
        }
        catch (IOException e)
        {
            // Removes a partly written output so a failed run leaves no truncated file; the source
            // file is untouched.
            dst.delete();
            return null;
        }
        finally
        {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                // nothing to do
            }
        }
    }
}
