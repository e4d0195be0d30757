/*
 * Concrete application class that supplies the tracking ID to BaseApplication.
 */
package com.gun0912.line;

import com.gun0912.library.BaseApplication;

public class CustomApplication extends BaseApplication {

    @Override
    public String getGoogleAnalyticsID() {
        return "UA-XXXXXXXX-X";
    }


}
