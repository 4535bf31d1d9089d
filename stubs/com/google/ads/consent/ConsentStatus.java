// Stand-in for the consent SDK (not served by a registry): the statuses a user's consent can have.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
