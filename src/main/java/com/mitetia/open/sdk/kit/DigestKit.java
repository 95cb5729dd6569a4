/*
 * Computes digests with Guava: sha256 returns the 32 raw bytes of a UTF-8 string's hash, and
 * md5Hex returns the 32-character lowercase hex of raw bytes.
 */
package com.mitetia.open.sdk.kit;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * 摘要算法工具
 */
public class DigestKit {

    private DigestKit() {
    }

    /**
     * 按UTF-8计算SHA-256摘要
     */
    public static byte[] sha256(String data) {
        return Hashing.sha256().hashString(data, StandardCharsets.UTF_8).asBytes();
    }

    /**
     * 计算MD5摘要，返回小写十六进制文本
     */
    @SuppressWarnings("deprecation")
    public static String md5Hex(byte[] data) {
        return Hashing.md5().hashBytes(data).toString();
    }
}
