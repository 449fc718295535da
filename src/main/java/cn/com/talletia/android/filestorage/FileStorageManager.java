package cn.com.talletia.android.filestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files of the app kept encrypted (AES-GCM, key from the secret key, without one from this
 * installation's random secret), and the app's running log file (writeFileToDisk). Paths are under
 * the app's files folder.
 */
public class FileStorageManager {

    private static final String TAG = FileStorageManager.class.getSimpleName();

    private static final int IV_LENGTH = 12;

    private static volatile File logFile;

    private final Context context;

    private final byte[] key;

    public FileStorageManager(Context context) {
        this(context, installationSecret(context));
    }

    /** This installation's secret, made at random on first use and kept in the app's own settings. */
    private static synchronized String installationSecret(Context context) {
        SharedPreferences sp = context.getSharedPreferences("file_storage", Context.MODE_PRIVATE);
        String secret = sp.getString("secret", null);
        if (secret == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            sp.edit().putString("secret", secret).commit();
        }
        return secret;
    }

    public FileStorageManager(Context context, String secretKey) {
        this.context = context.getApplicationContext();
        this.key = sha256(secretKey);
        if (logFile == null) {
            logFile = new File(this.context.getFilesDir(), "logs/run.log");
        }
    }

    /** Adds one line to the app's running log file (nothing before the first manager exists). */
    public static synchronized void writeFileToDisk(String line) {
        File file = logFile;
        if (file == null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(line);
                writer.write('\n');
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "writeFileToDisk error", e);
        }
    }

    private File file(String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    public boolean encryptStringToFile(String dir, String name, String content) {
        try {
            writeBytes(file(dir, name), encrypt(content.getBytes("UTF-8")));
            return true;
        } catch (Exception e) {
            android.util.Log.w(TAG, "encryptStringToFile error", e);
            return false;
        }
    }

    /** The file's text, or null when it is missing or cannot be read with this key. */
    public String decryptStringFromFile(String dir, String name) {
        File file = file(dir, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(decrypt(readBytes(file)), "UTF-8");
        } catch (Exception e) {
            android.util.Log.w(TAG, "decryptStringFromFile error", e);
            return null;
        }
    }

    public boolean deleteFile(String dir, String name) {
        File file = file(dir, name);
        return !file.exists() || file.delete();
    }

    public boolean encryptFile(File srcFile, File destFile) {
        try {
            writeBytes(destFile, encrypt(readBytes(srcFile)));
            return true;
        } catch (Exception e) {
            android.util.Log.w(TAG, "encryptFile error", e);
            return false;
        }
    }

    public boolean decryptFile(File srcFile, File destFile) {
        try {
            writeBytes(destFile, decrypt(readBytes(srcFile)));
            return true;
        } catch (Exception e) {
            android.util.Log.w(TAG, "decryptFile error", e);
            return false;
        }
    }

    private byte[] encrypt(byte[] plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    private byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBytes(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    private static void writeBytes(File file, byte[] data) throws java.io.IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
