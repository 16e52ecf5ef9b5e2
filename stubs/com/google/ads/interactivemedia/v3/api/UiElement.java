// Stand-in for the IMA SDK's UiElement (com.google.ads.interactivemedia.v3): the ad UI parts a
// host may turn on.
package com.google.ads.interactivemedia.v3.api;

public enum UiElement {
    AD_ATTRIBUTION,
    COUNTDOWN
}
