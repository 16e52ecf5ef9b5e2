package com.brinerix.sdk.common.listener;

/**
 * 视频广告内部事件回调
 */
public interface BeesVideoAdEventListener {

    /**
     * 事件回调; the payload is untyped, receivers check its type before use.
     * @param data Object
     */
    void onEvent(Object data);
}
