package com.melvitix.whsmzx.http;

import org.json.JSONObject;

/**
 * NetworkRequestTask 的结果回调。
 */
public interface ResponseCallback {

    /**
     * 请求成功（_RejCode 为空或 "000000"），data 为整个返回报文。
     */
    void onSuccess(JSONObject data);

    /**
     * 服务器拒绝（_RejCode 及 _RejMsg），或少数交易的通讯失败（HTTP 状态码）。
     */
    void onFailure(String code, String message);
}
