/*
 * Turns the promotion list reply into string maps, one per entry, holding its title, summary,
 * update date and sequence, and stores them as the fragment's promotionList. The promotion timer
 * starts only when more than one entry arrived. Failures are ignored, which leaves promotionList
 * as it was.
 */
package com.melvitix.whsmzx.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

class PromotionListCallback implements ResponseCallback {
    final PersonalFragment fragment;

    PromotionListCallback(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(JSONObject json) {
        JSONArray jsonArray = JsonUtil.getJSONArray(json, "List");
        // On each success a new list replaces the old one rather than being appended to.
        fragment.promotionList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject promotion = JsonUtil.getJSONObject(jsonArray, i);

            String promotionTitle = JsonUtil.getString(promotion, "PromotionTitle");

            Map<String, String> map = new HashMap<>();
            map.put("PromotionTitle", promotionTitle);
            map.put("Summary", JsonUtil.getString(promotion, "Summary"));
            map.put("UpdateDate", JsonUtil.getString(promotion, "UpdateDate"));
            map.put("PromotionSeq", JsonUtil.getString(promotion, "PromotionSeq"));

            fragment.promotionList.add(map);
        }

        // For example, 3 entries start the timer, while 0 or 1 entries do not.
        if (fragment.promotionList.size() > 1) {
            fragment.startPromotionTimer();
        } else if (fragment.promotionList.size() == 1) {
            // 只有一条促销时不启动定时器
        }
    }

    @Override
    public void onFailure(final String errorCode, final String errorMessage) {

    }
}
