/*
 * Holds the parsed parts of one native ad and wires them to a host view. The text getters scan the
 * assets list for the first entry whose getAssetType() matches a code, and return null when none
 * does. Headline, icon and image come from their own fields instead. registerView builds a
 * ViewVisibilityTracker for the ad view, creates a NativeImageLoader bound to it for each
 * impression URL, and routes clicks on the view and its asset views to handleClick. handleClick
 * opens clickUrl and fires the click trackers, and notifications are posted to the main thread
 * through TaskManager.
 */
package com.tellevo.ads.core.ad.nativead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.AdsSdkUtils;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.internal.AdImage;
import com.tellevo.ads.core.internal.AdTitle;
import com.tellevo.ads.core.internal.ClickTrackerStarter;
import com.tellevo.ads.core.internal.NativeAssetData;
import com.tellevo.ads.core.internal.NativeImageLoader;
import com.tellevo.ads.core.internal.NotifyAdClicked;
import com.tellevo.ads.core.internal.NotifyAdShown;
import com.tellevo.ads.core.internal.NotifyImagesLoaded;
import com.tellevo.ads.core.internal.ViewVisibilityTracker;
import com.tellevo.ads.core.internal.VisibilityTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NativeAdImpl extends CustomNativeAd {
    public final ArrayList<AdTitle> headlineAssets = new ArrayList<>();
    public final ArrayList<AdImage> imageAssets = new ArrayList<>();
    /**
     * Raw list of NativeAssetData. The text getters cast each element, so anything else added here
     * fails with a ClassCastException at lookup time.
     */
    public final ArrayList assets = new ArrayList();
    public String clickUrl;
    public ArrayList clickTrackers;
    public ArrayList impressionUrls;
    public List impressionTrackers;
    public ViewVisibilityTracker visibilityTracker;
    public WeakReference registeredView;
    public OnNativeAdListener listener;
    public NativeImage icon;
    public NativeImage image;

    public NativeAdImpl() {
    }

    @Override
    public String getAdvertiser() {
        // Returns the value of the first asset mapped to code 2; later assets with the same code
        // are never read. An empty list returns null.
        Iterator iterator = assets.iterator();

        NativeAssetData asset;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            asset = (NativeAssetData) iterator.next();
        } while (asset.getAssetType() != 2);

        return asset.value;
    }

    @Override
    public String getBody() {
        // Same first-match scan, for code 1.
        Iterator iterator = assets.iterator();

        NativeAssetData asset;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            asset = (NativeAssetData) iterator.next();
        } while (asset.getAssetType() != 1);

        return asset.value;
    }

    @Override
    public String getCallToAction() {
        Iterator iterator = assets.iterator();

        NativeAssetData asset;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            asset = (NativeAssetData) iterator.next();
        } while (asset.getAssetType() != 3);

        return asset.value;
    }

    @Override
    public String getHeadline() {
        // Only the first headline asset is used; an empty list gives null rather than an
        // exception.
        return !headlineAssets.isEmpty() ? headlineAssets.get(0).text : null;
    }

    @Override
    public Image getIcon() {
        return icon;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getPrice() {
        Iterator iterator = assets.iterator();

        NativeAssetData asset;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            asset = (NativeAssetData) iterator.next();
        } while (asset.getAssetType() != 5);

        return asset.value;
    }

    @Override
    public Double getStarRating() {
        // A value that does not parse as a double, such as "4,5" with a comma, is logged and
        // yields null instead of propagating the exception. A missing rating also yields null.
        try {
            Iterator iterator = assets.iterator();

            NativeAssetData asset;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                asset = (NativeAssetData) iterator.next();
            } while (asset.getAssetType() != 4);

            return Double.valueOf(asset.value);
        } catch (NumberFormatException e) {
            AdsLog.wTag("NativeAd", "StarRating data format to double has error: %s", e.getMessage());
            return null;
        }
    }

    @Override
    public void registerView(View view, List clickableAssetViews) {
        // Registration needs a non-null view and at least one clickable asset view. Otherwise
        // nothing is wired and only a warning is logged, so a view passed with an empty list never
        // receives clicks.
        if (view != null && clickableAssetViews != null && !clickableAssetViews.isEmpty()) {
            // The tracker must exist before prepareImpressionTrackers, which does nothing while
            // visibilityTracker is null.
            visibilityTracker = new ViewVisibilityTracker(view);
            prepareImpressionTrackers(view);
            // Held weakly, so this reference alone does not keep the host view from being
            // collected.
            registeredView = new WeakReference(view);
            view.setOnClickListener((view1) -> handleClick(view1));
            Iterator iterator = clickableAssetViews.iterator();

            while (iterator.hasNext()) {
                View assetView = (View) iterator.next();

                if (assetView != null) {
                    // Null entries are skipped. Each remaining view passes itself to handleClick,
                    // so the click context comes from the tapped view.
                    assetView.setOnClickListener((view1) -> handleClick(view1));
                }
            }
        } else {
            AdsLog.wTag("NativeAd", "registerView not going on next!");
        }

    }

    public final void prepareImpressionTrackers(View nativeView) {
        // Without impression URLs no trackers are created and impressionTrackers keeps its
        // previous value.
        if (impressionUrls != null && visibilityTracker != null) {
            // Each call replaces the previous list with a new one, so registering twice drops this
            // object's references to the earlier loaders.
            impressionTrackers = new ArrayList();
            Iterator iterator = impressionUrls.iterator();

            while (iterator.hasNext()) {
                String impressionUrl = (String) iterator.next();
                Context context = nativeView.getContext();
                // Each tracker's callback posts NotifyImagesLoaded to the main thread, once per
                // tracker that invokes it.
                NativeImageLoader impressionTracker =
                        new NativeImageLoader(context, impressionUrl, visibilityTracker, () -> TaskManager.getInstance().runMainThread(new NotifyImagesLoaded(NativeAdImpl.this)));
                VisibilityTimer visibilityTimer = impressionTracker.visibilityTimer;

                // The tracker's timer is registered with the shared visibility tracker only when it
                // has one.
                if (visibilityTimer != null) {
                    visibilityTracker.pending.add(visibilityTimer);
                }

                impressionTrackers.add(impressionTracker);
            }
        }

    }

    public final void handleClick(View nativeView) {
        // A null or empty clickUrl makes the click a no-op: no navigation, no notifications and no
        // click trackers.
        if (clickUrl != null && !clickUrl.isEmpty()) {
            Context context = nativeView.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                AdsSdkUtils.startActivity(context, intent);
                TaskManager.getInstance().runMainThread(new NotifyAdShown(this));
            } catch (ActivityNotFoundException err) {
                // When no activity can handle the URL, the method returns before NotifyAdClicked
                // and the click trackers, so a failed launch is never reported as a click.
                return;
            }

            TaskManager.getInstance().runMainThread(new NotifyAdClicked(this));
            context = nativeView.getContext();
            // Each click tracker URL is logged and started on its own. A null clickTrackers list
            // skips tracking, but the click notification has already been posted by this point.
            if (clickTrackers != null) {
                Iterator iterator = clickTrackers.iterator();
                while (iterator.hasNext()) {
                    String tracker = (String) iterator.next();
                    AdsLog.iTag("NativeAd", "handle click tracker: %s", tracker);
                    new ClickTrackerStarter(context, tracker).startTracking();
                }
            }
        }

    }
}
