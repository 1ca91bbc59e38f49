/*
 * Serves a prebuilt SQLite file of categories and posts. copyDatabaseFromAssets places the bundled
 * file in the app's databases folder once. The query methods map category and post rows onto new
 * model objects, and the toggle methods flip one flag of a post. Every query and update opens the
 * database through the helper and then calls close, so no connection stays open between calls.
 * Because onCreate and onUpgrade do nothing, the tables must already exist in the copied file, and
 * copyDatabaseFromAssets has to run before the first query.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, and rewritten by each constructor call; it is the folder that copyDatabaseFromAssets
     * checks and writes to.
     */
    public static String databasePath = "";
    private final Context context;
    private SQLiteDatabase database;

    public AppDatabaseHelper(final Context context) {
        super(context, AdConfig.databaseName, null, 1);
        // Takes the parent of the files folder, so /data/data/pkg/files gives
        // /data/data/pkg/databases/, the folder where SQLiteOpenHelper keeps its files by default.
        databasePath = context.getFilesDir().getParentFile().getPath() + "/databases/";
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Toggles the favorite flag of a post
    public int toggleFavorite(Post post) {

        ContentValues values = new ContentValues();
        // The new value is the opposite of the flag held in the Post object, not of the stored
        // row: a post loaded with po_isfavorite 0 is written as 1. The Post object itself is left
        // unchanged, so the caller must update it to stay in step.
        values.put("po_isfavorite", (post.getIsFavorite() == 0 ? 1 : 0));

        // Returns the number of rows changed, which is 0 when no post has this id.
        int rowsAffected = getReadableDatabase().update("post", values, "po_id=?", new String[]{post.getId() + ""});
        close();

        return rowsAffected;

    }

    /**
     * Same pattern as toggleFavorite, for po_bookmark.
     */
    public int toggleBookmark(Post post) {

        ContentValues values = new ContentValues();
        values.put("po_bookmark", (post.getBookmark() == 0 ? 1 : 0));

        int rowsAffected = getReadableDatabase().update("post", values, "po_id=?", new String[]{post.getId() + ""});
        close();

        return rowsAffected;

    }

    /**
     * Same pattern, for po_isread, the flag that countReadPosts counts.
     */
    public int toggleRead(Post post) {

        ContentValues values = new ContentValues();
        values.put("po_isread", (post.getIsRead() == 0 ? 1 : 0));

        int rowsAffected = getReadableDatabase().update("post", values, "po_id=?", new String[]{post.getId() + ""});
        close();

        return rowsAffected;

    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Copies the bundled asset only when no file exists at databasePath, so an already installed
     * file is never replaced by a newer asset.
     */
    public void copyDatabaseFromAssets() throws IOException {
        boolean dbExist = false;

        File dbFile = new File(databasePath + AdConfig.databaseName);
        dbExist = dbFile.exists();

        if (!dbExist) {
            // Opening and closing first makes SQLiteOpenHelper create the databases folder and an
            // empty file. Without this step the FileOutputStream below could fail because the
            // folder is missing, and the copy then overwrites the empty file.
            this.getReadableDatabase();
            close();

            try {
                InputStream myInput = context.getAssets().open(AdConfig.databaseName);
                String outputFileName = databasePath + AdConfig.databaseName;
                OutputStream myOutput = new FileOutputStream(outputFileName);
                byte[] buffer = new byte[1024];
                int length;
                // Reads in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                // Any IOException becomes an Error, which catch (Exception) blocks in callers do
                // not catch.
                throw new Error("Error Copying DataBase");
            }
        }
    }

    public List<Category> getCategories() {

        List<Category> categories = new ArrayList<>();

        // COUNT(po_id) gives each category's post total. Because the join is inner, a category
        // with no posts yields no row and is left out. Rows come back in cat_order.
        String query = "SELECT *, COUNT(po_id) AS cat_count_all_post "
                + " FROM category JOIN post ON cat_id = po_category_id"
                + " GROUP BY  cat_id ORDER BY  cat_order ASC";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        // An empty result returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                category.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                category.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                category.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                category.setCountAllPost(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                category.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
                categories.add(category);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return categories;

    }

    public Category getCategory(int id) {

        // When no row matches, this blank Category is returned instead of null. Only getCategories
        // fills countAllPost.
        Category category = new Category();

        String query = "SELECT * FROM category WHERE cat_id = " + id;

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
            category.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
            category.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
            category.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
            category.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
        }

        cursor.close();
        close();

        return category;
    }

    public int countReadPosts(Category category) {
        // Counts the category's posts whose po_isread is 1.
        String query = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE po_category_id = "
                + category.getId()
                + " AND po_isread = 1";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        // COUNT always yields exactly one row, so moveToFirst succeeds, and a category with no
        // read posts gives 0.
        cursor.moveToFirst();
        int result = cursor.getInt(0);

        cursor.close();
        close();
        return result;
    }

    public Post getPost(int id) {

        // When no row matches, this blank Post is returned instead of null.
        Post post = new Post();

        String query = "SELECT * FROM post WHERE po_id = " + id;

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the file's schema lacks a
            // named column.
            post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
            post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
            post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
            post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
            post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
            post.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
            post.setIsHtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
            post.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
            post.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
            post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
            post.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
            post.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
        }

        cursor.close();
        close();

        return post;

    }

    /**
     * bookmarkStatus is compared with po_bookmark, so 1 selects bookmarked posts and 0 selects the
     * rest. The inner join drops posts without a category row, and with no ORDER BY the order is
     * whatever SQLite returns.
     */
    public List<Post> getBookmarkedPosts(int bookmarkStatus) {

        List<Post> posts = new ArrayList<>();

        String query = "SELECT * FROM post JOIN category ON po_category_id = cat_id" +
                " WHERE po_bookmark = " + bookmarkStatus;

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                post.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                post.setIsHtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                post.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                post.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                post.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                post.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                posts.add(post);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;

    }

    /*
     * Grab list of posts by category id
     * Return List of posts
     * */
    public List<Post> getPostsByCategory(int category_id) {

        List<Post> posts = new ArrayList<>();

        // Sorted by po_order. Of the post list queries here, only this one fills each post's order
        // field.
        String query = "SELECT * FROM post JOIN category ON po_category_id = cat_id"
                + " WHERE po_category_id = "
                + category_id
                + " ORDER BY  po_order ASC";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                post.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                post.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("po_order")));
                post.setIsHtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                post.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                post.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                post.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                post.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                posts.add(post);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;

    }

    /**
     * Same shape as getBookmarkedPosts, filtering on po_isfavorite instead.
     */
    public List<Post> getFavoritePosts(int favoriteStatus) {

        List<Post> posts = new ArrayList<>();

        String query = "SELECT * FROM post JOIN category ON po_category_id = cat_id" +
                " WHERE po_isfavorite = " + favoriteStatus;

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                post.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                post.setIsHtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                post.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                post.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                post.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                post.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                posts.add(post);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;

    }

    /**
     * Returns every post that has a category row, in no set order, and leaves order unset.
     */
    public List<Post> getAllPosts() {

        List<Post> posts = new ArrayList<>();

        String query = "SELECT * FROM post JOIN category ON po_category_id = cat_id";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                post.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                post.setIsHtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                post.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                post.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                post.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                post.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                posts.add(post);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;

    }
}
