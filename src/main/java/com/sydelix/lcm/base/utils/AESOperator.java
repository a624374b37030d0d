package com.sydelix.lcm.base.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text. The 128-bit key and IV are the first 16 UTF-8 bytes of
 * the key and IV strings given, padded with zeros. The shared instance encrypts with the same
 * key and IV strings that LCMAppInfoUtils decrypts appinfo with.
 */
public class AESOperator {
    private static final String KEY = "AES_KEY_PLACEHOLDER";
    private static final String IV = "AES_IV_PLACEHOLDER";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static AESOperator mInstance;

    public static synchronized AESOperator getInstance() {
        if (mInstance == null) {
            mInstance = new AESOperator();
        }
        return mInstance;
    }

    public String encrypt(String content) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, KEY, IV).doFinal(content.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 16)));
        return cipher;
    }
}
