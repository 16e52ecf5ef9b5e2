package com.brinerix.sdk.listener;

import com.brinerix.sdk.common.error.SdkError;

/**
 * 媒体视频广告回调
 */
public interface BeesVideoAdListener {

    /**
     * Called when the ad is clicked.
     */
    void onAdClicked();

    /**
     * Called when the ad could not be displayed.
     * @param error The {@link SdkError}.
     */
    void onAdDisplayFailed(SdkError error);

    /**
     * Called when the ad is displayed.
     */
    void onAdDisplayed();

    /**
     * Called when the ad is hidden.
     */
    void onAdHidden();

    /**
     * Called when the ad could not be loaded.
     * @param error The {@link SdkError}.
     */
    void onAdLoadFailed(SdkError error);

    /**
     * Called when the ad is loaded.
     * @param zoneId names the ad that was loaded.
     */
    void onAdLoadSuccess(String zoneId);

    /**
     * Called when the ad is paused.
     */
    void onAdPause();

    /**
     * Reports playback progress.
     */
    void onAdProgress(long currentTime, long duration);

    /**
     * Called when the ad resumes after a pause.
     */
    void onAdResume();

    /**
     * Called when the ad is skipped.
     */
    void onAdSkip();

    /**
     * Called when the ad is tapped.
     */
    void onAdTapped();

    /**
     * Called when the ad video has completed.
     */
    void onAdVideoCompleted();

    /**
     * Called when the ad video starts playing.
     */
    void onAdVideoStarted();

    /**
     * Called when the content is paused, e.g. while a full-screen ad is shown.
     */
    void onContentPause();

    /**
     * Called when the content resumes after a pause.
     */
    void onContentResume();
}
