package com.galretra.tadrissturk.taaloum_dati_tourk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

  static {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  // GDPR
  private ConsentForm  consentForm;
  /**
   * Set only in onCreate and read by onClick; it is public and static, so it stays false until
   * onCreate has run.
   */
  public static boolean  isOriginalVersion;
  // screen components
  private ImageButton startButton;
  private ImageButton sendButton;
  private ImageButton legalButton;

  // facebook audience network
  private InterstitialAd interstitialAd;
  private AdView         bannerAd;

  // show consent form
  private void showConsentForm() {
    URL urlPrivacyPolicy;
    try {
      urlPrivacyPolicy = new URL("https://privacy-policy.example/");
    } catch (MalformedURLException e) {
      e.printStackTrace();
      // If the address does not parse, a null URL is passed to the builder.
      urlPrivacyPolicy = null;
    }
    ConsentForm.Builder builder = new ConsentForm.Builder(SplashActivity.this, urlPrivacyPolicy);
    builder.withListener(
      new ConsentFormListener() {
        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean b) { }

        @Override
        public void onConsentFormError(String errorDescription) { }

        @Override
        public void onConsentFormLoaded() {
          consentForm.show();
        }

        @Override
        public void onConsentFormOpened() { }
      }
    );
    builder.withPersonalizedAdsOption();
    builder.withNonPersonalizedAdsOption();
    consentForm = builder.build();
    consentForm.load();
  }

  // back key pressed event
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  // start button clicked event
  @Override
  public void onClick(View v) {
    if (v == startButton) {
      // Opens MainActivity and finishes this screen; the interstitial is shown only if it has
      // already finished loading, otherwise no ad appears.
      if (isOriginalVersion) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
          interstitialAd.show();
        }
      } else {
        Toast.makeText(
          SplashActivity.this,
          getString(R.string.fake_version),
          Toast.LENGTH_SHORT
        ).show();
      }
    } else if (v == sendButton) {  // send application to contact
      final Dialog dialog = new Dialog(SplashActivity.this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The dialog cannot be cancelled, so only the exit and confirm buttons close it.
      dialog.setCancelable(false);
      // The transparent window background leaves only the dialog layout's own shape visible;
      // requireNonNull throws if the dialog has no window.
      Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(R.layout.dialog_send);
      Button exit = dialog.findViewById(R.id.btnExit);
      Button confirm = dialog.findViewById(R.id.btnConfirm);
      exit.setOnClickListener(view -> dialog.dismiss());
      confirm.setOnClickListener(view -> {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(
          Intent.EXTRA_TEXT,
          "https://play.google.com/store/apps/details?id=com.galretra.tadrissturk.taaloum_dati_tourk"
        );
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_title)));
        dialog.dismiss();
      });
      dialog.show();
    } else if (v == legalButton) {  // show legal consent form
      // Uses the same location test as onCreate but skips the status check, so consent can be
      // reviewed again after it was given.
      if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
        showConsentForm();
      } else {
        Toast.makeText(
          SplashActivity.this,
          getString(R.string.gdpr_error),
          Toast.LENGTH_LONG
        ).show();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features have to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splash);

    TextView copyrightText = findViewById(R.id.tvCopyright);
    startButton = findViewById(R.id.ibStart);
    sendButton = findViewById(R.id.ibSend);
    legalButton = findViewById(R.id.ibLegal);
    // The start button gets its inactive image and no click listener here;
    // PreloadTask.onPostExecute sets the active image and the listener once the copy ends.
    startButton.setImageResource(R.drawable.start_inactif);
    legalButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);

    // load database job
    new PreloadTask().execute("");

    // check if in app version is original or fake
    int checkKey;
    int keyLength;
    String checkValue;
    String packageName = getApplicationContext().getPackageName();
    // Takes the last character, uppercases it and appends the package name's length. For example,
    // a 43-character package name ending in 'k' gives "K" plus 43, which is "K43".
    checkKey = packageName.length() - 1;
    checkValue = packageName.substring(checkKey);
    checkValue = checkValue.toUpperCase();
    keyLength = packageName.length();
    checkValue = checkValue + keyLength;

    String checkVersion;
    if ("K43".equals(checkValue)) {
      isOriginalVersion = true;
      checkVersion = String.format("%s ( %s )",
              String.format(
                      getString(R.string.copyright),
                      getString(R.string.app_name) + " " + getString(R.string.version) + " 1.0.8"),
              getString(R.string.original_version));
    } else {
      isOriginalVersion = false;
      checkVersion = String.format("%s ( %s )",
              String.format(
                      getString(R.string.copyright),
                      getString(R.string.app_name) + " " + getString(R.string.version) + " 1.0.8"),
              getString(R.string.fake_version));
    }
    copyrightText.setText(checkVersion);

    if (isOriginalVersion) {
      // facebook audience network
      // display interstitial ad
      if (!AdConfig.facebookSplashInterstitialId.equals("")) {
        interstitialAd = new InterstitialAd(this, AdConfig.facebookSplashInterstitialId);
        interstitialAd.loadAd();
      }

      // display facebook banner ad
      if (!AdConfig.facebookSplashBannerId.equals("")) {
        final RelativeLayout containerAds = findViewById(R.id.containerAds);
        bannerAd = new AdView(this, AdConfig.facebookSplashBannerId, AdSize.BANNER_HEIGHT_50);
        containerAds.addView(bannerAd);
        AdListener adListener = new AdListener() {
          @Override
          public void onError(Ad ad, AdError adError) { }

          @Override
          public void onAdLoaded(Ad ad) {
            // The ad container is shown only after the banner loads, so a failed load leaves it
            // hidden.
            containerAds.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAdClicked(Ad ad) { }

          @Override
          public void onLoggingImpression(Ad ad) { }
        };
        AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig().withAdListener(adListener).build();
        bannerAd.loadAd(loadAdConfig);
      }
    }

    // consent form for google and audience network ads
    if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown() &&
            ConsentInformation.getInstance(SplashActivity.this).getConsentStatus() == ConsentStatus.UNKNOWN) {
      showConsentForm();
    }

  }   // end of onCreate method

  @Override
  protected void onDestroy() {
    // Both ads are destroyed before the superclass teardown; either may be null when the version
    // check failed or its id was empty.
    if (bannerAd != null) {
      bannerAd.destroy();
    }
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }

  // load posts database job
  @SuppressLint("StaticFieldLeak")
  private class PreloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Created on the UI thread when the task is constructed, then used on the background thread.
     */
    final AppDatabaseHelper repository = new AppDatabaseHelper(SplashActivity.this);

    @Override
    protected String doInBackground(String... params) {

      try {

        // An IOException is only logged, and onPostExecute still enables the start button.
        repository.copyDatabaseFromAssets();

      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected void onProgressUpdate(Integer... values) { }

    @Override
    protected void onPostExecute(String result) {
      startButton.setImageResource(R.drawable.start);
      startButton.setOnClickListener(SplashActivity.this);
    }
  }         // end of PreloadTask class
}
