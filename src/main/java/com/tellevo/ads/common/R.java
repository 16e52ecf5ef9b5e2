package com.tellevo.ads.common;

public final class R {
    private R() {
    }
}
