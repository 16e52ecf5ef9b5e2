/*
 * Holds a process-wide singleton that finds implementations of a service interface through
 * ServiceLoaderHelper and returns the one whose ServiceVariant matches a requested variant name.
 * Discovered implementations are cached as a set in ConcurrentRegistry's map, keyed by the
 * interface's class name. Loading is guarded by ConcurrentRegistry.LOCK, and forceLoad reloads and
 * replaces the cached set. The String overload resolves the interface by name and delegates to the
 * Class overload. The singleton also keeps the application context.
 */
package com.tellevo.ads.common.module;

import android.content.Context;
import android.text.TextUtils;

import com.tellevo.ads.common.internal.ConcurrentRegistry;
import com.tellevo.ads.common.internal.ServiceLoaderHelper;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.spi.IService;
import com.tellevo.ads.common.module.spi.ServiceVariant;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 模块管理类
 */
public class ModuleManager {

    public static final ModuleManager instance = new ModuleManager();

    public Context appContext;

    public static ModuleManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        // Only the first non-null context is kept and later calls are ignored; the
        // application-level context is stored rather than the one passed in.
        if (this.appContext == null && appContext != null) {
            this.appContext = appContext.getApplicationContext();
        }
    }

    public <T extends IService> T getService(Class<T> serviceClass) {
        // Uses the "default" variant and loads only if nothing is cached yet.
        return getService(serviceClass, false, "default");
    }

    public <T extends IService> T getService(Class<T> serviceClass, boolean forceLoad) {
        return getService(serviceClass, forceLoad, "default");
    }

    @SuppressWarnings("unchecked")
    public <T extends IService> T getService(Class<T> serviceClass, boolean forceLoad, String variant) {
        IService result = null;

        // null 或者为空，皆为 default 变种
        String variantName = TextUtils.isEmpty(variant) ? "default" : variant;

        ConcurrentRegistry registry = ConcurrentRegistry.INSTANCE;

        // A forced load always runs loadServices and overwrites the cached set; if loading returns
        // null, the old entry, if any, stays in place.
        if (forceLoad) {
            synchronized (ConcurrentRegistry.LOCK) {
                LinkedHashSet loaded = ServiceLoaderHelper.loadServices(serviceClass);
                if (loaded == null) {
                    AdsLog.e("Service: " + serviceClass.getName() + "装载失败！");
                } else {
                    registry.serviceMap.put(serviceClass.getName(), loaded);
                }
            }
        } else if (!registry.serviceMap.containsKey(serviceClass.getName())) {
            synchronized (ConcurrentRegistry.LOCK) {
                if (!registry.serviceMap.containsKey(serviceClass.getName())) {
                    LinkedHashSet loaded = ServiceLoaderHelper.loadServices(serviceClass);
                    if (loaded == null) {
                        AdsLog.e("Service: " + serviceClass.getName() + "装载失败！");
                    } else {
                        registry.serviceMap.put(serviceClass.getName(), loaded);
                    }
                }
            }
        }

        // This is null when no load has ever succeeded for this interface.
        Set loadedServices = (Set) registry.serviceMap.get(serviceClass.getName());

        // 避免 ConcurrentModificationException
        List<IService> services = loadedServices != null ? new ArrayList<>(loadedServices) : new ArrayList<>();

        for (IService service : services) {
            ServiceVariant variantAnnotation = service.getClass().getAnnotation(ServiceVariant.class);
            // An implementation with no annotation, or with the annotation's default value, counts
            // as "default".
            String varName = variantAnnotation == null ? "default" : variantAnnotation.variant();
            // The first match in the copied set's iteration order wins, and any later
            // implementation with the same variant is ignored.
            if (variantName.equals(varName)) {
                result = service;
                break;
            }
        }

        if (result == null) {
            AdsLog.iTag("ModuleManager", "Service " + serviceClass.getName() + " 的 variant " + variantName + " 没找到！");
        }

        // Null is returned both when nothing was loaded and when no variant matched, so callers
        // must check for it.
        if (result == null) {
            AdsLog.iTag("ModuleManager", "获取 service: " + serviceClass.getName() + " -> " + "null");
            return null;
        }

        AdsLog.iTag("ModuleManager", "获取 service: " + serviceClass.getName() + " -> " + result.getClass().getName() + "@" + result.hashCode());
        // The unchecked cast relies on the set cached under this interface's name holding only its
        // implementations.
        return (T) result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public IService getService(String serviceClass, boolean forceLoad, String variant) {
        // null 或者为空，皆为 default 变种
        String variantName = TextUtils.isEmpty(variant) ? "default" : variant;

        IService result = null;
        try {
            // Any Throwable from resolving the name or from the lookup is logged, and the method
            // returns null.
            Class apiClass = Class.forName(serviceClass);
            result = getService(apiClass, forceLoad, variantName);
        } catch (Throwable throwable) {
            AdsLog.iTag("ModuleManager", "API 定义类：" + serviceClass + " 找不到，error: " + throwable.getMessage());
            AdsLog.eTag("ModuleManager", throwable);
        }
        return result;
    }
}
