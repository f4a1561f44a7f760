/*
 * Callable that sends a GET with the given timeouts and returns only the HTTP status code, as a
 * decimal string, for any status.
 */
package com.melvitix.whsmzx.nfc;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

class GetStatusCodeTask implements Callable {
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;

    GetStatusCodeTask(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public Object call() throws Exception {
        return this.fetchStatusCode();
    }

    public String fetchStatusCode() throws Exception {
        HttpGet get = new HttpGet(this.url);
        HttpResponse response = HttpHelper.createHttpClientWithTimeouts(this.connectTimeout, this.readTimeout).execute(get);
        StatusLine statusLine = response.getStatusLine();
        // For example, a 404 reply yields "404". The body is never read, and connection failures
        // are thrown rather than turned into a code.
        return statusLine.getStatusCode() + "";
    }
}
