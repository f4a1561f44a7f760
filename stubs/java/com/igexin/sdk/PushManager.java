/*
 * Stand-in for the push SDK's PushManager (com.igexin.sdk), which no package registry serves.
 * Written for this app from its call sites only. It connects to no push service: initialize()
 * registers this installation and gives it a client id that is derived from the device and the
 * app, so it stays the same across starts (as a push client id does); messages reach the app
 * only through its own receiver.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

    private static PushManager instance;

    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Registers this installation; the client id is known from here on. */
    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = deriveClientId(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /** The client id of this installation, or null before initialize(). */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** 32 hex digits: MD5 of the device id (ANDROID_ID, or the build fingerprint) and the package. */
    private static String deriveClientId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Build.FINGERPRINT;
        }
        String source = deviceId + ":" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
