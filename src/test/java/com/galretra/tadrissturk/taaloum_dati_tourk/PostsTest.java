/*
 * Robolectric tests of a category's post list, PostsActivity, reached from Main through Screens or
 * built from an intent holding only a category id. In each case here, row 0 is a header with the
 * category text or the empty message, so posts start at row 1. The tests check long-press
 * bookmarking, the intent a tap starts, the menu routes to the list screens and home, and the
 * banner and interstitial ads.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Test
    public void headerRowsLongPressBookmarkAndTapOpensThePost() {
        PostsActivity posts = Screens.openCategory(0);
        // Row 0 is the header, showing the category's content text.
        assertEquals("Greeting people in Turkish.", Screens.text(Screens.row(posts, 0), R.id.tvMessage));
        View merhaba = Screens.row(posts, 1);
        assertEquals("Merhaba", Screens.text(merhaba, R.id.tvTitle));
        // Merhaba has no note, so its note view is gone; the next post shows one.
        assertEquals(View.GONE, merhaba.findViewById(R.id.tvNote).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(posts, 2).findViewById(R.id.tvNote).getVisibility());

        // Each long press flips the bookmark stored for post 1; the row is fetched again because
        // the list rebinds it with the icon shown or hidden.
        merhaba.performLongClick();
        assertEquals(1, new AppDatabaseHelper(posts).getPost(1).getBookmark());
        assertEquals(View.VISIBLE, Screens.row(posts, 1).findViewById(R.id.ivIconBookmark).getVisibility());
        Screens.row(posts, 1).performLongClick();
        assertEquals(0, new AppDatabaseHelper(posts).getPost(1).getBookmark());
        assertEquals(View.GONE, Screens.row(posts, 1).findViewById(R.id.ivIconBookmark).getVisibility());

        Screens.row(posts, 2).performClick();
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.ID", 0));
        // Adapter row 2 goes out as position 1, one less than the row, since the header is row 0.
        assertEquals(1, open.getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.POST_POSITION", 0));
        assertTrue(posts.isFinishing());
    }

    @Test
    public void categoryWithoutTextHidesTheHeaderAndUntitledPostsSayNoTitle() {
        PostsActivity posts = Screens.openCategory(1);
        // Category row 1 has no content text, so the header row stays but its message is hidden.
        assertEquals(View.GONE, Screens.row(posts, 0).findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(posts, 1).findViewById(R.id.ivImagePost).getVisibility());
        assertEquals("No title", Screens.text(Screens.row(posts, 2), R.id.tvTitle));
    }

    @Test
    public void unknownCategoryShowsTheEmptyMessage() {
        Screens.launch();
        // Only a category id is given; id 99 has no posts, so row 0 shows the empty message.
        Intent intent = new Intent().putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Category.ID", 99);
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        assertEquals("Nothing to show here yet.", Screens.text(Screens.row(posts, 0), R.id.tvMessage));
    }

    @Test
    public void menuOpensListsAndHome() {
        PostsActivity posts = Screens.openCategory(0);
        // Each menu item starts SearchActivity with a list type, which the test reads back from
        // the next started intent.
        shadowOf(posts).clickMenuItem(R.id.action_bookmark);
        Intent bookmarks = shadowOf(posts).getNextStartedActivity();
        assertEquals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK",
                bookmarks.getStringExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE"));
        shadowOf(posts).clickMenuItem(R.id.action_favorites);
        assertEquals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE",
                shadowOf(posts).getNextStartedActivity().getStringExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE"));
        shadowOf(posts).clickMenuItem(R.id.action_home);
        Screens.follow(posts, MainActivity.class);
    }

    @Test
    public void bannerShowsAndTheThirdCountedTapUsesTheInterstitial() {
        PostsActivity posts = Screens.openCategory(0);
        assertEquals(View.VISIBLE, posts.findViewById(R.id.containerAds).getVisibility());
        // This screen uses the com.facebook.ads interstitial, unlike Main, and the test reads its
        // private field by reflection.
        InterstitialAd ad = ReflectionHelpers.getField(posts, "interstitialAd");
        Screens.row(posts, 1).performClick();
        assertTrue(ad.isAdLoaded());
        Screens.row(posts, 1).performClick();
        assertTrue(ad.isAdLoaded());
        // The ad is still loaded after the first two taps and gone after the third, so only the
        // third tap shows it.
        Screens.row(posts, 1).performClick();
        assertFalse(ad.isAdLoaded());
    }
}
