/*
 * A runtime class annotation naming an implementation's variant. ModuleManager compares it with
 * the requested variant name.
 */
package com.tellevo.ads.common.module.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 辨别标识变量
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceVariant {
    String variant() default "default";
}
