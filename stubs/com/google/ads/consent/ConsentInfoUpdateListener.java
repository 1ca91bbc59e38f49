/*
 * Stand-in for the Google consent library (com.google.ads.consent), which no registry here serves
 * and whose consent server is not reachable: only the members this app calls. The update request
 * fails, so the location stays unknown and the status UNKNOWN.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
