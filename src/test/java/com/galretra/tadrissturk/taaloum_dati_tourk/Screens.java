package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers: the app is started from its launcher screen and every next screen is built from
 * the intent that the previous one started.
 */
final class Screens {

    /** Opens SplashActivity and waits until its database copy has made Start active. */
    static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The copy finishes later, and Start gets its click listener only then, so the main looper
        // is idled until it has one.
        idleUntil(() -> splash.findViewById(R.id.ibStart).hasOnClickListeners());
        return splash;
    }

    static MainActivity launchMain() {
        return click(launch(), R.id.ibStart, MainActivity.class);
    }

    /** Opens the category at a row of Main and returns its posts screen. */
    static PostsActivity openCategory(int categoryRow) {
        MainActivity main = launchMain();
        row(main, categoryRow).performClick();
        return follow(main, PostsActivity.class);
    }

    /** Opens the post at a row (1 is the first post) of a category's list. */
    static ContentActivity openPost(int categoryRow, int postRow) {
        PostsActivity posts = openCategory(categoryRow);
        row(posts, postRow).performClick();
        return follow(posts, ContentActivity.class);
    }

    static void idleUntil(BooleanSupplier done) {
        // Gives up after 10 seconds without failing, and a later step then fails instead.
        long end = System.currentTimeMillis() + 10000;
        // Idles at least once, even if the condition already holds.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Builds the screen that from started last, checking that it is of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Null when nothing was started, which ends in a NullPointerException below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T click(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return follow(from, type);
    }

    /** The item view at an adapter position of the screen's main list. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only bound rows have a view holder, so the row is scrolled to and laid out first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shake animation that the screen's list adapter starts on its last opened row. */
    static Animation shake(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Read from the adapter by field name.
        return ReflectionHelpers.getField(list.getAdapter(), "shakeAnimation");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
