/*
 * Three hooks that receive untyped Object payloads for settings and for the ads request.
 */
package com.tellevo.ads.common.listener;

public interface OnVideoAdSettingsCallback {
  void onImaSdkSettings(Object data);

  void onRenderingSettings(Object data);

  void onAdsRequest(Object data);
}
