package com.galretra.tadrissturk.taaloum_dati_tourk.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.galretra.tadrissturk.taaloum_dati_tourk.ContentActivity;
import com.galretra.tadrissturk.taaloum_dati_tourk.MainActivity;
import com.galretra.tadrissturk.taaloum_dati_tourk.PostsActivity;
import com.galretra.tadrissturk.taaloum_dati_tourk.R;
import com.galretra.tadrissturk.taaloum_dati_tourk.SearchActivity;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;

/**
 * Moves between the screens. Each screen rebuilds itself from the extras and saved positions, so
 * every move starts the next screen and finishes the current one.
 */
public class Navigator {

    /**
     * A negative categoryPosition keeps the saved one; postPosition is the post row to scroll to
     * and shake.
     */
    public static void openCategory(Activity activity, Category category, int categoryPosition, int postPosition) {
        Intent intent = new Intent(activity, PostsActivity.class);
        // PostsActivity gets only the category id, not its title or count.
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Category.ID", category.getId());
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Category.POSITION", categoryPosition);
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.POST_POSITION", postPosition);
        open(activity, intent);
    }

    /**
     * from is the list type the post was opened from, or "" for its category.
     */
    public static void openPost(Activity activity, Post post, String from, int postPosition) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.ID", post.getId());
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.FROM", from);
        // This is the same POST_POSITION key openCategory uses, so a position carried into a post
        // can be handed back to its list.
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.POST_POSITION", postPosition);
        open(activity, intent);
    }

    public static void openPostList(Activity activity, String type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE", type);
        open(activity, intent);
    }

    public static void goBack(Activity activity) {
        open(activity, new Intent(activity, MainActivity.class));
    }

    public static void confirmExit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> activity.finish())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private static void open(Activity activity, Intent intent) {
        // The next screen starts before this one finishes. The finished screen stays off the back
        // stack, so going back means starting a screen anew, as goBack does.
        activity.startActivity(intent);
        activity.finish();
    }
}
