/*
 * Robolectric tests of the home screen, MainActivity, and the screens it opens. Before each test,
 * a local HttpServer serves stubs/apps.json, and AdConfig.appsJsonUrl is pointed at it.
 * MainActivity.appList is cleared first; both are static, so each test starts with an empty list
 * and its own server. The tests cover category rows and progress, the tap counter and its
 * interstitial, the list screens, the vote dialog, the other-apps cards, a failed fetch, the exit
 * question and the banner.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.ClickCounter;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private HttpServer server;

    @Before
    public void serveApps() throws Exception {
        MainActivity.appList.clear();
        byte[] apps = Files.readAllBytes(Paths.get("stubs/apps.json"));
        // Port 0 lets the system choose a free port, read back from getAddress to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps.json", exchange -> {
            exchange.sendResponseHeaders(200, apps.length);
            exchange.getResponseBody().write(apps);
            exchange.close();
        });
        server.start();
        AdConfig.appsJsonUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void categoriesInOrderWithProgressAndACountedTap() {
        SplashActivity splash = Screens.launch();
        AppDatabaseHelper db = new AppDatabaseHelper(splash);
        // Marking post 2 read before Main is built makes the first category show progress 1 of its
        // 3 posts.
        db.toggleRead(db.getPost(2));
        MainActivity main = Screens.click(splash, R.id.ibStart, MainActivity.class);

        View first = Screens.row(main, 0);
        assertEquals("Selamlaşma", Screens.text(first, R.id.tvTitle));
        assertEquals("Sayılar", Screens.text(Screens.row(main, 1), R.id.tvTitle));
        assertEquals("Renkler", Screens.text(Screens.row(main, 2), R.id.tvTitle));
        ProgressBar progress = first.findViewById(R.id.pbRead);
        assertEquals(1, progress.getProgress());
        assertEquals(3, progress.getMax());
        assertEquals(View.GONE, Screens.row(main, 1).findViewById(R.id.ivImage).getVisibility());

        // Nothing shakes before a category is opened; after Back, the new Main shakes the row that
        // was opened.
        assertFalse(Screens.shake(main).hasStarted());
        first.performClick();
        PostsActivity posts = Screens.follow(main, PostsActivity.class);
        assertEquals("Selamlaşma", Screens.text(posts.getWindow().getDecorView(), R.id.tvTitle));
        // The single tap is stored through ClickCounter, and Main finishes because Navigator
        // finishes the screen it leaves.
        assertEquals(1, new ClickCounter(main).getCount());
        assertTrue(main.isFinishing());

        posts.onBackPressed();
        MainActivity back = Screens.follow(posts, MainActivity.class);
        assertTrue(Screens.shake(back).hasStarted());
    }

    @Test
    public void interstitialShowsOnEveryThirdTap() {
        MainActivity main = Screens.launchMain();
        // Reads the private interstitialAd field by reflection, so renaming that field breaks this
        // test.
        InterstitialAd ad = ReflectionHelpers.getField(main, "interstitialAd");
        ClickCounter counter = new ClickCounter(main);
        // Starting from 1, the taps take the count to 2, 3 and 4, and only the third tap shows the
        // ad.
        counter.setCount(1);
        boolean[] shown = new boolean[3];
        for (int tap = 0; tap < 3; tap++) {
            // Each tap first waits for a loaded ad, so isLoaded turning false right after a tap is
            // read as the ad having been shown.
            Screens.idleUntil(ad::isLoaded);
            Screens.row(main, 0).performClick();
            shown[tap] = !ad.isLoaded();
        }
        assertFalse(shown[0]);
        assertFalse(shown[1]);
        assertTrue(shown[2]);
        assertEquals(4, counter.getCount());
    }

    @Test
    public void favouritesAndBookmarksOpenTheirLists() {
        SplashActivity splash = Screens.launch();
        AppDatabaseHelper db = new AppDatabaseHelper(splash);
        db.toggleFavorite(db.getPost(6));
        MainActivity main = Screens.click(splash, R.id.ibStart, MainActivity.class);

        SearchActivity favourites = Screens.click(main, R.id.ibFavorite, SearchActivity.class);
        assertEquals("Favourites", Screens.text(favourites.getWindow().getDecorView(), R.id.tvTitle));
        // Row 0 of a list screen holds the result count or the empty message; entries start at row
        // 1, with the category in parentheses.
        assertEquals("1 results", Screens.text(Screens.row(favourites, 0), R.id.tvMessage));
        assertEquals("Kırmızı (Renkler)", Screens.text(Screens.row(favourites, 1), R.id.tvTitle));

        // A fresh Main is needed because the first one finished when the favourites screen opened.
        SearchActivity bookmarks = Screens.click(Screens.launchMain(), R.id.ibBookmark, SearchActivity.class);
        assertEquals("Bookmarks", Screens.text(bookmarks.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Nothing to show here yet.", Screens.text(Screens.row(bookmarks, 0), R.id.tvMessage));
    }

    @Test
    public void voteDialogColoursTheAppNameAndOpensTheStore() {
        MainActivity main = Screens.launchMain();
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.tvContent)).getText();
        // The app name's first character must carry the accent colour, while the start of the
        // message keeps the plain dialog colour.
        int name = message.toString().indexOf("Learn Turkish");
        assertEquals(ContextCompat.getColor(main, R.color.dialog_vote_color_accent), colourAt(message, name));
        assertEquals(ContextCompat.getColor(main, R.color.dialog_vote_color), colourAt(message, 0));
        assertTrue(((ImageView) dialog.findViewById(R.id.ivStars)).getDrawable() instanceof AnimationDrawable);

        // No activity handles the store URL yet, so confirming shows the error toast and still
        // dismisses the dialog.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        String url = STORE + "com.galretra.tadrissturk.taaloum_dati_tourk";
        // Once storeCanOpen registers a handler, the same confirm starts a view intent for this
        // app's store page.
        storeCanOpen(url);
        main.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(Uri.parse(url), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void otherAppsListKeepsCompleteEntriesAndACardOffersTheStore() {
        MainActivity main = Screens.launchMain();
        View section = main.findViewById(R.id.containerApps);
        // The list arrives asynchronously from the local server, so the test idles until the
        // section becomes visible.
        Screens.idleUntil(() -> section.getVisibility() == View.VISIBLE);
        RecyclerView apps = main.findViewById(R.id.rvApps);
        assertEquals(2, apps.getAdapter().getItemCount());
        Screens.idleUntil(() -> apps.findViewHolderForAdapterPosition(1) != null);
        View card = apps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Learn French", Screens.text(card, R.id.tvTitle));

        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("French words with pictures.\n\nInstall this app from the store?",
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        storeCanOpen(STORE + "com.example.learn.french");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Uri.parse(STORE + "com.example.learn.french"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void failedAppsFetchHidesTheSection() {
        // Stopping the server before launch makes the fetch fail: the section goes GONE and
        // appList stays empty.
        server.stop(0);
        MainActivity main = Screens.launchMain();
        View section = main.findViewById(R.id.containerApps);
        Screens.idleUntil(() -> section.getVisibility() == View.GONE);
        assertEquals(View.GONE, section.getVisibility());
        assertTrue(MainActivity.appList.isEmpty());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Screens.launchMain();
        main.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(main.isFinishing());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsOnceItsAdLoads() {
        MainActivity main = Screens.launchMain();
        View ads = main.findViewById(R.id.containerAds);
        Screens.idleUntil(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ads.getVisibility());
    }

    /**
     * Colour of the first foreground span covering the character at index; if no span covers it,
     * indexing the empty array throws.
     */
    private static int colourAt(Spanned text, int index) {
        return text.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /**
     * Registers a fake store activity for this exact view intent so the package manager resolves
     * it; without it, confirming leads to the error toast.
     */
    private static void storeCanOpen(String url) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), store);
    }
}
