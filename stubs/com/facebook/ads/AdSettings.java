// Stand-in for the ad network SDK's AdSettings.
package com.facebook.ads;

/**
 * The chosen mode is only stored and never read here, unlike the SDK.
 */
public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE,
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    private static IntegrationErrorMode integrationErrorMode;

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}
