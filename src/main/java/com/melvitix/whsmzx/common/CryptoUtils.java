/*
 * Decrypts one push payload and returns null instead of throwing when input is missing or
 * malformed. The key text is hashed into a 16-byte AES key, the data is Base64-decoded, and the
 * result is decrypted as UTF-8 text.
 */
package com.melvitix.whsmzx.common;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推送内容解密：内容为 Base64 文本，AES/ECB/PKCS5Padding 加密，密钥为设备令牌（DeviceToken）
 * UTF-8 字节的 MD5（16 字节）。
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 解密成功返回明文；令牌为空、内容不是密文或密钥不符时返回 null。
     */
    public static String decrypt(String key, String data) {
        if (key == null || key.length() == 0 || data == null || data.length() == 0) {
            return null;
        }
        try {
            // MD5 always produces 16 bytes, so the cipher runs as AES-128 whatever the token's
            // length.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] cipherText = Base64.decode(data, Base64.DEFAULT);
            if (cipherText.length == 0) {
                // 没有 Base64 字符的文本（如纯中文）解出空字节，不是密文
                return null;
            }
            // A wrong key usually fails the padding check with BadPaddingException. That exception
            // is a GeneralSecurityException, so it is caught below and returns null.
            byte[] plain = cipher.doFinal(cipherText);
            return new String(plain, UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // Base64.decode throws this on bad input, so malformed text ends here with null
            // instead of propagating.
            return null;
        }
    }
}
