/*
 * Removes one listener from the receiver's set as a queued task, and unregisters the shared
 * receiver from the application context once that removal empties the set.
 */
package com.tellevo.ads.common.receiver;

import android.content.Context;

public final class ListenerUnregisterTask implements Runnable {
    public final NetworkChangedReceiver receiver;
    public final NetworkChangedReceiver.OnNetworkStatusChangedListener listener;
    public final Context context;

    public ListenerUnregisterTask(NetworkChangedReceiver receiver, NetworkChangedReceiver.OnNetworkStatusChangedListener listener, Context context) {
        this.receiver = receiver;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void run() {
        // Unregistering needs a change from one listener to none: removing one of two leaves the
        // receiver registered, and removing a listener that is absent from a one-element set keeps
        // size 1.
        int prevSize = receiver.mListeners.size();
        receiver.mListeners.remove(listener);
        if (prevSize == 1 && receiver.mListeners.isEmpty()) {
            context.getApplicationContext().unregisterReceiver(NetworkChangedReceiver.getInstance());
        }
    }
}
