/*
 * Unzips a single-entry archive carried as text and returns the entry as UTF-8.
 */
package com.mitetia.open.sdk.kit;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipInputStream;

/**
 * 压缩报文的工具
 */
public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * 解压缩只含一个条目的zip报文，条目内容按UTF-8读出<br>
     * @param text 压缩报文
     * @param base64 报文是否为Base64编码，否则按ISO-8859-1取字节
     * @return 解压缩后的文本
     */
    public static String decompress(String text, boolean base64) throws IOException {
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so binary held in a string
        // survives; the MIME decoder skips line breaks.
        byte[] data = base64 ? Base64.getMimeDecoder().decode(text) : text.getBytes(StandardCharsets.ISO_8859_1);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
            if (in.getNextEntry() == null) {
                throw new IOException("压缩报文中没有内容");
            }
            // Reads only the first entry; any later entries are ignored.
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }
}
