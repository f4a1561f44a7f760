/*
 * Runs NetworkRequestTask from a plain resumed Activity against a BackendServer built with port 0,
 * and checks each outcome. A reply reaches onSuccess. A server refusal reaches onFailure with its
 * code, alongside an alert showing the same message. A stopped server gives only the network-error
 * alert, with no callback. The file also checks cookie text from a bare Set-Cookie header and a
 * task cancelled before it runs. Recorder keeps what the task hands its callback, and its
 * answered() is the condition that AppDriver.runUntil polls. tearDown finishes pending requests
 * before stopping the server.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request layer against the backend stand-in: a success, a refusal, a failed connection. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTaskTest {

    private BackendServer server;
    private Activity activity;

    /** Records what the task hands its callback. */
    static class Recorder implements ResponseCallback {
        /**
         * Set only by onSuccess; it stays null when the task fails.
         */
        JSONObject data;
        /**
         * Set together with message by onFailure, so testing code alone is enough to tell that a
         * failure arrived.
         */
        String code;
        String message;

        @Override
        public void onSuccess(JSONObject data) {
            this.data = data;
        }

        @Override
        public void onFailure(String code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * True after either callback, which lets a test wait for any outcome and then check which
         * one it was.
         */
        boolean answered() {
            return data != null || code != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.freshProcess();
        server = new BackendServer(0).start();
        Platform.baseUrl = server.getBaseUrl();
        // A set-up Activity is used as the task's context, because dialogs shown by the task need
        // a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        server.stop();
    }

    @Test
    public void successReachesOnSuccessWithTheReply() {
        Recorder recorder = new Recorder();
        new NetworkRequestTask(activity, "Timestamp.do", new JSONObject(), recorder).execute();
        assertTrue(AppDriver.runUntil(recorder::answered, 10000));
        assertNull(recorder.code);
        // A successful reply must carry a non-empty "Content" string in the data passed to
        // onSuccess.
        assertFalse(JsonUtil.getString(recorder.data, "Content").isEmpty());
    }

    @Test
    public void rejectionIsShownWithTheServersMessage() throws Exception {
        Recorder recorder = new Recorder();
        // An unknown LoginId makes the server refuse with the code checked below.
        JSONObject params = new JSONObject().put("LoginId", "nobody");
        new NetworkRequestTask(activity, "nloginPre.do", params, recorder).execute();
        assertTrue(AppDriver.runUntil(recorder::answered, 10000));
        assertEquals("validation.user.notexist", recorder.code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The alert the task shows and the message passed to onFailure must be the same text.
        assertEquals(recorder.message, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void failedConnectionShowsTheNetworkErrorOnly() {
        // The server is stopped before the request, so the connection fails instead of returning a
        // reply.
        server.stop();
        Recorder recorder = new Recorder();
        new NetworkRequestTask(activity, "Timestamp.do", new JSONObject(), recorder).execute();
        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
        assertEquals("通讯异常，请稍后再试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On a failed connection only the alert appears, and neither callback is called.
        assertFalse(recorder.answered());
    }

    @Test
    public void aCookieWithoutAttributesIsKept() {
        HttpResponse reply = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        reply.addHeader("Set-Cookie", "JSESSIONID=ab12");
        // A cookie with no attributes still comes back as "name=value;" with a trailing semicolon.
        assertEquals("JSESSIONID=ab12;", NetworkRequestTask.saveCookies(reply));
    }

    @Test
    public void aTaskCancelledBeforeItsRequestEndsQuietly() {
        Recorder recorder = new Recorder();
        // cancel(true) is called without execute(), and idling the main looper then runs any
        // posted work.
        new NetworkRequestTask(activity, "Timestamp.do", new JSONObject(), recorder).cancel(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.answered());
    }
}
