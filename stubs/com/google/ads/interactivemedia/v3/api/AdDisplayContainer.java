// Stand-in for the IMA SDK's AdDisplayContainer (com.google.ads.interactivemedia.v3): the view an
// ad is shown in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {
    private final ViewGroup adContainer;

    AdDisplayContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
