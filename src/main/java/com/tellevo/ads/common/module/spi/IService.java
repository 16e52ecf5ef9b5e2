/*
 * An empty marker type that sets which types ModuleManager can look up.
 */
package com.tellevo.ads.common.module.spi;

public interface IService {
}
