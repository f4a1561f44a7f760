package com.melvitix.whsmzx.http;

/**
 * 服务器平台参数。
 */
public class Platform {

    /**
     * 交易地址前缀，每个 "xxx.do" 都拼在其后，须以 "/" 结尾。由系统属性 whsmzx.baseUrl 设定，
     * 默认指向本机的后台替身服务。
     */
    public static String baseUrl = System.getProperty("whsmzx.baseUrl", "http://127.0.0.1:8686/");

    /**
     * 最近一次返回的 Set-Cookie 原文（含属性）。
     */
    public static String sessionCookie;

    /**
     * 用户平台编码，随加密用户ID交给安全中间件；与每个请求上送的 _ChannelId 相同。
     */
    public static String code = "PMBS";
}
