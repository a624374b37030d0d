/*
 * Static helpers for the word-list filter: hash a file, read a word list from assets or app
 * storage, turn a decrypted list into the filter's format, read the raw appinfo resource and
 * flatten JSON into a string map. specificSymbolMaskWord reads through getFile, so the words it
 * writes are already trimmed, deduplicated and in file order. Three of the read helpers (getMD5,
 * getAppInfoFromRaw, jsonString2HashMap) swallow errors and return "" or an empty map, while
 * getFile and specificSymbolMaskWord throw.
 */
package com.sydelix.shieldsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 文件内容的 MD5（小写十六进制）；文件不存在或读不了时为 ""。
     */
    public static String getMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at end of file, feeding only the bytes
            // actually read.
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so the 16-byte digest always becomes 32 characters; byte
            // 0x0a is written as "0a", not "a".
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // A missing file, a read error and an unavailable algorithm all collapse to the empty
            // string.
            return "";
        }
    }

    /**
     * 把解密后的词库 filesDir/inName 转成过滤用的词库 filesDir/outName：每行一个词，去掉首尾空白和空行，
     * 全角符号转成半角（与 filterShieldWords 处理输入的方式相同）。
     */
    public static void specificSymbolMaskWord(Context context, String inName, String outName) throws Exception {
        // Reads from filesDir, not assets, because the decrypted list is written there.
        Set<String> words = getFile(context, inName, "SD");
        StringBuilder out = new StringBuilder();
        // Trimming again after conversion is needed because a fullwidth space (U+3000) at a word's
        // edge only becomes an ordinary space here; since the set was built before conversion,
        // "ＡＢ" and "AB" are both written as "AB".
        for (String word : words) out.append(fullAngle2HalfAngle(word).trim()).append('\n');
        // Overwrites any existing output; the file is UTF-8 with a newline after every word,
        // including the last.
        try (OutputStream os = new FileOutputStream(new File(context.getFilesDir(), outName))) {
            os.write(out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 读词库，每行一个词：orgin 为 "ASSERTS" 时读 assets，为 "SD" 时读 filesDir 下的文件。
     */
    public static Set<String> getFile(Context context, String filename, String orgin) throws IOException {
        // Any orgin other than "SD", including null, reads from assets.
        InputStream in = "SD".equals(orgin) ? new FileInputStream(new File(context.getFilesDir(), filename))
                : context.getAssets().open(filename);
        // LinkedHashSet keeps the file's order and drops repeated words after trimming.
        Set<String> words = new LinkedHashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // String.trim only removes characters up to U+0020, so a line made only of
                // fullwidth spaces is kept as a word.
                if (!line.trim().isEmpty()) words.add(line.trim());
            }
        }
        return words;
    }

    /**
     * raw 资源 appinfo 的全文（UTF-8）；没有或读不了时为 ""。
     */
    public static String getAppInfoFromRaw(Context context) {
        // getIdentifier returns 0 when the package has no raw resource named appinfo, which gives
        // "" without logging.
        int id = context.getResources().getIdentifier("appinfo", "raw", context.getPackageName());
        if (id == 0) return "";
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4 KB reads still decodes correctly.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "getAppInfoFromRaw: " + e);
            return "";
        }
    }

    /**
     * JSON 对象的每个值转成字符串；不是 JSON 对象时为空 Map。
     */
    public static HashMap<String, String> jsonString2HashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Only top-level keys are read; a nested object or array is stored as its JSON text
            // and a JSON null as the string "null".
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, String.valueOf(obj.get(key)));
            }
        } catch (JSONException e) {
            // The parse fails in the constructor, before any key is copied, so malformed input
            // always yields an empty map.
            Log.e(TAG, "jsonString2HashMap: " + e);
        }
        return map;
    }

    /**
     * Settings.Secure.getString returns null when the setting is absent, and that null is passed
     * on.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 全角字符（U+FF01..U+FF5E）转成对应的半角字符，全角空格转成空格。
     */
    public static String fullAngle2HalfAngle(String text) {
        // Works on UTF-16 chars in place; CJK text and anything outside the two ranges passes
        // through unchanged.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Subtracting 0xFEE0 maps the fullwidth block onto ASCII 0x21..0x7E, e.g. U+FF21 'Ａ'
            // becomes 0x41 'A' and U+FF01 '！' becomes '!'.
            if (chars[i] == '\u3000') chars[i] = ' ';
            else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') chars[i] -= 0xFEE0;
        }
        return new String(chars);
    }
}
