/*
 * Supplies a device identifier and readable device descriptions from the platform; when ANDROID_ID
 * is blank the identifier falls back to a random value stored through PrefUtil, so it stays the
 * same across launches.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 本机信息：设备标识、型号。
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        // Keeps the application context so a passed-in Activity is not held by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * 设备标识：ANDROID_ID；取不到时用首次生成并保存在偏好中的 UUID。
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!CommonUtil.isBlank(id)) {
            return id;
        }
        id = PrefUtil.getString(context, "device_uuid", "");
        if (CommonUtil.isEmpty(id)) {
            // Generated only when ANDROID_ID is blank and nothing was stored yet; removing the
            // dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            PrefUtil.putString(context, "device_uuid", id);
        }
        return id;
    }

    /** 设备名称（厂商 型号） */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 设备详情（厂商 型号 系统版本） */
    public String getDeviceDetail() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
