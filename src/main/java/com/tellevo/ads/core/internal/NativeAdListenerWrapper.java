/*
 * Adapts the Google Mobile Ads native callbacks to an OnNativeAdListener, logging each event and
 * handing it on through TaskManager.runMainThread. Standard native ads are passed through as they
 * are. A custom-format ad carries only a cache id ("ba_app_cache_id"). parseCustomFormatAd runs on
 * a worker thread: it takes the matching payload out of NativeAdCache, decodes the JSON nested in
 * it into a NativeAdImpl, and registers a CacheTimeoutListener so a later expiry can reach the new
 * ad. notifyNativeLoaded then reports the ad, or "No fill." if nothing could be built.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.StringUtils;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;
import com.tellevo.ads.core.ad.nativead.NativeImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the AdListener for events and as both load listeners for a single
 * placement.
 */
public final class NativeAdListenerWrapper extends AdListener implements
    NativeAd.OnNativeAdLoadedListener,
    NativeCustomFormatAd.OnCustomFormatAdLoadedListener
{
    public final String placementId;
    public final OnNativeAdListener listener;

    public NativeAdListenerWrapper(String placementId, OnNativeAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * The event callbacks below only log and forward. Failures pass on the error message text, not
     * the LoadAdError object.
     */
    @Override
    public void onAdClicked() {
        AdsLog.dTag("Native", "Ad (%s) onAdClicked.", placementId);
        TaskManager.getInstance().runMainThread(listener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        AdsLog.dTag("Native", "Ad (%s) onAdClosed.", placementId);
        TaskManager.getInstance().runMainThread(listener::onAdClosed);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsLog.dTag("Native", "Ad (%s) onAdFailedToLoad: %s", placementId, loadAdError.getMessage());
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadFailure(loadAdError.getMessage()));
    }

    @Override
    public void onAdImpression() {
        AdsLog.dTag("Native", "Ad (%s) onAdImpression.", placementId);
        TaskManager.getInstance().runMainThread(listener::onAdImpression);
    }

    @Override
    public void onAdOpened() {
        AdsLog.dTag("Native", "Ad (%s) onAdOpened.", placementId);
        TaskManager.getInstance().runMainThread(listener::onAdOpened);
    }

    @Override
    public void onCustomFormatAdLoaded(final NativeCustomFormatAd nativeCustomFormatAd) {
        // JSON parsing is moved off the calling thread. The result comes back through
        // notifyNativeLoaded.
        TaskManager.getInstance().runWorkThread(() -> parseCustomFormatAd(nativeCustomFormatAd));
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
        AdsLog.dTag("Native", "Ad (%s) onNativeAdLoaded.", placementId);
        // Standard native ads skip the cache and parsing entirely.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadSuccess(nativeAd));
    }

    public void parseCustomFormatAd(NativeCustomFormatAd nativeCustomFormatAd) {
        AdsLog.dTag("Native", "Ad (%s) onCustomFormatAdLoaded.", placementId);
        // If the field is missing, String.valueOf turns the null into the text "null". That
        // matches no cache key, since keys begin with "wgt_", so the outcome is "No fill.".
        final CharSequence id = nativeCustomFormatAd.getText("ba_app_cache_id");
        AdsLog.dTag("Native", "onCustomFormatAdLoaded: %s", id);

        NativeAdImpl nativeAd = null;
        try {
            final String cacheId = String.valueOf(id);
            if (!StringUtils.isBlank(cacheId)) {
                final NativeAdCache cache = NativeAdCache.INSTANCE;
                // remove, not get, so each payload is consumed once. A second load with the same
                // id finds nothing and reports "No fill.".
                final String payload = cache.payloads.remove(cacheId);
                if (!StringUtils.isBlank(payload)) {
                    // The payload is JSON whose "adm" field is itself JSON text, so it is parsed
                    // twice. A missing "adm" throws JSONException and ends in "No fill.".
                    final JSONObject json = new JSONObject(payload);
                    String adm = json.getString("adm");
                    final JSONObject admJson = new JSONObject(adm);
                    final JSONObject nativeJson = admJson.optJSONObject("native");
                    // Without a "native" object, no ad is built, no listener is registered, and
                    // the load reports "No fill.".
                    if (nativeJson != null) {
                        // get assets
                        final JSONArray assets = nativeJson.getJSONArray("assets");

                        nativeAd = new NativeAdImpl();

                        // 注册cache过期监听器
                        final CacheTimeoutListener timeoutListener = new CacheTimeoutListener(nativeAd);
                        AdsLog.iTag("cache", "native id: %s, register timeout listener", cacheId);
                        // Registered under the same id that expireCache will be called with, so
                        // expiry clears this ad's registered view.
                        cache.timeoutListeners.put(cacheId, timeoutListener);

                        // 解析nativeAd和assets
                        for (int i = 0; i < assets.length(); i++) {
                            final JSONObject adJson = assets.getJSONObject(i);
                            if (adJson.has("title")) {
                                final JSONObject titleJson = adJson.getJSONObject("title");
                                if (titleJson.has("text")) {
                                    final String text = titleJson.getString("text");
                                    // A blank title is skipped without a warning. Only a missing
                                    // "text" field logs one.
                                    if (StringUtils.isNotBlank(text)) {
                                        final AdTitle title = new AdTitle(text);
                                        AdsLog.iTag("NativeAd", "addTitle: " + text);
                                        nativeAd.headlineAssets.add(title);
                                    }
                                } else {
                                    AdsLog.wTag("NativeAd", "Json title object doesn't have text field!");
                                }
                            }

                            if (adJson.has("data")) {
                                final JSONObject datajson = adJson.getJSONObject("data");
                                if (datajson.has("value")) {
                                    int type = 0;
                                    if (datajson.has("type")) {
                                        // type defaults to 0 when absent, and optInt also gives 0
                                        // when the value is not numeric.
                                        type = datajson.optInt("type");
                                    }
                                    String value = datajson.getString("value");
                                    final NativeAssetData data = new NativeAssetData(type, value);
                                    nativeAd.assets.add(data);
                                } else {
                                    AdsLog.wTag("NativeAd", "Json data object doesn't have type or value field");
                                }
                            }

                            if (adJson.has("img")) {
                                final JSONObject imageJson = adJson.getJSONObject("img");
                                if (imageJson.has("url")) {
                                    int type = 0;
                                    if (imageJson.has("type")) {
                                        // The image type chosen here decides below whether the
                                        // image becomes the icon (type 1) or the main image (type
                                        // 3).
                                        type = imageJson.optInt("type");
                                    }
                                    String url = imageJson.getString("url");
                                    final AdImage image = new AdImage(type, url);
                                    AdsLog.iTag("NativeAd", "addImage: " + url);
                                    nativeAd.imageAssets.add(image);
                                } else {
                                    AdsLog.wTag("NativeAd", "Json image object doesn't have url or type field");
                                }
                            }
                        }

                        if (nativeJson.has("link")) {
                            final JSONObject linkJson = nativeJson.getJSONObject("link");
                            if (linkJson.has("url")) {
                                String clickUrl = linkJson.getString("url");
                                if (StringUtils.isNotBlank(clickUrl)) {
                                    // The placeholder is replaced only when the outer payload has
                                    // "cpm". For example, cpm "1.25" turns "x?p=${AUCTION_PRICE}"
                                    // into "x?p=1.25". Otherwise the placeholder stays in the URL.
                                    if (clickUrl.contains("${AUCTION_PRICE}") && json.has("cpm")) {
                                        clickUrl = clickUrl.replace("${AUCTION_PRICE}", json.getString("cpm"));
                                    }
                                    AdsLog.iTag("NativeAd", "setClickUrl: " + clickUrl);
                                    nativeAd.clickUrl = clickUrl;
                                }
                            }

                            if (linkJson.has("clicktrackers")) {
                                final JSONArray clicktrackers = linkJson.getJSONArray("clicktrackers");
                                if (clicktrackers.length() > 0) {
                                    for (int i = 0; i < clicktrackers.length(); i++) {
                                        String clicktracker = clicktrackers.getString(i);
                                        if (StringUtils.isNotBlank(clicktracker)) {
                                            if (clicktracker.contains("${AUCTION_PRICE}") && json.has("cpm")) {
                                                clicktracker = clicktracker.replace("${AUCTION_PRICE}", json.getString("cpm"));
                                            }
                                            AdsLog.iTag("NativeAd", "addClickTrackerUrl: " + clicktracker);
                                            // clickTrackers is created on the first non-blank URL,
                                            // so it stays null when there are none.
                                            if (nativeAd.clickTrackers == null) {
                                                nativeAd.clickTrackers = new ArrayList<>();
                                            }
                                            nativeAd.clickTrackers.add(clicktracker);
                                        }
                                    }
                                }
                            }
                        }

                        // "eventtrackers" takes precedence. "imptrackers" is read only when
                        // "eventtrackers" is absent, even if "eventtrackers" is present but empty.
                        if (nativeJson.has("eventtrackers")) {
                            final JSONArray eventtrackers = nativeJson.getJSONArray("eventtrackers");
                            if (eventtrackers.length() > 0) {
                                for (int i = 0; i < eventtrackers.length(); i++) {
                                    // Entries without a "url" are skipped silently.
                                    final JSONObject eventtracker = eventtrackers.getJSONObject(i);
                                    if (eventtracker.has("url")) {
                                        String impUrl = eventtracker.getString("url");
                                        if (StringUtils.isNotBlank(impUrl)) {
                                            if (impUrl.contains("${AUCTION_PRICE}") && json.has("cpm")) {
                                                impUrl = impUrl.replace("${AUCTION_PRICE}", json.getString("cpm"));
                                            }
                                            AdsLog.iTag("NativeAd", "addImpressionTrackerUrl: " + impUrl);
                                            // Impression tracker URLs are collected in impressionUrls,
                                            // which stays null if none qualify.
                                            if (nativeAd.impressionUrls == null) {
                                                nativeAd.impressionUrls = new ArrayList<>();
                                            }
                                            nativeAd.impressionUrls.add(impUrl);
                                        }
                                    }
                                }
                            }
                        } else if (nativeJson.has("imptrackers")) {
                            final JSONArray imptrackers = nativeJson.getJSONArray("imptrackers");
                            if (imptrackers.length() > 0) {
                                for (int i = 0; i < imptrackers.length(); i++) {
                                    String impUrl = imptrackers.getString(i);
                                    if (StringUtils.isNotBlank(impUrl)) {
                                        if (impUrl.contains("${AUCTION_PRICE}") && json.has("cpm")) {
                                            impUrl = impUrl.replace("${AUCTION_PRICE}", json.getString("cpm"));
                                        }
                                        AdsLog.iTag("NativeAd", "addImpressionTrackerUrl: " + impUrl);
                                        if (nativeAd.impressionUrls == null) {
                                            nativeAd.impressionUrls = new ArrayList<>();
                                        }
                                        nativeAd.impressionUrls.add(impUrl);
                                    }
                                }
                            }
                        }

                        // 取第一个type为1的图片url创建icon
                        Context context = AppContextHolder.getContext();
                        // For images typed [3, 1, 1], the icon takes the second entry's URL. With
                        // no type-1 image, NativeImage receives a null URL.
                        String url = null;
                        for (AdImage image : nativeAd.imageAssets) {
                            if (image.type == 1) {
                                url = image.url;
                                break;
                            }
                        }
                        nativeAd.icon = new NativeImage(context, url);
                        // 取第一个type为3的图片url创建image
                        context = AppContextHolder.getContext();
                        url = null;
                        for (AdImage image : nativeAd.imageAssets) {
                            // For the same [3, 1, 1] list, the main image takes the first entry's
                            // URL. With no type-3 image, the URL is null.
                            if (image.type != 1 && image.type == 3) {
                                url = image.url;
                                break;
                            }
                        }
                        nativeAd.image = new NativeImage(context, url);
                    }
                }
            }
        } catch (JSONException e) {
            // Any malformed field throws away the partly built ad, and the load reports "No
            // fill.".
            nativeAd = null;
            AdsLog.wTag("NativeAd", "Native Ad Create Error: %s", e.getMessage());
        }
        // Copied into a final local so the lambda can capture it.
        final NativeAdImpl finalNativeAd = nativeAd;
        TaskManager.getInstance().runMainThread(() -> notifyNativeLoaded(finalNativeAd, id));
    }

    public void notifyNativeLoaded(NativeAdImpl nativeAd, CharSequence id) {
        if (nativeAd != null) {
            // Ad-level events from NativeAdImpl then reach the same listener that received the
            // load result.
            nativeAd.listener = listener;
            AdsLog.dTag("Native", "load native ad: %s", id);
            listener.onAdLoadSuccess(nativeAd);
        } else {
            // Covers every case where no ad was built: blank or unknown id, consumed payload,
            // missing "native" object, or a JSON error.
            listener.onAdLoadFailure("No fill.");
        }
    }
}
