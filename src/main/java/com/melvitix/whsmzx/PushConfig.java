/*
 * Groups push-related constants; the nested class holds the permission name string used for the
 * push SDK's service.
 */
package com.melvitix.whsmzx;

public final class PushConfig {

    /**
     * 个推 SDK 的权限常量。
     */
    public static final class PushPermission {
        /**
         * 个推服务权限。
         */
        public static final String getuiServicePermission =
                "getui.permission.GetuiService.com.csii.whsmzx";
    }
}
