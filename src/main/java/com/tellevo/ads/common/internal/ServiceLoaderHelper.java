/*
 * Discovers IService implementations registered as Java service providers and logs each one it
 * finds.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.spi.IService;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ServiceLoader;

public abstract class ServiceLoaderHelper {
  public static LinkedHashSet<IService> loadServices(Class<? extends IService> serviceClass) {

    AdsLog.iTag("ModuleManager", "正在通过 resource 装载 service: " + serviceClass.getName());

    // ServiceLoader uses the thread's context class loader and creates providers lazily as the
    // iterator advances, so a broken registration surfaces as a ServiceConfigurationError from
    // this loop.
    final ServiceLoader<? extends IService> loader = ServiceLoader.load(serviceClass);
    final Iterator<? extends IService> iterator = loader.iterator();
    // A LinkedHashSet keeps discovery order and merges providers that are equal under equals.
    final LinkedHashSet<IService> services = new LinkedHashSet<>();
    while (iterator.hasNext()) {
      services.add(iterator.next());
    }

    if (services.isEmpty()) {
      AdsLog.e("通过 resources 没有发现服务: " + serviceClass.getName() + " ！");
    } else {
      AdsLog.iTag("ModuleManager", "通过 resources 装载服务: " + serviceClass.getName() + " 成功！");
      AdsLog.iTag("ModuleManager", "发现 service 的实现列表：");
      for (final IService service : services) {
        AdsLog.iTag("ModuleManager", "\t\t"+ service.getClass().getCanonicalName());
      }
    }

    // Returns null instead of an empty set when nothing is registered, so callers must check for
    // null.
    return services.isEmpty() ? null : services;
  }
}
