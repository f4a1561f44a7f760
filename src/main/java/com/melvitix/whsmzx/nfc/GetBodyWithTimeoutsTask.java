/*
 * Callable like the plain GET task, but it builds a client with caller-supplied connect and socket
 * timeouts. It returns the body on status 200 and null otherwise.
 */
package com.melvitix.whsmzx.nfc;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class GetBodyWithTimeoutsTask implements Callable {
    private final String url;
    /**
     * Timeouts are in milliseconds, as HttpClient's timeout parameters expect.
     */
    private final int connectTimeout;
    private final int readTimeout;

    GetBodyWithTimeoutsTask(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public Object call() throws Exception {
        return this.fetchBody();
    }

    public String fetchBody() throws Exception {
        HttpGet get = new HttpGet(this.url);
        // A new client is made for every call, so the timeouts apply only to this request.
        HttpResponse response = HttpHelper.createHttpClientWithTimeouts(this.connectTimeout, this.readTimeout).execute(get);
        StatusLine statusLine = response.getStatusLine();
        // Network and I/O errors are not caught here; they leave through call() as exceptions.
        if(statusLine.getStatusCode() == 200) {
            return EntityUtils.toString(response.getEntity());
        } else {
            return null;
        }
    }
}
