/*
 * Builds a character trie from a word list and masks every match in a text. init builds a new trie
 * and only then assigns it to sensitiveWordMap; replaceSensitiveWords reads that field once per
 * call and walks it with matchLength from every position.
 */
package com.sydelix.shieldsdk.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 敏感词的 DFA：每个字一层 Map，词尾那一层带 END。
 */
public class SensitiveWordUtil {
    /**
     * Marker key in a word's last node; it is a String while edge keys are Characters, so it
     * cannot clash with a character edge.
     */
    private static final String END = "isEnd";

    /** 词库的第一层；init 建好后整体替换，过滤时看到的总是完整的词库。 */
    public static Map<Object, Object> sensitiveWordMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void init(Collection<String> words) {
        Map<Object, Object> map = new HashMap<>();
        for (String word : words) {
            // Empty words are skipped, so the root never carries the END marker.
            if (word.isEmpty()) continue;
            Map<Object, Object> node = map;
            for (int i = 0; i < word.length(); i++) {
                Map<Object, Object> next = (Map<Object, Object>) node.get(word.charAt(i));
                if (next == null) {
                    next = new HashMap<>();
                    node.put(word.charAt(i), next);
                }
                node = next;
            }
            // A word that is a prefix of another, e.g. "ab" with "abc", leaves END on an inner
            // node that still has children.
            node.put(END, Boolean.TRUE);
        }
        sensitiveWordMap = map;
    }

    /**
     * 把每个敏感词的每个字换成 mask。从每个位置取最长的词，重叠的词都被遮住。
     */
    public static String replaceSensitiveWords(String text, String mask) {
        Map<Object, Object> map = sensitiveWordMap;
        StringBuilder result = new StringBuilder();
        int maskedUntil = 0;
        for (int i = 0; i < text.length(); i++) {
            // maskedUntil only moves forward, so overlapping matches join: with words "ab" and
            // "bcd" over "abcd", position 0 sets it to 2, position 1 sets it to 4, and all four
            // characters are masked.
            maskedUntil = Math.max(maskedUntil, i + matchLength(map, text, i));
            // The mask is appended once per masked char, so a mask longer than one character
            // lengthens the output.
            result.append(i < maskedUntil ? mask : String.valueOf(text.charAt(i)));
        }
        return result.toString();
    }

    /** 从 begin 开始的最长敏感词的长度，没有则为 0。 */
    private static int matchLength(Map<Object, Object> map, String text, int begin) {
        int length = 0;
        Map<?, ?> node = map;
        for (int i = begin; i < text.length(); i++) {
            node = (Map<?, ?>) node.get(text.charAt(i));
            if (node == null) break;
            // Each END seen is recorded and the walk continues, giving the longest match: words
            // "a" and "abc" over "abx" give 1.
            if (node.containsKey(END)) length = i - begin + 1;
        }
        return length;
    }
}
