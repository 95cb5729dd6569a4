/*
 * Decrypts Base64 DES text with a UTF-8 string key; every failure becomes
 * IllegalArgumentException.
 */
package com.mitetia.open.sdk.kit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * DES解密工具（DES/ECB/PKCS5Padding，密文为Base64文本）
 */
public class DesKit {

    private DesKit() {
    }

    /**
     * 解密<br>
     * @param key 密钥，取前8个字节
     * @param text Base64编码的密文
     * @return 明文
     */
    public static String decrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses only the first 8 key bytes and throws when there are fewer, so keys
            // under 8 UTF-8 bytes fail.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // The basic Base64 decoder rejects line breaks, unlike the MIME decoder that ZipUtil
            // uses.
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES解密失败：" + e.getMessage(), e);
        }
    }
}
