package com.talletia.softda.util;

import com.talletia.softda.MainService;
import com.talletia.softda.secure.encrypt.FixedAES;

import java.io.File;

/**
 * Files the app keeps encrypted with the user's key (name + ".enc").
 */
public class MoaEnAndDecryptFileUtil
{
    /**
     * The path of a readable copy of the file: the decrypted copy (path + "_de") when an encrypted
     * file is there, else the path itself. deleteEncrypted removes the encrypted file after.
     */
    public static String decryptFile(String path, boolean deleteEncrypted)
    {
        if (SystemUtil.isEmpty(path))
        {
            return path;
        }
        File encrypted = new File(path.endsWith(FixedAES.ENCRYPTED_SUFFIX) ? path : path + FixedAES.ENCRYPTED_SUFFIX);
        FixedAES aes = MainService.userAES;
        if (aes == null || !encrypted.isFile())
        {
            return path;
        }
        File plain = aes.decryptFileWithStream(encrypted, path + "_de");
        if (plain == null)
        {
            return path;
        }
        if (deleteEncrypted)
        {
            encrypted.delete();
        }
        return plain.getPath();
    }
}
