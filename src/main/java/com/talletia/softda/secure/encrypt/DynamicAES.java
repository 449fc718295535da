/*
 * Keeps one static AES Cipher that the private constructor sets, so every construction replaces
 * the cipher shared by all instances.
 */
package com.talletia.softda.secure.encrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * 动态密钥加密算法工具类
 * 
 */
public class DynamicAES
{
    private static Cipher cipher = null;
    
    private static DynamicAES instance = null;
    
    private DynamicAES()
            throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        cipher = Cipher.getInstance("AES");
    }
    
}
