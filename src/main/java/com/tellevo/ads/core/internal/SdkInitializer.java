/*
 * Starts the ads SDK for an instance: initialize queues listeners and hands initServices to a
 * worker thread. That thread initializes each optional module service, checks the app id, applies
 * privacy settings to the Mobile Ads request configuration and starts Mobile Ads. The outcome is
 * posted to the main thread, where the state is set and every queued listener is drained and
 * called. State and the listener list are guarded by the static lock, and initialize reads state
 * through getters that re-enter that same lock.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.service.IPrebidService;
import com.tellevo.ads.common.service.IPrivacyService;
import com.tellevo.ads.common.service.IRequestService;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.SharedPreferencesManager;
import com.tellevo.ads.core.AdsSdkSettings;
import com.tellevo.ads.core.AdsSdkUtils;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Drives SDK start-up for this instance. State moves from uninitialized to initializing when
 * initialize is first called, and to initialized only after MobileAds.initialize returns without
 * error; a failed run returns it to uninitialized, so initialize may be called again. Listeners
 * are queued while the work runs on a worker thread.
 */
public final class SdkInitializer {

    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_INITIALIZING = 1;
    private static final int STATE_INITIALIZED = 2;

    public final String appId;
    public final Context appContext;
    public final AdsSdkSettings settings;
    /**
     * This lock is static, so state reads and writes and the listener list share one monitor
     * across all instances.
     */
    public static final Object lock = new Object();
    /**
     * Holds the listeners waiting for the current run; null entries may be queued and are skipped
     * when notified.
     */
    public final ArrayList<OnSdkInitializationListener> listeners = new ArrayList<>();

    /**
     * Within this class it is read and written only while holding lock.
     */
    public int initState = STATE_UNINITIALIZED;

    public SdkInitializer(Context context,
                          AdsSdkSettings settings,
                          String appId) {
        this.appId = appId;
        this.settings = settings;
        // This class keeps only the application context in its fields, so an activity passed in is
        // not stored here.
        this.appContext = context.getApplicationContext();

        // The holder gets a weak reference, which notifyListenersFailed clears again.
        AppContextHolder.contextRef = new WeakReference<>(this.appContext);
        settings.setContext(appContext);
        settings.setAppId(appId);
        ModuleManager.getInstance().setAppContext(context);

        // Logging is configured here, before any initialize call starts logging.
        setSdkLogConfig(settings);
    }

    /**
     * Current initialization state.
     */
    public final int getInitState() {
        synchronized (lock) {
            return initState;
        }
    }

    /**
     * Whether the SDK has finished initializing.
     */
    public final boolean isInitialized() {
        synchronized (lock) {
            return initState == STATE_INITIALIZED;
        }
    }

    /**
     * Starts SDK initialization, or reports success right away if already initialized.
     */
    public final void initialize(OnSdkInitializationListener listener) {
        // The state is checked and set under the lock, so two callers cannot both start a run.
        synchronized (lock) {
            // isInitialized takes lock again, which works because Java monitors are reentrant.
            if (isInitialized()) {
                if (listener != null) {
                    TaskManager.getInstance().runMainThread(listener::onInitializeSuccess);
                }
                return;
            }

            // A run is already in progress, so the listener waits for its result instead of
            // starting a second run.
            if (getInitState() == STATE_INITIALIZING) {
                listeners.add(listener);
            } else {
                initState = STATE_INITIALIZING;
                AdsLog.v("Initializing %s SDK...", settings.getApiName());
                AdsLog.v("SDK Version: " + settings.getVersion());
                listeners.add(listener);
                // The lock is released when this block exits, and initServices then runs without
                // it on the worker thread.
                TaskManager.getInstance().runWorkThread(this::initServices);
            }
        }
    }

    public final void initServices() {
        AdsLog.i("Initializing Ad Service");
        // Each module service is optional: when getService returns null, that service is skipped.
        final IRequestService requestService = ModuleManager.getInstance().getService(IRequestService.class);
        if (requestService != null) requestService.init(appContext);

        final IDeviceInfoService deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        if (deviceInfoService != null) deviceInfoService.init(appContext);

        final IPrivacyService privacyService = ModuleManager.getInstance().getService(IPrivacyService.class);
        if (privacyService != null) privacyService.init(appContext);

        final IPrebidService prebidService = ModuleManager.getInstance().getService(IPrebidService.class);
        // The prebid service needs the app id, so it is skipped when appId is null. An empty or
        // wrong-length id still reaches it, because the app id checks come later.
        if (prebidService != null && appId != null) {
            prebidService.init(appContext, appId);
        }

        AdsLog.i("Initializing Ad Core");

        SdkError error = null;
        // Example: a null or empty appId gives the no-app-id error, "abc123" (6 characters) gives
        // the app-id error, and only an 8-character id goes on.
        if (TextUtils.isEmpty(appId)) {
            error = SdkError.createNoAppIdError(settings.getAppIdKey(),
                    settings.getApiName());
            AdsLog.e(error.getErrorMessage());
        } else if (appId.length() != 8) {
            // A valid app id is exactly 8 characters long
            error = SdkError.createAppIdError();
            AdsLog.e(error.getErrorMessage());
        }

        if (error != null) {
            // Failure is reported on the main thread, where the state is reset so initialize can
            // be retried.
            notifyFailedOnMainThread(error);
            return;
        }

        try {
            // The request configuration is applied, and mediation adapter start-up is turned off,
            // before MobileAds.initialize runs.
            applyRequestConfiguration();
            MobileAds.disableMediationAdapterInitialization(appContext);
            MobileAds.initialize(appContext);
            // The state stays INITIALIZING until the posted task runs, so listeners added in the
            // meantime are queued and still notified.
            notifyListenersSuccess();
        } catch (NoClassDefFoundError e) {
            // The Google Mobile Ads SDK is missing from the app
            error = SdkError.createNoAdsError();
            AdsLog.e(error.getErrorMessage());
            // A NoClassDefFoundError thrown from applyRequestConfiguration outside its own catch
            // also lands here, so missing Mobile Ads classes fail the run rather than escaping the
            // worker task.
            notifyFailedOnMainThread(error);
        }
    }

    public final void notifyListenersSuccess() {
        TaskManager.getInstance().runMainThread(() -> {
            // The queued listeners are taken off the list under the lock and called outside it.
            final ArrayList<OnSdkInitializationListener> queued;
            synchronized (lock) {
                initState = STATE_INITIALIZED;
                // Copying and then clearing lets a listener call initialize again without changing
                // the list being iterated; that later call sees INITIALIZED and is answered
                // directly.
                queued = new ArrayList<>(listeners);
                listeners.clear();
            }
            AdsLog.v("Initializing %s SDK Success!", settings.getApiName());
            if (!queued.isEmpty()) {
                for (OnSdkInitializationListener listener : queued) {
                    if (listener != null) {
                        listener.onInitializeSuccess();
                    }
                }
            }
        });
    }

    public final void notifyFailedOnMainThread(SdkError error) {
        // Worker-thread callers use this, because notifyListenersFailed itself does no thread
        // switch.
        TaskManager.getInstance().runMainThread(() -> notifyListenersFailed(error));
    }

    /**
     * Listeners are notified in the order they were added, and a later initialize starts a new run.
     */
    public final void notifyListenersFailed(SdkError error) {
        // This is cleared outside the lock and before listeners run; the constructor is the only
        // place in this class that sets it.
        AppContextHolder.contextRef = null;
        final ArrayList<OnSdkInitializationListener> queued;
        synchronized (lock) {
            initState = STATE_UNINITIALIZED;
            queued = new ArrayList<>(listeners);
            listeners.clear();
        }
        AdsLog.v("Initializing %s SDK Failed! %s", settings.getApiName(), error.getErrorMessage());
        if (!queued.isEmpty()) {
            for (OnSdkInitializationListener listener : queued) {
                if (listener != null) {
                    listener.onInitializeFailed(error);
                }
            }
        }
    }

    public final void applyRequestConfiguration() {
        // Starting from the current configuration keeps any other fields already set on it.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        int tagForChildDirectedTreatment = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        int tagForUnderAgeOfConsent = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        boolean isCOPPASet = SharedPreferencesManager.getInstance(appContext).isPrivacyCOPPASet();
        // The stored COPPA choice sets both tags together: true sets both to TRUE, false sets both
        // to FALSE, and no stored value leaves both UNSPECIFIED.
        if (isCOPPASet) {
            if (SharedPreferencesManager.getInstance(appContext).getPrivacyCOPPA()) {
                tagForChildDirectedTreatment = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE;
                tagForUnderAgeOfConsent = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE;
                AdsLog.iTag("privacy", "ChildDirectedTreatment: True");
                AdsLog.iTag("privacy", "UnderAgeOfConsent: True");
            } else {
                tagForChildDirectedTreatment = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;
                tagForUnderAgeOfConsent = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE;
                AdsLog.iTag("privacy", "ChildDirectedTreatment: False");
                AdsLog.iTag("privacy", "UnderAgeOfConsent: False");
            }
        } else {
            AdsLog.iTag("privacy", "ChildDirectedTreatment: UNSPECIFIED");
            AdsLog.iTag("privacy", "UnderAgeOfConsent: UNSPECIFIED");
        }
        builder.setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
        builder.setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
        try {
            // Publisher privacy personalization state requires Mobile Ads SDK 23 or newer
            if (MobileAds.getVersion().getMajorVersion() >= 23) {
                boolean isPersonalizedAd = SharedPreferencesManager.getInstance(appContext).isPersonalizedAdSet();
                RequestConfiguration.PublisherPrivacyPersonalizationState personalizedState =
                        RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT;
                // This follows the same pattern as COPPA: stored true gives ENABLED, stored false
                // gives DISABLED, and nothing stored gives DEFAULT.
                if (isPersonalizedAd) {
                    if (SharedPreferencesManager.getInstance(appContext).getPersonalizedAd()) {
                        personalizedState = RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED;
                        AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: ENABLED");
                    } else {
                        personalizedState = RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED;
                        AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: DISABLED");
                    }
                } else {
                    AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: DEFAULT");
                }
                builder.setPublisherPrivacyPersonalizationState(personalizedState);
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            AdsLog.e("not support set publisher privacy personalization state!");
        }
        String maxAdContentRating = SharedPreferencesManager.getInstance(appContext).getMaxAdContentRating();
        AdsLog.iTag("privacy", "MaxAdContentRating: " + (TextUtils.isEmpty(maxAdContentRating) ? "UNSPECIFIED" : maxAdContentRating));
        // The rating is passed exactly as read, even when empty; the empty case is only logged as
        // UNSPECIFIED.
        builder.setMaxAdContentRating(maxAdContentRating);
        MobileAds.setRequestConfiguration(builder.build());
    }

    private void setSdkLogConfig(AdsSdkSettings settings) {
        // Debug logging is on when either the verbose flag or the settings' debug flag is set,
        // while info logging is decided separately from the package name.
        boolean enable = AdsSdkUtils.readVerboseLoggingEnabled() || settings.isDebug();
        AdsLog.setDebug(enable);
        enable = AdsSdkUtils.readInfoLoggingEnabled(settings.getPackName());
        AdsLog.setEnableLog(enable);
    }
}
