/*
 * Encrypts a string with a Base64 X.509 RSA public key and returns single-line Base64; null input
 * and any key, decoding or cipher failure give null instead of an exception.
 */
package com.melvitix.encrymidware;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding）。
 */
public class RsaCipher {

    /**
     * 用 Base64 编码的 X.509 公钥（可含换行）加密 text 的 UTF-8 字节，返回不换行的 Base64 密文；
     * 公钥无效时返回 null。
     */
    public static String encrypt(String text, String publicKey) {
        if (text == null || publicKey == null) {
            return null;
        }
        try {
            // Base64.DEFAULT skips the line breaks in the key text; text that is not valid Base64
            // throws IllegalArgumentException, which is caught below.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding uses 11 bytes of each block, so a 2048-bit key takes at most 245
            // UTF-8 bytes; longer text throws here and the method returns null.
            byte[] encrypted = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
