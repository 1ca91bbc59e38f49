/*
 * Stand-in for the Google consent library (com.google.ads.consent), which no registry here serves
 * and whose consent server is not reachable: only the members this app calls. The update request
 * fails, so the location stays unknown and the status UNKNOWN.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

/**
 * load() reports the form loaded; show() shows a plain dialog naming the privacy policy and
 * reports the form opened.
 */
public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
    }

    public void load() {
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    /**
     * Shows a plain dialog, not the library's web form.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(String.valueOf(privacyUrl))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, while the real form offers these choices.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
