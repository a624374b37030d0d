// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a response body being read.
package com.belsanex.cn.ganga.base;

import java.nio.charset.StandardCharsets;

public class IPR {
    private final byte[] bytes;
    private int position;

    public IPR(byte[] bytes) {
        this.bytes = bytes;
    }

    public int readU8() {
        return bytes[position++] & 0xff;
    }

    public String readUTF8AsStringWithLength(int lengthBytes) {
        int length = 0;
        for (int i = 0; i < lengthBytes; i++) {
            length = (length << 8) | readU8();
        }
        String text = new String(bytes, position, length, StandardCharsets.UTF_8);
        position += length;
        return text;
    }
}
