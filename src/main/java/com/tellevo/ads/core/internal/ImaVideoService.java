package com.tellevo.ads.core.internal;

import android.content.Context;
import android.view.ViewGroup;

import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;
import com.tellevo.ads.common.listener.OnVideoAdEventListener;
import com.tellevo.ads.common.listener.OnVideoAdListener;
import com.tellevo.ads.common.listener.OnVideoAdSettingsCallback;
import com.tellevo.ads.common.service.IMediaVideoService;
import com.tellevo.ads.common.task.TaskManager;

import java.util.Map;

/**
 * IMediaVideoService over the IMA SDK. ModuleManager keeps one instance for every MediaVideo, so
 * each init starts a fresh adapter (all per-ad state lives there) and destroy leaves the service
 * ready for the next init.
 */
public class ImaVideoService implements IMediaVideoService {
    public volatile ImaVideoAdapter adapter;

    @Override
    public void init(Context context, String id, Map<String, Object> extra, CustomAdLoadedListener<BaseAd> adLoadedListener) {
        adapter = new ImaVideoAdapter(id, extra, adLoadedListener);
    }

    /**
     * Called on whichever thread prebid completed on; the IMA and view work runs on the main thread.
     * The extra map (the bid's extras, or null) becomes custom key-values of the ad request.
     */
    @Override
    public void load(final ViewGroup viewGroup, final Object data, final Map<String, Object> extra, final OnVideoAdListener videoAdListener) {
        final ImaVideoAdapter current = adapter;
        if (current == null) {
            return;
        }
        TaskManager.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                current.setAdContainerView(viewGroup);
                current.setAdVideoPlayer(data);
                current.setAdCustomParams(extra);
                current.setAdShowListener(videoAdListener);
                current.loadAd(viewGroup != null ? viewGroup.getContext() : null);
            }
        });
    }

    @Override
    public void destroy() {
        ImaVideoAdapter current = adapter;
        adapter = null;
        if (current != null) {
            current.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        ImaVideoAdapter current = adapter;
        return current != null && current.isReady();
    }

    @Override
    public void adStart() {
        ImaVideoAdapter current = adapter;
        if (current != null) {
            current.start();
        }
    }

    @Override
    public void adPause() {
        ImaVideoAdapter current = adapter;
        if (current != null) {
            current.pause();
        }
    }

    @Override
    public void adResume() {
        ImaVideoAdapter current = adapter;
        if (current != null) {
            current.resume();
        }
    }

    @Override
    public void setAdEventListener(OnVideoAdEventListener listener) {
        ImaVideoAdapter current = adapter;
        if (current != null) {
            current.setAdEventListener(listener);
        }
    }

    @Override
    public void setVideoSettingsCallback(OnVideoAdSettingsCallback callback) {
        ImaVideoAdapter current = adapter;
        if (current != null) {
            current.setAdSettingsCallback(callback);
        }
    }
}
