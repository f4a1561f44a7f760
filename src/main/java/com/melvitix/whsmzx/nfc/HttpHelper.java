/*
 * Builds Apache HttpClient instances and runs each request task on its own new thread, wrapped in
 * a FutureTask. Each public method then blocks on get(), so the caller waits for the result even
 * though the I/O runs elsewhere. An exception thrown by a task reaches the caller wrapped in an
 * ExecutionException.
 */
package com.melvitix.whsmzx.nfc;

import java.util.Map;
import java.util.concurrent.FutureTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpHelper {
    static HttpClient createHttpClient() {
        BasicHttpParams defaultHttpParams = new BasicHttpParams();
        // 10000 ms to connect and 20000 ms between reads; the body and form-post tasks use these
        // values.
        HttpConnectionParams.setConnectionTimeout(defaultHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(defaultHttpParams, 20000);
        return new DefaultHttpClient(defaultHttpParams);
    }

    static HttpClient createHttpClientWithTimeouts(int connectTimeout, int socketTimeout) {
        HttpClient client = new DefaultHttpClient();
        // These string keys are the same parameters that HttpConnectionParams sets as connection
        // and socket timeouts, so both builders configure the same settings.
        client.getParams().setParameter("http.connection.timeout", Integer.valueOf(connectTimeout));
        client.getParams().setParameter("http.socket.timeout", Integer.valueOf(socketTimeout));
        return client;
    }

    public static String fetchUrl(String url) throws Exception {
        GetBodyTask callable = new GetBodyTask(url);
        FutureTask task = new FutureTask(callable);
        Thread thread = new Thread(task);
        thread.start();
        // get() has no time limit of its own, so the wait is bounded only by the client's
        // timeouts.
        return (String) task.get();
    }

    public static String fetchUrlWithTimeouts(String url, int connectTimeout, int socketTimeout) throws Exception {
        GetBodyWithTimeoutsTask callable = new GetBodyWithTimeoutsTask(url, connectTimeout, socketTimeout);
        FutureTask task = new FutureTask(callable);
        Thread thread = new Thread(task);
        thread.start();
        return (String) task.get();
    }

    /**
     * Returns the status code as text, for example "200", rather than a body.
     */
    public static String fetchStatusCode(String url, int connectTimeout, int socketTimeout) throws Exception {
        GetStatusCodeTask callable = new GetStatusCodeTask(url, connectTimeout, socketTimeout);
        FutureTask task = new FutureTask(callable);
        Thread thread = new Thread(task);
        thread.start();
        return (String) task.get();
    }

    /**
     * The map is sent as a UTF-8 form body, and the reply body comes back on status 200 and null
     * otherwise.
     */
    public static String postForm(String url, Map<String, String> params) throws Exception {
        PostFormBodyTask callable = new PostFormBodyTask(url, params);
        FutureTask task = new FutureTask(callable);
        Thread thread = new Thread(task);
        thread.start();
        return (String) task.get();
    }
}
