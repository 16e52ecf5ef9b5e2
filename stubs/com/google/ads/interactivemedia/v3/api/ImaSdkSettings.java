// Stand-in for the IMA SDK's ImaSdkSettings (com.google.ads.interactivemedia.v3): SDK-wide
// language and debug switches.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language = "en";
    private boolean debugMode;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
