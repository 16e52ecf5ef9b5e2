package com.tellevo.ads.core.ad.listener;

import com.tellevo.ads.common.error.SdkError;

/**
 * OnVideoAdListener - Chứa các phương thức callback được gọi cho các loại video
 */
public interface OnVideoAdListener {

    /**
     * Phương thức được gọi khi quảng cáo được nhấp vào.
     */
    void onAdClicked();

    /**
     * Phương thức được gọi khi quảng cáo không hiển thị được.
     *
     * @param error {@link SdkError }
     */
    void onAdDisplayFailed(SdkError error);

    /**
     * Phương thức được gọi khi quảng cáo được hiển thị.
     */
    void onAdDisplayed();

    /**
     * Phương thức được gọi khi quảng cáo bị ẩn.
     */
    void onAdHidden();

    /**
     * Phương thức được gọi khi quảng cáo không được tải.
     *
     * @param error {@link SdkError }
     */
    void onAdLoadFailed(SdkError error);

    /**
     * Phương thức được gọi khi quảng cáo được tải.
     *
     * @param zoneId xác định quảng cáo nào được tải.
     */
    void onAdLoadSuccess(String zoneId);

    /**
     * Counterpart of onAdResume, which is called when the ad continues after this pause.
     */
    void onAdPause();

    /**
     * Reports progress as two counts, with no unit or range given here. A receiver computing a
     * fraction such as current / total should guard against total being 0.
     */
    void onAdProgress(long current, long total);

    /**
     * Phương thức được gọi khi quảng cáo tiếp tục sau khi bị tạm dừng.
     */
    void onAdResume();

    /**
     * Phương thức được gọi khi quảng cáo bị bỏ qua.
     */
    void onAdSkip();

    /**
     * Phương thức được gọi khi quảng cáo được chạm vào.
     */
    void onAdTapped();

    /**
     * Phương thức được gọi khi quảng cáo kết thúc video.
     */
    void onAdVideoCompleted();

    /**
     * Phương thức được gọi khi quảng cáo bắt đầu phát video.
     */
    void onAdVideoStarted();

    /**
     * Phương thức được gọi khi nội dung tạm dừng, ví dụ như khi quảng cáo toàn màn hình được hiển thị.
     */
    void onContentPause();

    /**
     * Phương thức được gọi khi nội dung tiếp tục sau khi nội dung bị tạm dừng.
     */
    void onContentResume();


}
