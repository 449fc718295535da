/*
 * Encrypts and decrypts files with the password-based cipher PBEWithMD5AndDES, streaming data
 * through a 1 KB buffer. The File overloads open the streams and pass them to the stream
 * overloads. Both directions build the key with the same fixed salt and 1000 iterations, so output
 * of encryptFile can be read back only by decryptFile with the same password. Failures are printed
 * and reported as false rather than thrown.
 */
package cn.com.talletia.crypto.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class FileCrypto
{
    /**
     * Pumps input to output until read returns -1 at end of stream; a 2500-byte input is written
     * as chunks of 1024, 1024 and 452 bytes, each flushed at once. Neither stream is closed here.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream)
            throws IOException
    {
        byte[] buffer = new byte[1024];
        while (true)
        {
            int length = inputStream.read(buffer);
            if (length == -1)
                break;
            outputStream.write(buffer, 0, length);
            outputStream.flush();
        }
    }

    /**
     * Called only when opening the target fails, so the already opened source is not left open; a
     * close error is printed, not thrown.
     */
    private static void closeQuietly(InputStream inputStream)
    {
        if (inputStream == null)
            return;
        try
        {
            inputStream.close();
        }
        catch (IOException closeException)
        {
            closeException.printStackTrace();
        }
    }

    /**
     * If the source or target cannot be opened, the error is printed, the source is closed if it
     * was opened, and false is returned. Otherwise the stream overload does the work and its
     * cleanup.
     */
    public static boolean decryptFile(File sourceFile, File targetFile, String password)
    {
        boolean result = false;
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(sourceFile);
            result = decryptFile(inputStream, new FileOutputStream(targetFile), password);
            return result;
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            fileNotFoundException.printStackTrace();
            closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Closes both streams passed in, on success and on failure, so callers must not reuse them.
     * Any error in key setup, cipher init or reading, a null password included, is printed and
     * becomes false.
     */
    public static boolean decryptFile(FileInputStream inputStream, FileOutputStream outputStream, String password)
    {
        javax.crypto.CipherInputStream cipherInputStream = null;
        try
        {
            SecretKey secretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(password.toCharArray()));
            // Salt and iteration count must match encryptFile exactly, or the derived key differs
            // and the data cannot be recovered.
            PBEParameterSpec parameterSpec = new PBEParameterSpec("3dd#678g".getBytes(), 1000);
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
            // Decryption happens as copy reads: this stream pulls ciphertext from the file and
            // hands back plaintext for copy to write.
            cipherInputStream = new CipherInputStream(inputStream, cipher);
            copy(cipherInputStream, outputStream);
            return true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                outputStream.close();
                if (cipherInputStream != null)
                    cipherInputStream.close();
                inputStream.close();
            }
            catch (Exception closeException)
            {
                closeException.printStackTrace();
            }
        }
    }

    public static boolean encryptFile(File sourceFile, File targetFile, String password)
    {
        boolean result = false;
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(sourceFile);
            result = encryptFile(inputStream, new FileOutputStream(targetFile), password);
            return result;
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            fileNotFoundException.printStackTrace();
            closeQuietly(inputStream);
        }
        return result;
    }

    public static boolean encryptFile(FileInputStream inputStream, FileOutputStream outputStream, String password)
    {
        javax.crypto.CipherOutputStream cipherOutputStream = null;
        try
        {
            SecretKey secretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(password.toCharArray()));
            PBEParameterSpec parameterSpec = new PBEParameterSpec("3dd#678g".getBytes(), 1000);
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);
            cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            copy(inputStream, cipherOutputStream);
            return true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                // The cipher stream is closed first because its close finishes the cipher and
                // writes the final padded block; closing the file stream first would lose that
                // block. Closing the FileOutputStream again afterwards is harmless.
                if (cipherOutputStream != null)
                    cipherOutputStream.close();
                outputStream.close();
                inputStream.close();
            }
            catch (Exception closeException)
            {
                closeException.printStackTrace();
            }
        }
    }

}
