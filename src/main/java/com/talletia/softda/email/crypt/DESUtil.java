/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the result as Base64 text,
 * and builds the interleaved user/password/random string that main feeds into that encryption.
 * encode(String) runs encryptDES and then the private encode(key, bytes) on the same input, with
 * the same key constant and the IV built from ivmap, and returns only the second result.
 * byte2HexString and encodeToBase64 stand alone. No state is shared beyond the static constants.
 */
package com.talletia.softda.email.crypt;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESUtil
 * 
 */
public class DESUtil
{
    
    /**
     * Cipher transformation used by both encryption paths; with PKCS5 padding the ciphertext
     * length is always the next multiple of 8 above the input length.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    
    /**
     * Key constant used by both encryption paths in encode(String); the private encode path goes
     * through DESKeySpec, which needs at least 8 key bytes.
     */
    public static final String DES_KEY = "CHANGEME";
    
    /**
     * CBC initialisation vector
     */
    private static char[] ivmap = { 0x12, 0x34, 0x56, 0x78, 0x90, 0xAB, 0xCD, 0xEF };
    
    /**
     * 
     * @param data
     * @return String
     */
    public static String encode(String data)
        throws Exception
    {
        System.out.println("111");
        // This result is printed only; the value returned comes from the private encode below.
        String str = encryptDES(data, DES_KEY);
        System.out.println("111==========>" + str);
        // The input is turned into bytes with the platform default charset, so non-ASCII text can
        // give a different byte count on another platform.
        return encode(DES_KEY, data.getBytes());
    }
    
    /**
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        // Builds a 27-character mixed string here: "demo_user" has 9 characters, the random part
        // has 9, and "123" is padded to 9, giving 9 triples.
        String srcStr = DESUtil.mixedUser("demo_user", "123");
        
        try
        {
            // The Base64 result is discarded; the call's printed trace is the only visible output.
            DESUtil.encode(srcStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * @param encryptString
     * @param encryptKey// 加密和解密的密钥必须一致，不然将不能解密
     * @return String 加密
     */
    public static String encryptDES(String encryptString, String encryptKey)
        throws Exception
    {
        
        // The IV is rebuilt from ivmap on every call, and each char is cast to byte, keeping its
        // low 8 bits.
        byte[] bs = new byte[ivmap.length];
        for (int i = 0; i < bs.length; i++)
        {
            bs[i] = (byte)ivmap[i];
        }
        // With the same IV and key on every call, equal inputs always give equal ciphertext.
        IvParameterSpec zeroIv = new IvParameterSpec(bs);
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // Example: a 27-byte input is padded to 32 bytes, which Base64 then turns into 44
        // characters.
        byte[] b = cipher.doFinal(encryptString.getBytes());
        // Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline, so callers
        // comparing strings must allow for it.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    
    /**
     * @param b
     * @return String
     */
    public static String byte2HexString(byte[] b)
    {
        
        // Produces two lowercase hex digits per byte, so the output length is twice the input
        // length; a null array throws.
        StringBuffer sb = new StringBuffer();
        int length = b.length;
        for (int i = 0; i < b.length; i++)
        {
            // The mask stops sign extension: byte -1 becomes 255 and gives "ff" rather than
            // "ffffffff".
            String stmp = Integer.toHexString(b[i] & 0xFF);
            // A single digit, such as "5" for byte 5, is padded to "05" so every byte takes
            // exactly two characters.
            if (stmp.length() == 1)
            {
                sb.append("0" + stmp);
            }
            else
            {
                sb.append(stmp);
            }
        }
        return sb.toString();
    }
    
    /**
     * @param key
     * @param data
     * @return String
     */
    private static String encode(String key, byte[] data)
        throws Exception
    {
        
        try
        {
            System.out.println("111");
            // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when there are
            // fewer.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            System.out.println("222");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            System.out.println("333");
            // The numbered prints before and after each step show on standard output how far the
            // setup got before any failure.
            Key secretKey = keyFactory.generateSecret(dks);
            System.out.println("444");
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            System.out.println("555");
            byte[] bs = new byte[ivmap.length];
            for (int i = 0; i < bs.length; i++)
            {
                bs[i] = (byte)ivmap[i];
            }
            System.out.println("666");
            IvParameterSpec iv = new IvParameterSpec(bs);
            System.out.println("777");
            AlgorithmParameterSpec paramSpec = iv;
            System.out.println("888");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            System.out.println("999");
            // doFinal pads the data and encrypts it in one call; the Cipher instance is local, so
            // nothing is shared between calls.
            byte[] bytes = cipher.doFinal(data);
            System.out.println("1010");
            return Base64.encodeToString(bytes, Base64.DEFAULT);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every failure is logged and then rethrown wrapped in a plain Exception with the
            // original as its cause.
            throw new Exception(e);
        }
        
    }
    
    /**
     * @Title encodeToBase64
     * @param str
     * @return String
     */
    public static String encodeToBase64(String str)
    {
        // Uses the platform default charset and Base64.DEFAULT wrapping, as encryptDES does.
        byte[] val = str.getBytes();
        return Base64.encodeToString(val, Base64.DEFAULT);

    }
    
    /**
     * Pads user, password and a random string to the same length with '#'
     * and interleaves them character by character.
     * @Title mixedUser
     * @param user
     * @param pwd
     * @return String
     */
    public static String mixedUser(String user, String pwd)
    {
        // Pool of 36 symbols, so nextInt(36) below covers every index.
        char[] chstr = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'};
        String randStr = "";
        // The random part is always exactly 9 characters, so maxlen below is never less than 9.
        for (int i = 0; i < 9; i++)
        {           
            int randHead = new Random().nextInt(36);   
            randStr += chstr[randHead];             
        }    
        System.out.print("mixed===========>"+randStr);
        int maxlen = 0;
        if (user.length() > pwd.length())
        {
            maxlen = user.length();
        }
        else
        {
            maxlen = pwd.length();
        }
        // maxlen is the longest of the three strings; for example, user "ab", pwd "1" and 9 random
        // characters give maxlen 9.
        maxlen = maxlen > randStr.length() ? maxlen : randStr.length();
        System.out.print("maxlen===========>"+maxlen);

        // The loops below compare against the unpadded lengths, which do not change, so each copy
        // ends exactly maxlen characters long.
        String userExt = user, pwdExt = pwd, randStrExt = randStr;
        if (user.length() < maxlen)
        {
            // For "ab" and maxlen 9, this appends 7 '#' characters, giving "ab#######".
            for (int i = 0; i < maxlen - user.length(); i++)
            {
                userExt += '#';
            }
        }
        
        if (pwd.length() < maxlen)
        {
            for (int i = 0; i < maxlen - pwd.length(); i++)
            {
                    pwdExt += '#';
            }
        }
        
        if (randStr.length() < maxlen)
        {
            for (int i = 0; i < maxlen - randStr.length(); i++)
            {
                randStrExt += '#';
            }
        }
	    
        String.format("userExt=%s,pwdExt=%s,randStrExt=%s",userExt,pwdExt,randStrExt); 
        
        String outStr = "";
        // Takes one character from each padded string in turn: user "ab", pwd "1" and random
        // r1..r9 give "a1r1" then "b#r2", then "##r3" up to r9, 27 characters in all.
        for (int k = 0; k < maxlen; k++)
        {
            outStr += userExt.substring(k, k + 1);
            outStr += pwdExt.substring(k, k + 1);
            outStr += randStrExt.substring(k, k + 1);
        }
        
        // The output length is always 3 times maxlen.
        return outStr;
    }
        
}
