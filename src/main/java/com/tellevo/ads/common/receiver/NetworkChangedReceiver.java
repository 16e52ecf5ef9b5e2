/*
 * Keeps a set of network listeners and registers the shared instance for connectivity broadcasts
 * while at least one listener exists. Each broadcast reaches NetworkChangeTask one second later.
 * Adds and removes go through runMainThread, and removes are done by ListenerUnregisterTask.
 */
package com.tellevo.ads.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tellevo.ads.common.internal.NetworkReceiverHolder;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 监听网络状态变化并通知已注册的回调
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    /**
     * In this code, the set changes only inside tasks given to runMainThread. A duplicate add
     * leaves the HashSet unchanged.
     */
    final Set<OnNetworkStatusChangedListener> mListeners = new HashSet<>();
    /**
     * Holds the last network type seen. It is null until the first listener registers, and
     * NetworkChangeTask compares against it.
     */
    NetworkUtils.NetworkType mType;

    public static NetworkChangedReceiver getInstance() {
        return NetworkReceiverHolder.networkChangedReceiver;
    }

    /**
     * Reads the set directly, so it reflects only the adds and removes whose queued tasks have
     * already run.
     */
    public boolean isRegistered(OnNetworkStatusChangedListener listener) {
        if (listener == null) return false;
        return mListeners.contains(listener);
    }

    //通知
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Each matching broadcast schedules its own task 1000 ms later, so a burst queues
            // several tasks that the type check collapses.
            TaskManager.getInstance().runMainThreadDelayed(new NetworkChangeTask(this, context), 1000);
        }
    }

    //注册通知
    public void registerListener(final Context context, final OnNetworkStatusChangedListener listener) {
        if (listener == null || context == null) return;
        TaskManager.getInstance().runMainThread(() -> {
            int preSize = mListeners.size();
            mListeners.add(listener);
            // Only the first listener, taking the size from 0 to 1, caches the current type and
            // registers. Because mType is set first, a broadcast that reports an unchanged type
            // produces no callbacks.
            if (preSize == 0 && mListeners.size() == 1) {
                mType = NetworkUtils.getNetworkType(context);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.getApplicationContext().registerReceiver(getInstance(), intentFilter);
            }
        });
    }

    public void unregisterListener(final Context context, final OnNetworkStatusChangedListener listener) {
        if (listener == null || context == null) return;
        TaskManager.getInstance().runMainThread(new ListenerUnregisterTask(this, listener, context));
    }

    public interface OnNetworkStatusChangedListener {
        /**
         * 当网络发生变化时回调
         *
         * @param type type
         */
        void onConnected(NetworkUtils.NetworkType type);

        /**
         * 当网络关闭时回调
         */
        void onDisconnected();
    }
}
