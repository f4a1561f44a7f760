/*
 * Turns the "List" array of a push-message history response into MyPushDetail beans, one per
 * entry, copying seven string fields each and keeping the array order.
 */
package com.melvitix.whsmzx.data;

import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

    public static List<MyPushDetail> parsePushDetails(JSONObject jsonObject) {
        List<MyPushDetail> pushHistories = null;
        try {
            // org.json's getJSONArray throws when "List" is missing or not an array, which lands
            // in the catch below and gives null.
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            pushHistories = new ArrayList<MyPushDetail>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                MyPushDetail pushHisDetail = new MyPushDetail();
                pushHisDetail.setTitle(JsonUtil.getString(entry, "Title"));
                pushHisDetail.setContent(JsonUtil.getString(entry, "Content"));
                pushHisDetail.setCreateTime(JsonUtil.getString(entry, "CreateTime"));
                pushHisDetail.setType(JsonUtil.getString(entry, "Type"));
                pushHisDetail.setData(JsonUtil.getString(entry, "Data"));
                pushHisDetail.setContentId(JsonUtil.getString(entry, "ContentId"));
                pushHisDetail.setMark(JsonUtil.getString(entry, "Mark"));

                pushHistories.add(pushHisDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null replaces any entries already parsed, so callers get either the full list or
            // null; an empty array gives an empty list.
            pushHistories = null;
        }
        return pushHistories;
    }
}
