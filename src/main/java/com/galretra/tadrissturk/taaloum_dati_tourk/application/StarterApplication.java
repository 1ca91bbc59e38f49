package com.galretra.tadrissturk.taaloum_dati_tourk.application;

import a.n.a_2;
import a.n.b_2;

import android.content.Context;
import android.text.TextUtils;

import b.a.b.n;
import b.a.b.o;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.util.TypefaceOverrider;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Application entry that keeps a single instance, a lazily built request queue, and starts ad and
 * consent services.
 */
public class StarterApplication extends b_2 {

    public static final String TAG = StarterApplication.class.getSimpleName();

    private o requestQueue;
    private static StarterApplication instance;

    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(n<T> req) {
        // Every request is tagged with TAG so all of this app's requests share one tag in the
        // queue.
        req.S(TAG);
        getRequestQueue().a(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate.
        a_2.l(this);
    }

    /**
     * Built on first use from the application context so the queue outlives any single screen.
     */
    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = b.a.b.w.n.a(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object for any code run during the rest of
        // startup.
        instance = this;

        TypefaceOverrider.overrideFont(this, "SERIF", "fonts/ZahraBold.otf");

        AudienceNetworkAds.initialize(this);

        // AdMob setup is skipped when no app id is configured; an empty id means AdMob is not
        // used.
        if (!TextUtils.isEmpty(AdConfig.admobAppId)) {
            com.google.android.gms.ads.n.a(this,
                    initializationStatus -> {
                    });
        }

        // Request the user's ad consent status
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The consent request takes an array, here holding the single configured publisher id.
        String[] publisherIds = {AdConfig.admobPublisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }
}
