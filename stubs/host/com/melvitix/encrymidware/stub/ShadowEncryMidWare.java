/*
 * Stand-in for the native library "EncryMidWare" (libEncryMidWare.so) that
 * com.melvitix.encrymidware.EncryMidWare loads: an Android native library, which cannot load on
 * the host JVM and which no registry serves. A Robolectric shadow (registered in
 * robolectric.properties) that skips the System.loadLibrary of the class's static initializer and
 * does the work of its native methods in Java, written from their names and callers only:
 *
 * - encryMidWare(CipherRequest): the security middleware. The request's text already holds the
 *   password or user id encrypted with the bank's RSA public key (EncryMidWare.getPassword /
 *   getEditUserId do that first, through RsaCipher). The middleware binds that cipher text to the
 *   request's time stamp (and, for a user id, to the platform code) and, when textEncryFlag is 1,
 *   writes the result to cipheredText:
 *     encryptType 4 (password):  timeStamp + "|" + text
 *     encryptType 0 (user id):   applicationPlatform + "|" + timeStamp + "|" + text
 *   It returns 0, or an error code that the callers hand on as text: 1 no cipher text (RSA step
 *   failed), 2 no time stamp, 3 unknown encryptType, 4 user id without platform code.
 * - testRSAEncry / testRSADecry: an RSA round trip (RSA/ECB/PKCS1Padding, Base64 cipher text) with
 *   a key pair of the stand-in's own, made once per JVM; null when the input cannot be handled.
 * - isSimpleHankou: 1 when the password is too simple (all one character, or each character one
 *   above or one below the previous one, e.g. "111111", "123456", "654321"), else 0.
 * - stringFromJNI: the library's name.
 */
package com.melvitix.encrymidware.stub;

import com.melvitix.encrymidware.CipherRequest;
import com.melvitix.encrymidware.EncryMidWare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

@Implements(EncryMidWare.class)
public class ShadowEncryMidWare {

    public static final int ERROR_NO_TEXT = 1;
    public static final int ERROR_NO_TIMESTAMP = 2;
    public static final int ERROR_ENCRYPT_TYPE = 3;
    public static final int ERROR_NO_PLATFORM = 4;

    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static KeyPair testKeyPair;

    /** Replaces the static initializer: there is no native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String stringFromJNI() {
        return "EncryMidWare";
    }

    @Implementation
    protected int encryMidWare(CipherRequest request) {
        if (request.text == null || request.text.isEmpty()) {
            return ERROR_NO_TEXT;
        }
        if (request.timeStamp == null || request.timeStamp.isEmpty()) {
            return ERROR_NO_TIMESTAMP;
        }
        String result;
        if (request.encryptType == 4) {
            result = request.timeStamp + "|" + request.text;
        } else if (request.encryptType == 0) {
            if (request.applicationPlatform == null || request.applicationPlatform.isEmpty()) {
                return ERROR_NO_PLATFORM;
            }
            result = request.applicationPlatform + "|" + request.timeStamp + "|" + request.text;
        } else {
            return ERROR_ENCRYPT_TYPE;
        }
        if (request.textEncryFlag == 1) {
            request.cipheredText = result;
        }
        return 0;
    }

    @Implementation
    protected String testRSAEncry(String ciphertxt) {
        if (ciphertxt == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, testKeyPair().getPublic());
            byte[] encrypted = cipher.doFinal(ciphertxt.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Implementation
    protected String testRSADecry(String params) {
        if (params == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, testKeyPair().getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(params));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Implementation
    protected int isSimpleHankou(String str) {
        if (str == null || str.length() < 2) {
            return 0;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < str.length(); i++) {
            int diff = str.charAt(i) - str.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down ? 1 : 0;
    }

    private static synchronized KeyPair testKeyPair() throws GeneralSecurityException {
        if (testKeyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            testKeyPair = generator.generateKeyPair();
        }
        return testKeyPair;
    }
}
