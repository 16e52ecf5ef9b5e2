/*
 * Holds one NetworkChangedReceiver, created when the class is initialized and shared through a
 * static field.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.receiver.NetworkChangedReceiver;

public abstract class NetworkReceiverHolder {
    public final static NetworkChangedReceiver networkChangedReceiver = new NetworkChangedReceiver();
}
