/*
 * Handles one connectivity change by reading the current network type and dropping the event if it
 * matches the type cached on the receiver. Otherwise it stores the new type and notifies every
 * registered listener: onDisconnected for NETWORK_NO, and onConnected with the type for any other
 * value.
 */
package com.tellevo.ads.common.receiver;

import android.content.Context;

import com.tellevo.ads.common.utils.NetworkUtils;

import java.util.Iterator;

public final class NetworkChangeTask implements Runnable {
    public final NetworkChangedReceiver receiver;
    public final Context ctx;

    public NetworkChangeTask(NetworkChangedReceiver receiver, Context ctx) {
        this.receiver = receiver;
        this.ctx = ctx;
    }

    @Override
    public final void run() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.ctx);
        // This filters repeats: if two queued tasks read the same new type, only the first
        // notifies, and the second finds that type already stored and returns here.
        if (receiver.mType == networkType) return;
        // The type is stored before the callbacks run, so a later task compares against this
        // value.
        receiver.mType = networkType;
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            Iterator<NetworkChangedReceiver.OnNetworkStatusChangedListener> iterator = receiver.mListeners.iterator();

            while (iterator.hasNext()) {
                NetworkChangedReceiver.OnNetworkStatusChangedListener listener = iterator.next();
                listener.onDisconnected();
            }
        } else {
            Iterator<NetworkChangedReceiver.OnNetworkStatusChangedListener> iterator = receiver.mListeners.iterator();
            while (iterator.hasNext()) {
                NetworkChangedReceiver.OnNetworkStatusChangedListener listener = iterator.next();
                listener.onConnected(networkType);
            }
        }
    }
}
