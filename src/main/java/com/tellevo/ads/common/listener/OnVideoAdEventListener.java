package com.tellevo.ads.common.listener;

/**
 * The payload is untyped; receivers check its type before use.
 */
public interface OnVideoAdEventListener {
    /**
     * 事件回调
     * @param data Object
     */
    void onEvent(Object data);
}
