/*
 * Shows the home screen: a list of categories from AppDatabaseHelper, a list of other apps fetched
 * as JSON from a configured URL, and AdMob banner and interstitial ads. onCreate sets these up in
 * order. It reads the saved position and click count from ClickCounter, binds the categories
 * through the inner CategoryAdapter, fills the static appList through loadApps only when it is
 * empty, and requests ads only for ad unit ids that are set. Tapping a category opens it through
 * Navigator, may show the interstitial, and then increments the stored click count. App cards and
 * the vote button open dialogs that lead to a store page, while the favorite and bookmark buttons
 * open a post list by type string.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.adapters.AppCardAdapter;
import com.galretra.tadrissturk.taaloum_dati_tourk.adapters.MyGridLayoutManager;
import com.galretra.tadrissturk.taaloum_dati_tourk.application.StarterApplication;
import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.AppInfo;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.ClickCounter;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.Navigator;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for app-card taps and for the three buttons, so onItemClick tells
 * sources apart by position and onClick tells them apart by view identity.
 */
public class MainActivity extends AppCompatActivity implements AppCardAdapter.OnItemClickListener, View.OnClickListener {

    static {
        // Allow vector drawables to be used from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static, so it outlives this activity while the process lives; onCreate fetches it only when
     * it is empty, and onItemClick indexes it with adapter positions, so it must stay in step with
     * what the app adapter shows.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<>();

    /**
     * Wraps the app list. It is hidden when no URL is configured, when the response yields no
     * valid entries, or on a request or parse error.
     */
    private RelativeLayout appsContainer;
    /**
     * Created only when AdConfig.appsJsonUrl is non-empty, and loadApps, which uses it, is called
     * only in that branch.
     */
    private AppCardAdapter appsAdapter;
    private FloatingActionButton voteButton;
    private ImageButton favoriteButton;
    private ImageButton bookmarkButton;
    private AdView bannerAd;

    /**
     * Null when no interstitial id is configured, which showInterstitialIfDue checks before
     * showing.
     */
    private InterstitialAd interstitialAd;
    private ClickCounter clickCounter;
    /**
     * Read once from ClickCounter in onCreate; both the initial scroll and the choice of which row
     * gets the shake animation use it.
     */
    private int savedPosition;

    private AppDatabaseHelper categoryStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the category list and the adapter's read counts both come from it.
        categoryStore = new AppDatabaseHelper(this);
        setContentView(R.layout.activity_main);
        clickCounter = new ClickCounter(this);
        savedPosition = clickCounter.getSavedPosition();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appsContainer = findViewById(R.id.containerApps);
        voteButton = findViewById(R.id.fab);
        bookmarkButton = findViewById(R.id.ibBookmark);
        favoriteButton = findViewById(R.id.ibFavorite);

        voteButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        // Read once here; the same list is handed to both the adapter and the layout manager.
        List<Category> categories = categoryStore.getCategories();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new CategoryAdapter(categories));
        LinearLayoutManager layoutManager = new MyGridLayoutManager(this, 1, categories);
        recyclerView.setLayoutManager(layoutManager);
        // Returns the category list to the stored position; the row at that position is also
        // shaken when it is bound.
        layoutManager.scrollToPosition(savedPosition);
        recyclerView.setHasFixedSize(true);

        RecyclerView appsRecyclerView = findViewById(R.id.rvApps);
        // An empty URL turns the whole app section off and leaves appsAdapter null.
        if (!AdConfig.appsJsonUrl.equals("")) {
            appsRecyclerView.setHasFixedSize(true);
            appsRecyclerView.setAdapter(appsAdapter = new AppCardAdapter(appList, this));
            appsAdapter.setOnItemClickListener(this);
            appsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // An empty static list means nothing has loaded it yet in this process, so it is
            // fetched; otherwise the loaded entries are reused without a new request.
            if (appList.size() <= 0) {
                loadApps();
            } else if (appList.size() > 0) {
                appsContainer.setVisibility(View.VISIBLE);
                appsAdapter.notifyDataSetChanged();
            }
        } else {
            appsContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(AdConfig.admobInterstitialId)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
            // Ask for non-personalized ads when that is the stored consent
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() &&
                    ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build());
            } else {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            // Each time the interstitial is closed, a new one is requested with the same consent
            // rule, so an ad is ready for a later due tap.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown() &&
                            ConsentInformation.getInstance(MainActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        interstitialAd.loadAd(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build());
                    } else {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(AdConfig.admobBannerId)) {
            final RelativeLayout adsContainer = findViewById(R.id.containerAds);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(AdConfig.admobBannerId);
            AdSize adSize = createAdSize();
            bannerAd.setAdSize(adSize);
            adsContainer.addView(bannerAd);
            // Same consent rule as the interstitial: the npa extra is sent only when the request
            // location is in the EEA or unknown and the stored status is non-personalized.
            if (ConsentInformation.getInstance(this)
                    .isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus()
                    == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                bannerAd.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build());
            } else {
                bannerAd.loadAd(new AdRequest.Builder()
                        .build());
            }
            // The ad container's visibility follows the banner: it is hidden on a load failure and
            // shown once an ad loads or is opened.
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adsContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adsContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Binds the search action's SearchView to this activity's searchable configuration.
     * requireNonNull throws if the search service is missing, and returning true makes the menu
     * show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);

        // Associate searchable configuration with the SearchView
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setSearchableInfo(
                Objects.requireNonNull(searchManager).getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back leaves the screen only through whatever
        // Navigator.confirmExit does.
        Navigator.confirmExit(this);
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width; for example, 1080 pixels at density 2.75 gives 392.7, which
     * the cast truncates to 392.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Uses the count before the caller increments it. Starting from 0, the first tap shows an ad
     * if one is loaded, counts 1 and 2 do not, and 3 does. A missing or unloaded ad is skipped
     * silently.
     */
    private void showInterstitialIfDue() {
        // Only every third click may show an interstitial
        int count = clickCounter.getCount();
        if (count % 3 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * The banner is paused before the superclass call and resumed after it in onResume, so ad work
     * stops while the screen is not in front.
     */
    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Destroys the banner before the activity is torn down; bannerAd is null when no banner id is
     * set.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fetches a JSON array from AdConfig.appsJsonUrl through the application's shared Volley
     * queue. Volley delivers the callbacks on the main thread, so they update views directly.
     */
    private void loadApps() {
        JsonArrayRequest request = new JsonArrayRequest(AdConfig.appsJsonUrl, response -> {
            // The static list is refilled, not appended to, so a second request from a recreated
            // screen does not list every app twice.
            appList.clear();
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject appObject = (JSONObject) response.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setTitle(appObject.getString("title"));
                    appInfo.setDescription(appObject.getString("description"));
                    appInfo.setImage(appObject.getString("image"));
                    appInfo.setPackage(appObject.getString("package"));
                    // An entry is kept only when all four fields are non-empty; for example, of
                    // three entries where one has an empty image, two are listed. getString throws
                    // for a missing key, which jumps to the catch below.
                    if (!appInfo.getTitle().equals("") &&
                            !appInfo.getDescription().equals("") &&
                            !appInfo.getPackage().equals("") &&
                            !appInfo.getImage().equals("")) {
                        appList.add(appInfo);
                    }
                }
                // The section is shown only if at least one valid entry survived the filter.
                if (appList.size() > 0) {
                    appsContainer.setVisibility(View.VISIBLE);
                    appsAdapter.notifyDataSetChanged();
                } else {
                    appsContainer.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                appsContainer.setVisibility(View.GONE);
            }
        }, volleyError -> appsContainer.setVisibility(View.GONE));
        StarterApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onItemClick(int position, View view) {
        // position comes from the app adapter and indexes the static list directly.
        AppInfo appInfo = appList.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apps);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        ImageView imageView = dialog.findViewById(R.id.ivLogo);
        // Loads the app's image as a center-cropped bitmap, falling back to the no-image thumbnail
        // if loading fails.
        RequestBuilder<Bitmap> request = Glide.with(this)
                .asBitmap();
        request.load(appInfo.getImage());
        request.error(R.drawable.no_image_thumbnail)
                .centerCrop()
                .into(imageView);

        // Puts the description above the install prompt, separated by a blank line; with no
        // description, only the prompt is shown.
        if (appInfo.getDescription() != null && !appInfo.getDescription().equals("")) {
            String content = String.format(
                    "%s\n\n%s",
                    appInfo.getDescription(),
                    getString(R.string.install_app_message));

            tvContent.setText(content);
        } else {
            tvContent.setText(getString(R.string.install_app_message));
        }

        btnExit.setOnClickListener(view1 -> dialog.dismiss());

        btnConfirm.setOnClickListener(view1 -> {
            // Builds a store details link from the entry's package and opens it only if some
            // installed activity can handle the view intent; otherwise a long toast reports an
            // error. The dialog closes in both cases.
            String url = "https://play.google.com/store/apps/details?id=" + appInfo.getPackage();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse(url));
            if (getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) {
                startActivity(rateIntent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        // A transparent window background means only the dialog layout itself is drawn, without
        // the default window frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the vote button, which shows a dialog instead of opening a post list.
        String type = null;
        if (v == favoriteButton) {
            // This literal string is what Navigator.openPostList receives as the list type.
            type = "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE";
        } else if (v == bookmarkButton) {
            type = "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK";
        } else if (v == voteButton) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap does not close it; only the two buttons
            // dismiss it.
            dialog.setCancelable(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_vote);
            TextView tvContent = dialog.findViewById(R.id.tvContent);
            Button btnExit = dialog.findViewById(R.id.btnExit);
            Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
            ImageView ivStars = dialog.findViewById(R.id.ivStars);
            ivStars.setImageResource(R.drawable.stars_list);
            final AnimationDrawable frameAnimation = (AnimationDrawable) ivStars.getDrawable();
            // The star frame animation starts in the show listener, once the dialog is on screen.
            dialog.setOnShowListener(dialogInterface -> frameAnimation.start());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = String.format(
                    getString(R.string.vote_message),
                    getString(R.string.app_name));

            // Finds where the formatted app name sits in the message. The end is inclusive, so a
            // 5-character name at index 10 spans 10 to 14.
            int appNameIndexStart = content.indexOf(getString(R.string.app_name));
            int appNameIndexEnd = getResources().getString(R.string.app_name).length() + appNameIndexStart - 1;

            char ch[] = content.toCharArray();

            // Color the app name with the accent color, the rest with the normal one
            for (int i = 0; i < ch.length; i++) {
                builder.append(ch[i]);
                ForegroundColorSpan span;
                if (i >= appNameIndexStart && i <= appNameIndexEnd) {
                    span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dialog_vote_color_accent));
                } else {
                    span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dialog_vote_color));
                }
                // Each character gets its own span over the single character just appended,
                // covering length minus one up to length.
                builder.setSpan(span, builder.length() - 1, builder.length(), 0);
            }

            // Lets any link spans in the text react to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(builder, TextView.BufferType.SPANNABLE);
            btnExit.setOnClickListener(view -> dialog.dismiss());
            btnConfirm.setOnClickListener(view -> {
                // Same check-then-open as the app dialog, but for this app's own store page and
                // with a short toast.
                String url = "https://play.google.com/store/apps/details?id=com.galretra.tadrissturk.taaloum_dati_tourk";
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(url));
                if (getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) {
                    startActivity(rateIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            });
            dialog.show();
        }

        // Only the favorite and bookmark buttons reach this, each passing its type string.
        if (type != null) {
            Navigator.openPostList(this, type);
        }
    }

    /**
     * Binds categories to rows showing an optional thumbnail, the title and a read-progress bar.
     * Tapping a row opens that category and advances the click count.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private final List<Category> categories;
        /**
         * Holds whichever item was bound last and is shared by all rows, so click handlers reread
         * the category by position instead of trusting it.
         */
        private Category currentItem;

        /**
         * Loaded once and reused for the row at savedPosition.
         */
        private Animation shakeAnimation;

        CategoryAdapter(List<Category> categories) {
            this.categories = categories;
            shakeAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake_horizontal);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * position is captured by the click lambda, which this annotation allows; the listener
         * uses the position as of this bind.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            if (categories.size() > 0) {

                // Tints the progress drawable with the primary color on each bind.
                holder.progressBar.getProgressDrawable()
                        .setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

                currentItem = categories.get(position);

                if (currentItem.getImage() != null && !currentItem.getImage().equals("")) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> request;
                    // Values containing an http or https scheme go through the replacement lists;
                    // anything else is taken as a file name under the app's assets images folder.
                    if (currentItem.getImage().contains("http://") || currentItem.getImage().contains("https://")) {
                        String imageThumb = currentItem.getImage();

                        // Swap URL parts pairwise using the configured replacement lists
                        for (int i = 0; i < AdConfig.youtubeHqThumbnails.length; i++) {
                            // The two arrays are read by the same index, so the second must be at
                            // least as long as the first. Each occurrence of an entry from the
                            // first array is replaced by the entry at the same index in the
                            // second.
                            String hq = AdConfig.youtubeHqThumbnails[i];
                            String mq = AdConfig.youtubeMqThumbnails[i];
                            imageThumb = imageThumb.replace(hq, mq);
                        }

                        request = Glide.with(MainActivity.this)
                                .load(imageThumb);
                    } else {
                        request = Glide.with(MainActivity.this)
                                .load("file:///android_asset/images/" + currentItem.getImage());
                    }
                    // Shows the placeholder while loading and caches both the source and the
                    // transformed images on disk.
                    request.placeholder(R.drawable.no_image_thumbnail)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.thumbnail);
                } else {
                    holder.thumbnail.setVisibility(View.GONE);
                }

                holder.titleView.setText(currentItem.getTitle());
                holder.titleView.setVisibility(View.VISIBLE);

                // A negative read count is treated as 0. The bar's maximum is the category's total
                // post count, so 7 read of 20 fills about a third.
                int readCount = categoryStore.countReadPosts(currentItem);
                int maxRead = 0;

                if (readCount >= 0) {
                    maxRead = readCount;
                }
                holder.progressBar.setMax(currentItem.getCountAllPost());
                holder.progressBar.setProgress(maxRead);

                // Only the row matching the saved position shakes; clearing the animation on other
                // rows stops a recycled view from carrying it over.
                if (savedPosition == position) {
                    holder.titleView.startAnimation(this.shakeAnimation);
                } else {
                    holder.titleView.setAnimation(null);
                }

                holder.rowView.setOnClickListener(view -> {
                    // Rereads the category by position, since currentItem may belong to another
                    // row by the time of the tap.
                    currentItem = categories.get(position);
                    Navigator.openCategory(MainActivity.this, currentItem, position, -1);
                    // The ad check runs before the count is incremented, so it sees the count from
                    // before this tap.
                    showInterstitialIfDue();
                    clickCounter.setCount(clickCounter.getCount() + 1);
                });
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params without attaching, because
            // RecyclerView attaches the row itself. requireNonNull throws if the inflater service
            // is missing.
            View row = Objects
                    .requireNonNull((LayoutInflater) MainActivity.this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_category, parent, false);
            return new CategoryViewHolder(row);
        }

        /**
         * Looks up the row's views once, so binding does not repeat findViewById calls.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder {

            private View rowView;
            private ProgressBar progressBar;
            private ImageView thumbnail;
            private TextView titleView;
            private TextView numberView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                progressBar = itemView.findViewById(R.id.pbRead);
                thumbnail = itemView.findViewById(R.id.ivImage);
                titleView = itemView.findViewById(R.id.tvTitle);
                numberView = itemView.findViewById(R.id.tvNumber);
            }
        }
    }
}
