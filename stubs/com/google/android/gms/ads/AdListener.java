// Stand-in for the ad service's SDK, which is not used here: hears when an ad has loaded.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's AdListener also has failure and close callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

}
