/*
 * Hashes strings as UTF-8, or a file's contents, with MessageDigest MD5, and renders the 16-byte
 * digest as hex through a shared helper.
 */
package com.sydelix.lcm.base.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5 {

    public static String encode2Hex(String text) {
        MessageDigest digest = digest();
        return hex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * The digest of the file's content, null if it can not be read.
     */
    public static String fileCheckSum(String path) {
        MessageDigest digest = digest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // The loop stops at end of stream (-1), and each chunk of up to 8192 bytes feeds the
            // digest.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            // A missing file or a read error midway yields null instead of a partial digest.
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected; rethrowing
            // unchecked spares callers a try block.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps a negative byte into 0-255, e.g. -1 prints as ff rather than ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
