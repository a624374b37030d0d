// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a request body being written.
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class IPW extends ByteArrayOutputStream {
    /** The UTF-8 length in lengthBytes bytes, big-endian, then the UTF-8 bytes. */
    public void writeUTF8WithLength(String text, int lengthBytes) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        for (int i = lengthBytes - 1; i >= 0; i--) {
            write(utf8.length >> (8 * i));
        }
        write(utf8, 0, utf8.length);
    }
}
