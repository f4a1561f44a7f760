/*
 * Asks for the weather page named in the reply's WeatherUrl field, and does nothing when that
 * field is empty or the request fails.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class WeatherCallback implements ResponseCallback {

    final PersonalFragment fragment;

    WeatherCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        String weatherUrl = JsonUtil.getString(json, "WeatherUrl");
        if (!CommonUtil.isEmpty(weatherUrl)) {
            fragment.requestPage(weatherUrl);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
