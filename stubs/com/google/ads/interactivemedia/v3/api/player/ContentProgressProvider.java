// Stand-in for the IMA SDK's ContentProgressProvider (com.google.ads.interactivemedia.v3): the
// host reports how far its own content has played.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
