/*
 * Loads native ads through Ad Manager's AdLoader after a bid request. loadAd builds an empty
 * request and calls PrebidRequestHelper with zero width and height. The callback runs
 * loadNativeAd, which parses the bid with AdResponseData. When the parse gives a response of
 * format 5, the response is stored in NativeAdCache and the returned cache id is added to the
 * request's custom targeting. A custom format id read from the bid's extra data adds a
 * custom-format handler, and one NativeAdListenerWrapper receives native, custom-format and
 * ad-level events.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.utils.StringUtils;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.internal.AdResponseData;
import com.tellevo.ads.core.internal.ExtraData;
import com.tellevo.ads.core.internal.NativeAdCache;
import com.tellevo.ads.core.internal.NativeAdListenerWrapper;
import com.tellevo.ads.core.internal.PrebidRequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class AdsNativeLoader {

    public void loadAd(Context context, String adUnitId, OnNativeAdListener listener) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

        AdsLog.dTag("Native", "Ad (%s) Loading...", adUnitId);
        // Native requests send 0 for both dimensions, since no size is chosen here.
        PrebidRequestHelper.requestBids(
                adUnitId,
                5,
                0,
                0,
                request,
                bid -> loadNativeAd(request, context, adUnitId, listener, bid)
        );
    }

    public final void loadNativeAd(AdManagerAdRequest request, Context context, String adUnitId, OnNativeAdListener listener, JSONObject bid) {
        String customFormatId = null;
        final AdResponseData adResponse = AdResponseData.parse(bid);
        // Caching and targeting happen only when the parse succeeds, has a response, and its
        // formatType equals 5, the value loadAd passes to the helper; otherwise the request goes
        // out without a cache id or custom format.
        if (adResponse != null && adResponse.response != null && adResponse.formatType == 5) {
            // An empty ExtraData is installed so the lookup below needs no null check on
            // extraData.
            if (adResponse.extraData == null) {
                adResponse.extraData = new ExtraData();
            }

            HashMap values = adResponse.extraData.values;
            // Only a String value is taken; for example, a number stored under custom_format_id
            // leaves customFormatId null.
            if (values.containsKey("custom_format_id") && values.get("custom_format_id") instanceof String) {
                customFormatId = (String) values.get("custom_format_id");
            }

            // The cache id goes into targeting on the same request object passed to
            // adLoader.loadAd below, so the ad request carries ba_app_cache_id.
            String cacheId = NativeAdCache.INSTANCE.saveNativeAd(adResponse.response);
            request.getCustomTargeting().putString("ba_app_cache_id", cacheId);
            AdsLog.i("AdManager CustomTargeting(): %s", request.getCustomTargeting());
        }

        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        // Images are fetched as drawables, one per asset, rather than returned as URLs only.
        builder.setRequestMultipleImages(false);
        builder.setReturnUrlsForImageAssets(false);

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
        final NativeAdListenerWrapper nativeListener = new NativeAdListenerWrapper(adUnitId, listener);
        // A blank id such as a single space is skipped, and the null click listener means no
        // custom click handler is registered for that format.
        if (customFormatId != null && StringUtils.isNotBlank(customFormatId)) {
            AdsLog.dTag("Native", "native set custom format id: %s", customFormatId);
            adLoaderBuilder.forCustomFormatAd(customFormatId, nativeListener, null);
        }

        // forNativeAd is always registered, so a plain native ad can be served with or without the
        // custom format.
        AdLoader adLoader = adLoaderBuilder.forNativeAd(nativeListener)
                .withAdListener(nativeListener)
                .withNativeAdOptions(builder.build()).build();

        adLoader.loadAd(request);
    }
}
