/*
 * Encrypts a plaintext value in two stages: a Java-side RSA step with a fixed key string, then a
 * native call that reads a CipherRequest and writes its result back into that same request. The
 * object is a lazily created singleton, and loading the class loads the native library. Both
 * public methods return the native ciphertext on success and the native status code as text
 * otherwise.
 */
package com.melvitix.encrymidware;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.Platform;

public class EncryMidWare {

    private static EncryMidWare mInstance = null;

    static {
        // Runs once at class initialization; if the library cannot be found, the JVM throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("EncryMidWare");
    }

    private EncryMidWare() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on later calls.
     */
    public static EncryMidWare getInstance() {
        if (mInstance == null) {
            mInstance = new EncryMidWare();
        }
        return mInstance;
    }

    /**
     * 获取密码
     * 传入密码获取加密后的密码
     *
     * @param txt 明文密码
     * @return 密文密码，失败时返回错误码
     */
    public String getPassword(String txt) {
        //RSA格式加密
        String ciphertxt = RsaCipher.encrypt(txt,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCl+1VwPmkvqgJ7AlyLqGVDeSoT\nQb3keu0izciuGr1fWtQboXSXMLfXwmBOkgBWZxQoUnFQvZdwo5oUc84g2W1wVKVR\nPPDIuxM0l5d9op+S7xiOdvUop9c0mm7F7JANeyrD0kdROkIqGAdLlUlQY3YJ+NkC\nAz/HXOp8V30byd6F3QIDAQAB");
        //构建安全中间件参数

        CipherRequest crequest = new CipherRequest();
        // 加密方式
        crequest.encryptType = 4;
        // 加密后的内容是否出参
        crequest.textEncryFlag = 1;
        // 密文内容
        crequest.text = ciphertxt;
        // 时间戳
        String timeStamp = AppConfig.timePrefix+System.currentTimeMillis();
        if (timeStamp == null) {
            return null;
        }
        crequest.timeStamp = timeStamp;

        // A zero status means the result is read from cipheredText on the request; any other value
        // is returned as its decimal text, for example -2 becomes "-2".
        int ret = encryMidWare(crequest);
        if (0 == ret) return crequest.cipheredText;
        else
            return ret + "";
    }

    /**
     * 获取用户的加密ID
     * 传入userID获取加密后的userID
     *
     * @param txt       明文用户ID
     * @param timeStamp 时间戳
     * @return 密文用户ID，失败时返回错误码
     */
    public String getEditUserId(String txt, String timeStamp) {
        //RSA格式加密
        String ciphertxt = RsaCipher.encrypt(txt,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCl+1VwPmkvqgJ7AlyLqGVDeSoT\nQb3keu0izciuGr1fWtQboXSXMLfXwmBOkgBWZxQoUnFQvZdwo5oUc84g2W1wVKVR\nPPDIuxM0l5d9op+S7xiOdvUop9c0mm7F7JANeyrD0kdROkIqGAdLlUlQY3YJ+NkC\nAz/HXOp8V30byd6F3QIDAQAB");
        //构建安全中间件参数
        CipherRequest crequest = new CipherRequest();
        // 加密方式
        crequest.encryptType = 0;
        // 加密后的内容是否出参
        crequest.textEncryFlag = 1;
        // 用户平台编码
        crequest.applicationPlatform = Platform.code;
        // 密文内容
        crequest.text = ciphertxt;
        // 时间戳
        // A null timeStamp returns null before the native call is made.
        if (timeStamp == null) {
            return null;
        }
        crequest.timeStamp = timeStamp;

        // Same request flow as getPassword, but with encryptType 0 and the platform code set, and
        // the caller supplies the timestamp instead of it being built from AppConfig.timePrefix
        // and the clock.
        int ret = encryMidWare(crequest);
        if (0 == ret) return crequest.cipheredText;
        else
            return ret + "";
    }

    public native String stringFromJNI();

    public native int encryMidWare(CipherRequest request);

    public native String testRSAEncry(String ciphertxt);

    public native String testRSADecry(String params);

    public native int isSimpleHankou(String str);
}
