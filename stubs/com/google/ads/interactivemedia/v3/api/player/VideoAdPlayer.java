// Stand-in for the IMA SDK's VideoAdPlayer (com.google.ads.interactivemedia.v3): only marks an
// object as the player the ad plays in; nothing here drives it.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
