/*
 * Forwards the string from an ApiRequests content request unchanged to registerAccount on the
 * first-login bind activity, and does nothing else with it.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class FirstLoginMessageCallback implements ApiRequests.ContentCallback {

    /** 关联Activity实例 */
    final BindCardFirstLoginActivity activity;

    FirstLoginMessageCallback(BindCardFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
        activity.registerAccount(content);
    }

}
