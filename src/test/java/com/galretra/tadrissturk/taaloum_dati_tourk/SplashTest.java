/*
 * Tests three features of SplashActivity: the share dialog opened by ibSend, the consent form
 * opened by ibLegal, and its ads. ShadowDialog and ShadowAlertDialog return the most recently
 * shown dialog, so each lookup must come after the click that opens it.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void sendSharesTheStoreLinkOrCloses() {
        SplashActivity splash = Screens.launch();
        splash.findViewById(R.id.ibSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        // The exit button only dismisses the dialog, and no activity start is recorded.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.ibSend).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Confirm starts a chooser that wraps a send intent, and the text of that intent is the
        // store page link for this package.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.galretra.tadrissturk.taaloum_dati_tourk",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void legalOffersTheConsentForm() {
        SplashActivity splash = Screens.launch();
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        // An alert dialog is already showing after launch. Dismissing it and then checking
        // assertNotSame makes sure the dialog checked next came from the legal button.
        atStart.dismiss();
        splash.findViewById(R.id.ibLegal).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(atStart, form);
        assertTrue(form.isShowing());
        // ConsentForm.show() sets the dialog message to String.valueOf of the privacy URL, so the
        // text is the URL that was given to its builder.
        assertEquals("https://privacy-policy.example/",
                ((TextView) form.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void bannerShowsAndTheInterstitialIsUsedOnStart() {
        SplashActivity splash = Screens.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.containerAds).getVisibility());
        // The private field interstitialAd is read by reflection, so renaming it breaks this test.
        InterstitialAd ad = ReflectionHelpers.getField(splash, "interstitialAd");
        assertTrue(ad.isAdLoaded());
        splash.findViewById(R.id.ibStart).performClick();
        // InterstitialAd reports loaded as soon as loadAd() runs, and show() clears that flag.
        // False here therefore means the start button showed the ad.
        assertFalse(ad.isAdLoaded());
    }
}
