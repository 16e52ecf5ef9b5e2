/*
 * Tells whether a byte buffer carries the header marker checked below. A null buffer, or one
 * shorter than 14 bytes, returns false before any index is read, so indexes 12 and 13 are never
 * out of bounds.
 */
package com.tellevo.ads.common.internal;

/**
 * 文件头特征
 */
public abstract class CduFileHeaders {

    /**
     * @param buff buffer
     * @return 文件头是否带有标记
     */
    public static boolean isCduHeader(byte[] buff) {
        boolean result = false;

        // 前两字节为 "_$"，第 12、13 字节为 "$_"
        if (buff != null && buff.length >= 14
                && buff[0] == '_'
                && buff[1] == '$'
                && buff[12] == '$'
                && buff[13] == '_') {
            result = true;
        }
        return result;
    }
}
