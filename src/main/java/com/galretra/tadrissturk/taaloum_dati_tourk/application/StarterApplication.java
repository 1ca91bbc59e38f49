/*
 * Sets up the whole process and holds shared networking. onCreate stores the singleton, overrides
 * a font, starts the two ad SDKs and asks the consent SDK for an update. Callers reach one lazily
 * built Volley queue through getInstance and addToRequestQueue. getInstance returns null until
 * onCreate has run.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.application;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.util.TypefaceOverrider;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

public class StarterApplication extends MultiDexApplication {

    public static final String TAG = StarterApplication.class.getSimpleName();

    private RequestQueue requestQueue;
    private static StarterApplication instance;

    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so queued requests can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use with the application context, so the queue outlives any activity
            // without holding one.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Runs in Application.onCreate, before any activity builds views, passing the SERIF family
        // name and a font asset path.
        TypefaceOverrider.overrideFont(this, "SERIF", "fonts/ZahraBold.otf");

        AudienceNetworkAds.initialize(this);

        // The mobile ads SDK is started only when an app id is set, and the completion callback
        // ignores the reported status.
        if (!TextUtils.isEmpty(AdConfig.admobAppId)) {
            MobileAds.initialize(this,
                    initializationStatus -> {
                    });
        }

        // Request the user's ad consent status
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {AdConfig.admobPublisherId};
        // Both callbacks are empty, so the result of the consent update changes nothing in this
        // class.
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
