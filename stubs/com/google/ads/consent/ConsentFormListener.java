/*
 * Stand-in for the Google consent library (com.google.ads.consent), which no registry here serves
 * and whose consent server is not reachable: only the members this app calls. The update request
 * fails, so the location stays unknown and the status UNKNOWN.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
