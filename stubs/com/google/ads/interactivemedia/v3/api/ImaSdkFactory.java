// Stand-in for the IMA SDK's ImaSdkFactory (com.google.ads.interactivemedia.v3): creates the
// stand-in settings, loader, request and display objects.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    /**
     * The settings are ignored here, unlike the IMA SDK, so language and debug mode change
     * nothing.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new AdsLoader(container);
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new AdsRenderingSettings();
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new AdDisplayContainer(container);
    }

    /**
     * The player's surface is added to the container, where the ad will be drawn.
     */
    public static VideoAdPlayer createSdkOwnedPlayer(Context context, ViewGroup container) {
        SdkOwnedPlayer player = new SdkOwnedPlayer(context);
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return player;
    }

    /**
     * A blank view: unlike the IMA SDK's own player, it plays no video.
     */
    private static final class SdkOwnedPlayer extends View implements VideoAdPlayer {
        SdkOwnedPlayer(Context context) {
            super(context);
        }
    }
}
