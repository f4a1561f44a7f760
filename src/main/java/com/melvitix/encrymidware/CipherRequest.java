package com.melvitix.encrymidware;

/**
 * 安全中间件（本地库 EncryMidWare）的请求参数，字段由本地代码按名读写。
 */
public class CipherRequest {

    /** 加密方式：4 为密码，0 为用户ID */
    public int encryptType;

    /** 1 表示加密结果写回 cipheredText */
    public int textEncryFlag;

    /** 用户平台编码（Platform.code） */
    public String applicationPlatform;

    /** RSA 加密后的内容 */
    public String text;

    /** 时间戳 */
    public String timeStamp;

    /** 出参：中间件加密后的内容 */
    public String cipheredText;
}
