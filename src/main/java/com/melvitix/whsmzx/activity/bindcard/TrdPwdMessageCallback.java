/*
 * Hands the string from an ApiRequests content request unchanged to openAccount on the
 * trade-password activity, which is this callback's only action.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class TrdPwdMessageCallback implements ApiRequests.ContentCallback {

    /** 关联Activity实例 */
    final BindCardTrdPwdActivity activity;

    TrdPwdMessageCallback(BindCardTrdPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
        activity.openAccount(content);
    }

}
