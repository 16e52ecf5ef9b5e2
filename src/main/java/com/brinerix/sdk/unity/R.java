package com.brinerix.sdk.unity;

/**
 * 资源文件
 */
public final class R {

    private R() {
        // 防止外部实例化
    }
}
