/*
 * Tests the lesson search screen under Robolectric. A query reaches SearchActivity through an
 * ACTION_SEARCH intent built by search(). The activity fills a RecyclerView in which row 0 is a
 * message row holding the result count and the matching lessons follow from row 1. The tests check
 * matching, the 128-result cap, a second query sent to the same activity, and the two ways back to
 * MainActivity.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsTitlesContainingTheQueryIgnoringCase() {
        MainActivity main = Screens.launchMain();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertEquals("Search the lessons", ((SearchView) item.getActionView()).getQueryHint().toString());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, search("MAVI")).setup().get();
        // The screen title repeats the query as typed, upper case included, but the match ignores
        // case, so "MAVI" finds the lesson titled "Mavi".
        assertEquals("MAVI", Screens.text(search.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("1 results", Screens.text(Screens.row(search, 0), R.id.tvMessage));
        assertEquals("Mavi (Renkler)", Screens.text(Screens.row(search, 1), R.id.tvTitle));

        // Clicking a result row opens ContentActivity, whose title is the bare lesson title
        // without the bracketed part shown in the row.
        Screens.row(search, 1).performClick();
        ContentActivity content = Screens.follow(search, ContentActivity.class);
        assertEquals("Mavi", Screens.text(content.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void resultsStopAt128WithANoteAndNoMatchShowsTheEmptyMessage() {
        SplashActivity splash = Screens.launch();
        // The splash launch comes first so that the database file exists, because OPEN_READWRITE
        // without CREATE_IF_NECESSARY fails on a missing file. Try-with-resources closes the
        // handle before the search reads the table.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                splash.getDatabasePath(AdConfig.databaseName).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            for (int i = 0; i < 130; i++) {
                db.execSQL("INSERT INTO post (po_title, po_content, po_category_id) VALUES (?, ?, ?)",
                        new Object[]{"Ders " + i, "Lesson " + i, 1});
            }
        }
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, search("ders")).setup();
        SearchActivity search = controller.get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The count is 129 because the 130 inserted "Ders" titles all match "ders" when case is
        // ignored, they are cut to 128 results, and the message row adds one.
        assertEquals(129, list.getAdapter().getItemCount());
        assertEquals("128 results\nOnly the first 128 results are shown.", Screens.text(Screens.row(search, 0), R.id.tvMessage));

        // newIntent sends the second query to the same running activity, so the list fetched
        // earlier is reused and now holds only the message row.
        controller.newIntent(search("zzz"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nothing to show here yet.", Screens.text(Screens.row(search, 0), R.id.tvMessage));
    }

    @Test
    public void backAndHomeOpenMain() {
        Screens.launch();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, search("a")).setup().get();
        search.onBackPressed();
        Screens.follow(search, MainActivity.class);
        shadowOf(search).clickMenuItem(R.id.action_home);
        Screens.follow(search, MainActivity.class);
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }
}
