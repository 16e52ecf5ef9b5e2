/*
 * Sends the SDK's HTTP requests only while a connectivity flag says the network is up. init seeds
 * the flag from the current state and registers a listener that flips it on connect and disconnect
 * events. JSON posts carry the device user agent and are answered through RequestJsonCallback,
 * which moves results to the main thread, while plain GET requests use RequestStringCallback. init
 * must run first: the flag starts false, so every request fails until then.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.network.HttpClient;
import com.tellevo.ads.common.receiver.NetworkChangedReceiver;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.service.IRequestService;
import com.tellevo.ads.common.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Network request service implementation.
 */
public class NetworkRequestService implements IRequestService {

    /**
     * volatile so that a write from the network status listener is seen by callers of request on
     * other threads.
     */
    public volatile boolean connected = false;

    public final IDeviceInfoService deviceInfoService;

    public NetworkRequestService() {
        // Looked up once at construction; if no device info service is registered the field stays
        // null and JSON requests pass null as the User-Agent value.
        deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
    }

    @Override
    public void init(Context context) {
        connected = NetworkUtils.isConnected(context);
        NetworkUtils.registerNetworkStatusChangedListener(context, new NetworkChangedReceiver.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                connected = true;
            }

            @Override
            public void onDisconnected() {
                connected = false;
            }
        });
    }

    @Override
    public void request(String path, String data, RequestListener<JSONObject> listener) {
        if (!connected) {
            // Failure is reported at once on the calling thread, unlike HTTP results, which the
            // JSON callback posts to the main thread.
            listener.onFailed("Network is not available!");
            return;
        }
        String ua = deviceInfoService != null ? deviceInfoService.getUserAgent() : null;
        // JSON requests go to the host set by the "wgt.sdk.server" property (the fixed host by default); path selects the endpoint.
        HttpClient.post(System.getProperty("wgt.sdk.server", "https://api.adserver.example")).path(path).addHeader("User-Agent", ua).param(data).execute(new RequestJsonCallback(listener));
    }

    @Override
    public void request(String url, RequestListener<String> listener) {
        if (!connected) {
            listener.onFailed("Network is not available!");
            return;
        }
        // The URL is used as given, with no server host, path or User-Agent header added.
        HttpClient.get(url).execute(new RequestStringCallback(listener));
    }
}
