/*
 * Robolectric tests of the post screen, ContentActivity, reached as a user would (launch, category
 * row, post row) through Screens, or built from an intent holding a post id and an origin. They
 * check that the favourite and read toggles are stored and swap the toolbar icons, that the text
 * size carries over to the next post, and that HTML bodies get coloured spans. They also cover how
 * the audio player steps and resets, what an unknown post shows and where Back leads.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * These keys must match the strings Navigator.openPost puts, because some tests build
     * ContentActivity intents by hand instead of tapping a row.
     */
    private static final String POST_ID = "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.ID";
    private static final String FROM = "com.galretra.tadrissturk.taaloum_dati_tourk.FROM";

    @Test
    public void favouriteAndReadTogglesReachTheDatabaseAndTheIcon() {
        // Row 0 of the posts list is its header, so post row 2 is the second post, stored as id 2,
        // which post() reads back below.
        ContentActivity content = Screens.openPost(0, 2);
        View screen = content.getWindow().getDecorView();
        assertEquals("Günaydın", Screens.text(screen, R.id.tvTitle));
        assertEquals("Said until about noon.", Screens.text(screen, R.id.tvNote));

        Menu menu = ((Toolbar) content.findViewById(R.id.toolbar)).getMenu();
        // Each action flips the stored flag once, so the second call returns favourite to 0 and
        // the icon to its outline form.
        menu.performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(1, post(content, 2).getIsFavorite());
        assertEquals(R.drawable.ic_favorite_24dp, iconOf(menu, R.id.action_favorite));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(0, post(content, 2).getIsFavorite());
        assertEquals(R.drawable.ic_favorite_outline_24dp, iconOf(menu, R.id.action_favorite));

        menu.performIdentifierAction(R.id.action_read, 0);
        assertEquals(1, post(content, 2).getIsRead());
        assertEquals(R.drawable.ic_check_box_black_24dp, iconOf(menu, R.id.action_read));
        menu.performIdentifierAction(R.id.action_read, 0);
        assertEquals(0, post(content, 2).getIsRead());
        assertEquals("Marked as not read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeIsKeptAcrossScreens() {
        ContentActivity content = Screens.openPost(0, 1);
        TextView body = content.findViewById(R.id.tvContent);
        // scaledDensity turns sp into pixels: the body starts at 14 sp, and one format action
        // makes it 20 sp.
        float density = content.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(14 * density, body.getTextSize(), 0.01);
        ((Toolbar) content.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_format, 0);
        assertEquals(20 * density, body.getTextSize(), 0.01);

        // A post in another category still opens at 20 sp; openPost passes no size, so the choice
        // is kept outside the intent.
        ContentActivity next = Screens.openPost(2, 1);
        assertEquals(20 * density, ((TextView) next.findViewById(R.id.tvContent)).getTextSize(), 0.01);
    }

    @Test
    public void htmlBodyGetsItsPlaceholderColours() {
        ContentActivity content = Screens.openPost(0, 3);
        Spanned body = (Spanned) ((TextView) content.findViewById(R.id.tvContent)).getText();
        assertEquals("İyi akşamlar means good evening.", body.toString().trim());
        Set<Integer> colours = new HashSet<>();
        for (ForegroundColorSpan span : body.getSpans(0, body.length(), ForegroundColorSpan.class)) {
            colours.add(span.getForegroundColor());
        }
        // Both the blue and the red must be among the span colours, in any order or count; the set
        // is the failure message, so a miss shows what was found.
        assertTrue(colours.toString(), colours.contains(Color.parseColor("#5b96f9")) && colours.contains(Color.RED));
    }

    @Test
    public void audioPlaysPausesAndResetsAtTheEnd() {
        // Every source reports 5000 ms with no preparation delay, so the end timer reads 00:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ContentActivity content = Screens.openPost(0, 1);
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_player).getVisibility());
        assertEquals("00:05", Screens.text(content.getWindow().getDecorView(), R.id.tv_end_timer_player));
        ImageButton play = content.findViewById(R.id.ib_play_pause_player);
        TextView timer = content.findViewById(R.id.tv_start_timer_player);

        play.performClick();
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, iconOf(play));
        // Idling 2100 ms advances the player about two seconds, so the start timer reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", timer.getText().toString());
        play.performClick();
        assertEquals(R.drawable.ic_play_circle_outline_72dp, iconOf(play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        play.performClick();
        // Resuming near 2.1 s and idling 4000 ms runs past the 5000 ms end. Completion then resets
        // the bar to 0, the timer to 0:00 (shorter than the mm:ss form used while playing) and the
        // button to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, ((SeekBar) content.findViewById(R.id.sb_player)).getProgress());
        assertEquals("0:00", timer.getText().toString());
        assertEquals(R.drawable.ic_play_circle_outline_72dp, iconOf(play));
    }

    @Test
    public void quickPauseAndResumeLeavesNoTickAfterLeaving() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        PostsActivity posts = Screens.openCategory(0);
        Screens.row(posts, 1).performClick();
        ActivityController<ContentActivity> screen = Robolectric.buildActivity(
                ContentActivity.class, shadowOf(posts).getNextStartedActivity()).setup();
        ImageButton play = screen.get().findViewById(R.id.ib_play_pause_player);
        // Play, pause and play in quick order, then destroy. With no asserts, the test passes only
        // if none of the callbacks run by the later idling throws on the destroyed screen.
        play.performClick();
        play.performClick();
        play.performClick();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void unknownPostShowsNoTitleAndNoParts() {
        Screens.launch();
        // Id 99 matches no post; the empty origin means the post's own category.
        Intent intent = new Intent().putExtra(POST_ID, 99).putExtra(FROM, "");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        assertEquals("No title", Screens.text(content.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(View.GONE, content.findViewById(R.id.ll_player).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.tvContent).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.ivPostImage).getVisibility());
    }

    @Test
    public void backGoesToTheListThePostCameFrom() {
        ContentActivity content = Screens.openPost(0, 3);
        content.onBackPressed();
        PostsActivity posts = Screens.follow(content, PostsActivity.class);
        assertEquals("Selamlaşma", Screens.text(posts.getWindow().getDecorView(), R.id.tvTitle));
        // Back from post row 3 lands on the category list, where the adapter shakes the row the
        // post came from once it is scrolled into view.
        Screens.row(posts, 3);
        assertTrue(Screens.shake(posts).hasStarted());

        // Opened from favourites instead of its category, post 6 sends Back to SearchActivity's
        // favourites list.
        Intent fromFavourites = new Intent().putExtra(POST_ID, 6)
                .putExtra(FROM, "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE");
        ContentActivity favourite = Robolectric.buildActivity(ContentActivity.class, fromFavourites).setup().get();
        favourite.onBackPressed();
        SearchActivity favourites = Screens.follow(favourite, SearchActivity.class);
        assertEquals("Favourites", Screens.text(favourites.getWindow().getDecorView(), R.id.tvTitle));
    }

    private static Post post(ContentActivity content, int id) {
        return new AppDatabaseHelper(content).getPost(id);
    }

    /**
     * Robolectric's drawable shadow records the resource a drawable was created from, so icons are
     * compared by resource id.
     */
    private static int iconOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static int iconOf(Menu menu, int id) {
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }
}
