// Stand-in for the consent SDK (not served by a registry): the location a test device pretends to be in.
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * Lacks the SDK's DEBUG_GEOGRAPHY_DISABLED and DEBUG_GEOGRAPHY_NOT_EEA.
     */
    DEBUG_GEOGRAPHY_EEA
}
