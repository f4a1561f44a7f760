/*
 * Callable that POSTs a map of parameters as a UTF-8 URL-encoded form through HttpHelper's default
 * client, and returns the body on status 200 and null otherwise.
 */
package com.melvitix.whsmzx.nfc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class PostFormBodyTask implements Callable {
    private final String url;
    /**
     * Keys and values are cast to String when the pairs are built, so any other type fails with a
     * ClassCastException.
     */
    private final Map params;

    PostFormBodyTask(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public Object call() throws Exception {
        return this.fetchPostBody();
    }

    public String fetchPostBody() throws Exception {
        HttpPost post = new HttpPost(this.url);
        ArrayList pairs = new ArrayList();
        // Fields go out in the map's own iteration order.
        Iterator keys = this.params.keySet().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            BasicNameValuePair pair = new BasicNameValuePair(key, (String)this.params.get(key));
            pairs.add(pair);
        }

        // In this encoding a space becomes "+", and non-ASCII characters become percent-encoded
        // UTF-8 bytes.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
        post.setEntity(entity);
        HttpResponse response = HttpHelper.createHttpClient().execute(post);
        StatusLine statusLine = response.getStatusLine();
        if(statusLine.getStatusCode() == 200) {
            return EntityUtils.toString(response.getEntity());
        } else {
            return null;
        }
    }
}
