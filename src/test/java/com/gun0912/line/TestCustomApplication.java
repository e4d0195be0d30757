/*
 * Grants INTERNET and network-state permissions on the shadow application before
 * CustomApplication's own onCreate runs, so start-up code finds them granted.
 */
package com.gun0912.line;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric starts this in place of CustomApplication. It does the host's part first: Android
 * grants the manifest's normal permissions at install, Robolectric does not.
 */
public class TestCustomApplication extends CustomApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }

}
