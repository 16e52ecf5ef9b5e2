/*
 * Gathers device, app and identifier data once on a worker thread and serves it to the ad request
 * fillers through getters. init stores the telephony, privacy and preference services, then
 * schedules collectDeviceInfo; until that task finishes, the cached fields keep their defaults of
 * null, 0 or false. The user agent and device id are persisted through SharedPreferencesManager so
 * later launches reuse them. The identifier getters check the privacy service on every call and
 * return fixed placeholders when device data access is denied. Otherwise they resolve the id, or
 * start an ad info fetch, when collection has not filled it yet.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.service.IPrivacyService;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.NetworkUtils;
import com.tellevo.ads.common.utils.SharedPreferencesManager;
import com.tellevo.ads.common.utils.StringUtils;

import java.util.Locale;

public class DeviceInfoService implements IDeviceInfoService {

    /**
     * Placeholder that getDeviceId returns when access is denied or the resolved id is blank.
     */
    private static final String NO_DEVICE_ID = "0000000000000000";
    /**
     * Placeholder that getGoogleAdId returns when access is denied or the ad id has not been
     * fetched yet.
     */
    private static final String NO_GOOGLE_ADID = "00000000-0000-0000-0000-000000000000";

    /**
     * These fields are written by collectDeviceInfo on the worker thread; getters return whatever
     * has been written so far, so early calls can see null or zero.
     */
    public String userAgent;
    public String googleAdId;
    /**
     * Boxed so that null can mean "not fetched yet"; isGoogleAdTrackingEnabled reports null as
     * false.
     */
    public Boolean googleAdTrackingEnabled;
    public String deviceId;
    public String packageName;
    public String appName;
    public String appVersion;
    public float deviceDensity;
    public boolean tablet;
    public int screenWidth;
    public int screenHeight;

    public SharedPreferencesManager preferencesManager;
    public IPrivacyService privacyService;
    public TelephonyManager telephonyManager;

    @Override
    public void init(Context context) {
        // All three must be set before the worker task is scheduled, because collectDeviceInfo
        // reads preferencesManager and privacyService.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        privacyService = ModuleManager.getInstance().getService(IPrivacyService.class);
        preferencesManager = SharedPreferencesManager.getInstance(context);

        // Collection runs off the calling thread because it includes the advertising id lookup,
        // which Google Play services does not allow on the main thread.
        TaskManager.getInstance().runWorkThread(() -> collectDeviceInfo(context));
    }

    public final void collectDeviceInfo(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Only versionName is read from this later. A failed lookup leaves it null, and the
        // versionName read below then falls back to "unknown".
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (Exception ignored) {
        }

        // user-agent
        String cachedUserAgent = preferencesManager.getUserAgent();
        // A cached value wins, so WebSettings is only queried on the first run or after the stored
        // value is cleared.
        if (StringUtils.isNotBlank(cachedUserAgent)) {
            userAgent = cachedUserAgent;
        } else {
            String newUserAgent = "";
            try {
                newUserAgent = WebSettings.getDefaultUserAgent(AppContextHolder.getContext());
            } catch (Exception ignored) {
            }
            // This fallback covers a WebSettings failure, an empty result, or a result containing
            // UNAVAILABLE; it builds a minimal agent from Build fields. Example: manufacturer
            // "maker" and model "M5" give "Mozilla/5.0 (Linux; U; Android <release>; Maker M5)".
            if (TextUtils.isEmpty(newUserAgent) || newUserAgent.contains("UNAVAILABLE")) {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // When the model already starts with the manufacturer name, only the model is
                // used, with its first letter capitalized, so the name is not repeated. Example:
                // "maker" and "maker m5" give "Maker m5".
                if (model.startsWith(manufacturer)) {
                    if (model.isEmpty()) {
                        model = "";
                    } else {
                        char first = model.charAt(0);
                        if (!Character.isUpperCase(first)) {
                            model = Character.toUpperCase(first) + model.substring(1);
                        }
                    }
                } else {
                    String upperCaseManufacturer = "";
                    if (manufacturer != null && !manufacturer.isEmpty()) {
                        char first = manufacturer.charAt(0);
                        if (!Character.isUpperCase(first)) {
                            upperCaseManufacturer = Character.toUpperCase(first) + manufacturer.substring(1);
                        } else {
                            upperCaseManufacturer = manufacturer;
                        }
                    }
                    model = upperCaseManufacturer + " " + model;
                }
                newUserAgent = String.format(Locale.US, "Mozilla/5.0 (Linux; U; Android %s; %s)", Build.VERSION.RELEASE, model);
            }
            // Whatever value came out, the WebView agent or the fallback, is persisted so later
            // launches skip this branch.
            preferencesManager.saveUserAgent(newUserAgent);
            userAgent = newUserAgent;
        }

        // app infos
        packageName = context.getPackageName();
        // The app name stays empty if the package lookup throws NameNotFoundException.
        String appNameStr = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfoTemp = pm.getPackageInfo(packageName, 0);
            if (packageInfoTemp != null) {
                appNameStr = packageInfoTemp.applicationInfo.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        appName = appNameStr;
        String versionName = "unknown";
        try {
            versionName = packageInfo.versionName;
        } catch (Exception ignored) {
        }
        appVersion = versionName;

        // device infos
        deviceDensity = displayMetrics.density;
        // Counts as a tablet when the smallest screen width is at least 600dp, whatever the
        // current orientation.
        tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // getRealSize reports the full display in pixels, including system bars; both dimensions
        // stay 0 when there is no WindowManager.
        int width;
        if (windowManager != null) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            width = point.x;
        } else {
            width = 0;
        }
        screenWidth = width;
        int height = 0;
        if (windowManager != null) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            height = point.y;
        }
        screenHeight = height;

        // Identifiers are gathered here only when a privacy service exists and allows access.
        // Otherwise deviceId and googleAdId stay null until a getter resolves them or returns the
        // placeholder.
        if (privacyService != null && privacyService.checkDeviceDataAccess()) {
            deviceId = resolveAndroidId(context);
            fetchGoogleAdInfo(context);
        }
    }

    /**
     * Returns the persisted id if there is one. Otherwise it reads ANDROID_ID, falling back to a
     * random 16-digit hex value, and persists the result so it stays stable across launches. Callers
     * are serialized, so concurrent first calls all return the one id persisted.
     */
    public final synchronized String resolveAndroidId(Context context) {
        // The persisted id is checked first; any non-blank value is returned without touching
        // Settings.
        String deviceId = preferencesManager.getAndroidId();
        if (StringUtils.isNotBlank(deviceId)) {
            return deviceId;
        }
        deviceId = "";
        try {
            deviceId = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This one ANDROID_ID value is treated as absent, so it gets replaced by a random id
            // below.
            if ("9774d56d682e549c".equals(deviceId)) {
                deviceId = "";
            }
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StringUtils.getRandomHEXValue(16);
        }

        try {
            // An id that parses as the integer 0, such as "0000", is replaced by a random one. Ids
            // that do not parse as an int throw here and are kept.
            if (0 == Integer.parseInt(deviceId)) {
                deviceId = StringUtils.getRandomHEXValue(16);
            }
        } catch (Exception ignored) {

        }
        // The id is saved whichever source produced it, so the next call returns it from the
        // preference check at the top.
        preferencesManager.saveAndroidId(deviceId);
        return deviceId;
    }


    /**
     * Reads the advertising id and the limit-ad-tracking flag from Google Play services and stores
     * them. It returns quietly, leaving both fields unchanged, when the context is null or Play
     * services are not available.
     */
    public final void fetchGoogleAdInfo(Context context) {
        if (null == context) {
            return;
        }

        boolean googlePlayServiceAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        if (!googlePlayServiceAvailable) {
            return;
        }

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            googleAdId = info.getId();
            // Stored inverted: the client reports whether tracking is limited, while this field
            // records whether tracking is allowed.
            googleAdTrackingEnabled = !info.isLimitAdTrackingEnabled();
            AdsLog.iTag("DeviceService", this.toString());
        } catch (Throwable e) {
            AdsLog.eTag("Google", "Google Ad Info and LMT Load Error! " + "Message: " + e.getMessage());
        }
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getDeviceId() {
        //if user has denied access to personal information, use zeroes device id
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return NO_DEVICE_ID;
        }

        // The id is resolved lazily when collection has not filled it, either because it has not
        // run yet or because it skipped identifiers. resolveAndroidId reuses the persisted id when
        // there is one.
        if (deviceId == null) {
            deviceId = resolveAndroidId(AppContextHolder.getContext());
        }
        return StringUtils.isBlank(deviceId) ? NO_DEVICE_ID : deviceId;
    }

    @Override
    public String getGoogleAdId() {
        //if user has denied access to personal information, use zeroes google ad id
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return NO_GOOGLE_ADID;
        }

        // When the id is unknown, this starts a fetch on the calling thread but still returns the
        // placeholder for this call; a later call sees the fetched id.
        if (googleAdId == null) {
            fetchGoogleAdInfo(AppContextHolder.getContext());
            return NO_GOOGLE_ADID;
        }
        return googleAdId;
    }

    @Override
    public boolean isGoogleAdTrackingEnabled() {
        //if user has denied access to personal information, skip tracking
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return false;
        }

        // Null means the ad info has not been fetched, and that is reported as tracking not
        // enabled.
        if (googleAdTrackingEnabled == null) {
            return false;
        }
        return googleAdTrackingEnabled;
    }

    @Override
    public String getAppPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int getDeviceOrientation() {
        // Read from the current configuration on every call, so the value follows rotations; it
        // stays ORIENTATION_UNDEFINED when no context is held.
        int ori = Configuration.ORIENTATION_UNDEFINED;
        Context context = AppContextHolder.getContext();
        if (null != context) {
            Configuration configuration = context.getResources().getConfiguration();
            if (null != configuration) {
                ori = configuration.orientation;
            }
        }
        return ori;
    }

    @Override
    public float getDeviceDensity() {
        return deviceDensity;
    }

    @Override
    public boolean isTablet() {
        return tablet;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public String getOsName() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getMccMnc() {
        String mccMnc = "";
        if (telephonyManager != null) {
            String mccMncStr = telephonyManager.getNetworkOperator();
            // Splits the operator code after its first three characters. Example: "12345" gives
            // "123-45". Codes of three characters or fewer, or a missing TelephonyManager, give an
            // empty string.
            if (mccMncStr != null && !mccMncStr.isEmpty() && mccMncStr.length() > 3) {
                mccMnc = mccMncStr.substring(0, 3) + "-" + mccMncStr.substring(3);
            }
        }
        return mccMnc;
    }

    @Override
    public String getCarrier() {
        // Returns an empty string when there is no TelephonyManager.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
    }

    @Override
    public NetworkUtils.NetworkType getNetworkType() {
        // Falls back to NETWORK_UNKNOWN when no application context is held.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            return NetworkUtils.getNetworkType(context);
        }
        return NetworkUtils.NetworkType.NETWORK_UNKNOWN;
    }

    @Override
    public String toString() {
        // fetchGoogleAdInfo logs this after a successful fetch, so the output includes the
        // identifiers.
        return "DeviceService{" +
                "userAgent='" + userAgent + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                ", googleAdTrackingEnabled=" + googleAdTrackingEnabled +
                ", deviceId='" + deviceId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceDensity=" + deviceDensity +
                ", deviceIsTable=" + tablet +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                '}';
    }
}
