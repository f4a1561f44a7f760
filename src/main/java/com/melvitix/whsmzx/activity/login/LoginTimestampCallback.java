/*
 * Passes the content string returned by an ApiRequests content request to LoginActivity.login
 * without change.
 */
package com.melvitix.whsmzx.activity.login;

import com.melvitix.whsmzx.http.ApiRequests;

class LoginTimestampCallback implements ApiRequests.ContentCallback {
    final LoginActivity activity;

    LoginTimestampCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
        activity.login(content);
    }
}
