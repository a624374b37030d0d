/*
 * Decrypts a downloaded word-list file in one pass: the whole input is read into memory, run
 * through a DES cipher keyed from the given string, and the plaintext is written to the output
 * path.
 */
package com.sydelix.shieldsdk.utils;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 服务器下发的词库文件用 DES/ECB/PKCS5Padding 加密，密钥是 consumerSecret 的前 8 个字节（UTF-8）。
 */
public class DesFileUtil {
    private static final String TAG = "DesFileUtil";

    public static void decryptFile(String in, String out, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec takes the first 8 bytes of the UTF-8 key; a key shorter than 8 bytes
            // throws InvalidKeyException, which ends up in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // doFinal also strips the PKCS5 padding, so a file of the wrong length or a wrong key
            // fails here before any output file is opened.
            byte[] plain = cipher.doFinal(Files.readAllBytes(Paths.get(in)));
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(plain);
            }
        } catch (Exception e) {
            // Every failure is only logged and the method returns normally, so callers cannot tell
            // success from failure by the call alone.
            Log.e(TAG, "decryptFile " + in + ": " + e);
        }
    }
}
