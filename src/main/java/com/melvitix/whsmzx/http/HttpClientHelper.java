/*
 * Builds one pooled Apache HttpClient on first use, shares it with every caller and runs blocking
 * POSTs through it. The client keeps no cookies and does not resend a request after an I/O
 * failure, so session handling stays with the caller.
 */
package com.melvitix.whsmzx.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 共用的 HTTP 客户端：同步执行请求（在后台线程调用），连接超时 10 秒，读取超时 20 秒。
 * Cookie 由 NetworkRequestTask 自己管理，客户端不另存。
 */
public class HttpClientHelper {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int SOCKET_TIMEOUT = 20000;

    private static CloseableHttpClient httpClient;

    private static synchronized CloseableHttpClient getHttpClient() {
        if (httpClient == null) {
            // 后台地址为 http，只注册 http 连接
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .build();
            PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(registry);
            // At most 20 open connections overall and 10 to one host; a caller that waits longer
            // than CONNECT_TIMEOUT for a free connection gets an exception.
            connectionManager.setMaxTotal(20);
            connectionManager.setDefaultMaxPerRoute(10);
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(CONNECT_TIMEOUT)
                    .setConnectionRequestTimeout(CONNECT_TIMEOUT)
                    .setSocketTimeout(SOCKET_TIMEOUT)
                    .build();
            // Disabling retries keeps a POST that failed mid-flight from being sent a second time.
            httpClient = HttpClientBuilder.create()
                    .setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(requestConfig)
                    .disableCookieManagement()
                    .disableAutomaticRetries()
                    .build();
        }
        return httpClient;
    }

    /**
     * 执行请求并返回响应（阻塞）；连接失败、超时或请求被中止时抛出 IOException。
     */
    public static HttpResponse execute(Context context, HttpPost httpPost) throws IOException {
        // The caller must consume or close the response entity, or its connection stays leased and
        // the pool eventually runs dry.
        return getHttpClient().execute(httpPost);
    }
}
