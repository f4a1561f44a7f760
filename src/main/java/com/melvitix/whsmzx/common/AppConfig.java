package com.melvitix.whsmzx.common;

import org.json.JSONObject;

/**
 * 全局配置与运行时共享的状态（进程内静态变量）。
 */
public class AppConfig {

    // ---------------------------------------------------------------- 配置

    /**
     * 调试模式：打印请求与返回报文（ApiRequests.log）。由系统属性 whsmzx.debug 打开。
     */
    public static boolean debugMode = Boolean.getBoolean("whsmzx.debug");

    /**
     * 推送渠道（个推），随 SavePushToken.do 上送。
     */
    public static String pushType = "GETUI";

    /**
     * 安全中间件时间戳的前缀，后接客户端当前毫秒数。
     */
    public static String timePrefix = "";

    /**
     * 人脸识别时是否录像。
     */
    public static boolean recordVideo = false;

    // ---------------------------------------------------------------- 启动

    /**
     * 收起启动页加载框后是否接着初始化数据。
     */
    public static boolean initAfterLoadingHidden = false;

    /** 插件包正在复制 */
    public static boolean apiJarCopying = false;

    /** 插件包已复制完成 */
    public static boolean apiJarReady = false;

    // ---------------------------------------------------------------- 用户

    /** 登录用户名（登录返回的 UserName） */
    public static String userName;

    /** 用户头像图片名（登录返回的 UserImgName，换头像后更新） */
    public static String userImgName;

    /** 上次登录设备（登录返回的 PhoneDeviceName） */
    public static String lastLoginDevice;

    /** 上次登录时间（登录返回的 AccessDate） */
    public static String lastLoginTime;

    /** 本机是否已开启手势密码登录 */
    public static boolean patternLockEnabled = false;

    /** 首页需要刷新 */
    public static boolean needRefresh = false;

    /** 待裁剪的头像图片（JPEG 字节），交给裁剪页 */
    public static byte[] cropImageBytes;

    // ---------------------------------------------------------------- 网页与消息

    /** 交给网页的用户信息 */
    public static JSONObject userInfo;

    /** 交给网页的账户信息 */
    public static JSONObject accountInfo;

    /** 交给网页的签约信息 */
    public static JSONObject signInfo;

    /** 网页分享带回的数据 */
    public static String actionData = "";

    /** 消息中心显示的消息范围 */
    public static String msgScope;
}
