package com.tellevo.ads.common.network;

/**
 * 请求回调
 */
public interface Callback {

    /**
     * 请求成功
     * @param data 广告服务器返回的数据为 JSON 格式的字符串
     */
    void onSuccess(String data);

    /**
     * 请求失败
     * @param errMsg 基本为失败的描述信息
     */
    void onError(String errMsg);

}
