/*
 * Both answers are fixed, and the feature id is never read.
 */
package com.rennorio.crazybricks.stubs;

import com.rennorio.crazybricks.services.PlatformFeatures;

/**
 * Stand-in for the phone's platform features: house ads can always show, and no app is installed
 * on a desktop.
 */
public class DesktopPlatformFeatures implements PlatformFeatures {
    @Override
    public boolean hasFeature(String featureId) {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
