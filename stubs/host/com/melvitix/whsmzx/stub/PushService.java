package com.melvitix.whsmzx.stub;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the push service and the push SDK's delivery (com.igexin), which contact no service
 * here: the bank pushes "AP|<CifNo>|<text>" to each device that SavePushToken.do registered for the
 * customer, enciphered for that device (AES/ECB/PKCS5, key the MD5 of its client id, Base64), and the
 * SDK hands it to the app as its broadcast (action 10001, byte[] payload).
 */
public final class PushService {

    /** The SDK's broadcast action for this app (the manifest's receiver). */
    public static final String ACTION = "com.igexin.sdk.action.com.melvitix.whsmzx";

    private PushService() {
    }

    /** A new personal message for the user, pushed to each of their registered devices. */
    public static void push(Context app, BackendServer server, String loginId, String title, String content) {
        BackendStore.User u = server.store().user(loginId);
        MessageEndpoints.add(u, title, content);
        for (JSONObject device : u.pushDevices.values()) {
            send(app, device.optString("PushDeviceToken"), "AP|" + u.cifNo() + "|" + content);
        }
    }

    /** Text enciphered for the device with this client id, delivered to the app. */
    public static void send(Context app, String clientId, String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(clientId.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            deliver(app, Base64.getEncoder().encode(sealed));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's broadcast with a payload as it came. */
    public static void deliver(Context app, byte[] payload) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload);
        app.sendBroadcast(intent);
    }
}
