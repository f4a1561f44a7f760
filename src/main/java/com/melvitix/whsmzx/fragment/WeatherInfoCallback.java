/*
 * Fills the weather, temperature and pollution texts from the first entry of the reply's f.f1
 * array, mapping codes to names through AgentTypeMap.WEATHER_NAMES.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherInfoCallback implements ResponseCallback {

    final PersonalFragment fragment;

    WeatherInfoCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        JSONObject fObject = JsonUtil.getJSONObject(json, "f");
        JSONArray f1Array = JsonUtil.getJSONArray(fObject, "f1");
        JSONObject f1 = JsonUtil.getJSONObject(f1Array, 0);
        String fa = JsonUtil.getString(f1, "fa");
        String fb = JsonUtil.getString(f1, "fb");
        String fc = JsonUtil.getString(f1, "fc");
        String fd = JsonUtil.getString(f1, "fd");
        String fg = JsonUtil.getString(f1, "fg");
        String fh = JsonUtil.getString(f1, "fh");
        // Each pair writes the same view, so the second value wins when both apply: fa then fb for
        // weather, fc then fd for temperature, fg then fh for pollution.
        if (!CommonUtil.isEmpty(fa) && !"0".equals(fa)) {
            fragment.weatherText.setText(AgentTypeMap.WEATHER_NAMES.get(fa));
        }
        if (!CommonUtil.isEmpty(fb) && !"0".equals(fb)) {
            fragment.weatherText.setText(AgentTypeMap.WEATHER_NAMES.get(fb));
        }
        if (!CommonUtil.isEmpty(fc) && !"0".equals(fc)) {
            fragment.temperatureText.setText(fc + "°C");
        }
        // With fc "12" and fd "5" the text ends as "5°C"; "0" and empty values are skipped, so fc
        // "12" with fd "0" stays "12°C".
        if (!CommonUtil.isEmpty(fd) && !"0".equals(fd)) {
            fragment.temperatureText.setText(fd + "°C");
        }
        // Unlike the pairs above, "0" is accepted here and looked up like any other code.
        if (!CommonUtil.isEmpty(fg)) {
            fragment.pollutionText.setText(AgentTypeMap.WEATHER_NAMES.get(fg));
        }
        if (!CommonUtil.isEmpty(fh)) {
            fragment.pollutionText.setText(AgentTypeMap.WEATHER_NAMES.get(fh));
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
