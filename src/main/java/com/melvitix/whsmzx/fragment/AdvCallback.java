/*
 * Turns the ad list reply into banner pages. onSuccess walks the "List" array once, recording each
 * AdvName in mapList and building a FadeImageView tagged with the item's JSON for AdClickListener.
 * It requests each view's image and appends the view to fadeImageList, then redraws the dots, sets
 * the pager adapter and schedules the first auto-scroll. onFailure empties the banner list and
 * redraws the pager and dots to match.
 */
package com.melvitix.whsmzx.fragment;

import android.widget.ImageView;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.widget.FadeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AdvCallback implements ResponseCallback {

    final PersonalFragment fragment;

    AdvCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        JSONArray array = JsonUtil.getJSONArray(json, "List");
        // mapList is replaced on each reply, while fadeImageList is only appended to here.
        fragment.mapList = new ArrayList<Map<String, Object>>();
        // advCount is static, so it is shared by all PersonalFragment instances.
        PersonalFragment.advCount = array.length();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtil.getJSONObject(array, i);
            Map<String, Object> map = new HashMap<String, Object>();
            String advName = JsonUtil.getString(object, "AdvName");
            map.put("AdvName", advName);
            fragment.mapList.add(map);

            FadeImageView view = new FadeImageView(
                    fragment.getHostActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setClickable(false);
            view.setTag(object.toString());
            // Entries 1 and 2 are also kept on the fragment. With fewer than three items,
            // thirdAdvJson keeps its previous value.
            if (i == 2) {
                fragment.thirdAdvJson = object.toString();
            } else if (i == 1) {
                fragment.secondAdvJson = object
                        .toString();
            }
            view.setOnClickListener(new AdClickListener(this));
            fragment.requestAdvImage(view, advName, "1");
            fragment.fadeImageList.add(view);
        }
        // Dots follow fadeImageList's size, so they are created only after the loop has added
        // every view.
        PersonalFragment.callCreateDots(fragment, fragment.fadeImageList.size());
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        // 启动自动滚动
        fragment.autoScrollHandler.sendEmptyMessageDelayed(
                PersonalFragment.MSG_AUTO_SCROLL, 5000);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // The null check skips the reset when no list exists yet; an emptied list gives zero dots.
        if (fragment.fadeImageList != null) {
            fragment.fadeImageList.clear();
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
            PersonalFragment.callCreateDots(fragment, fragment.fadeImageList.size());
        }
    }
}
