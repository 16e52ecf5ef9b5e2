/*
 * Video ad lifecycle callbacks: display, pausing and resuming app content around the ad, playback
 * progress and state, and user clicks, taps and skips.
 */
package com.tellevo.ads.common.listener;

import com.tellevo.ads.common.error.SdkError;

public interface OnVideoAdListener {
  // 广告展示
  void onAdDisplayed();
  void onAdDisplayFailed(SdkError error);
  void onAdHidden();

  // 暂停应用内容
  void onContentPause();
  // 恢复应用内容
  void onContentResume();

  // 开始播放广告
  void onVideoAdStart();
  // 广告播放进度
  void onVideoAdProgress(long position, long duration);
  // 广告播放暂停
  void onVideoAdPause();
  // 广告播放继续
  void onVideoAdResume();
  // 广告播放完成
  void onVideoAdCompleted();
  // 点击广告
  void onVideoAdClicked();
  // 跳过广告
  void onVideoAdSkip();

  // 轻触广告
  void onVideoAdTapped();
}
