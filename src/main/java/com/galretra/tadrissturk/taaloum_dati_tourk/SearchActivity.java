/*
 * Shows a list of posts picked by the launching intent's type extra: favorites, bookmarks, or a
 * title search, which is the default. onCreate loads favorite or bookmarked posts directly. Search
 * results come from handleSearchIntent, which runs on the first intent and again from onNewIntent
 * when another query arrives. filterPosts refills the shared posts list in place and notifies
 * PostAdapter, which draws a header row with a count message at position 0 and one row per post
 * after it. A tap opens a post through Navigator, and a long press toggles its bookmark in the
 * database and in the list.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.adapters.MyGridLayoutManager;
import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.Navigator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchActivity extends AppCompatActivity {

    static {
        // Lets compat widgets load vector drawables from resources; being static, it runs once
        // when the class loads, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds one of three type strings and picks both the data source in onCreate and the header
     * text in PostAdapter; a missing extra falls back to the search type.
     */
    private String     postType;
    private TextView   titleView;
    private PostAdapter adapter;
    /**
     * filterPosts clears and refills this same list instead of assigning a new one, so the
     * reference handed to MyGridLayoutManager in onCreate stays the list being shown; PostAdapter
     * reads the field directly.
     */
    private List<Post> posts = new ArrayList<>();
    private AppDatabaseHelper repository;

    /**
     * Does a case-insensitive substring match over the titles of every post from the database,
     * skipping null or empty titles, and keeps at most 128 matches in database order. For example,
     * the query "Ev" matches both "Evler" and "Sevgi", because both lowercase to strings
     * containing "ev".
     */
    private void filterPosts(String query) {
        posts.clear();
        List<Post> postList = repository.getAllPosts();
        for (int i = 0; i < postList.size(); i++) {
            // Once 128 matches are held, the loop keeps running but adds nothing; PostAdapter
            // treats a size of exactly 128 as the cap being hit.
            if (posts.size() < 128) {
                String postTitle = postList.get(i).getTitle();
                if (postTitle != null && !postTitle.equals("")) {
                    if (postList.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                        posts.add(postList.get(i));
                    }
                }
            }
        }
        // The list is rebuilt as a whole and the header count changes with it, so every row is
        // refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only ACTION_SEARCH intents are handled; any other intent leaves the title and the list
     * unchanged.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            titleView.setText(String.format("%s", query));
            filterPosts(query);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh MainActivity and finishes this one, instead of returning to
        // whatever screen was below; the toolbar navigation button and the action_home item both
        // route here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        titleView = findViewById(R.id.tvTitle);
        postType = getIntent().getStringExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE");
        if (postType == null) {
            postType = "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_SEARCH";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        repository = new AppDatabaseHelper(this);

        // check post list type
        if (postType.equals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE")) {
            titleView.setText(getString(R.string.favorites));
            // The list is replaced here, before the adapter and the layout manager are built, so
            // both see the favorites or bookmarks list.
            posts = repository.getFavoritePosts(1);
        } else if (postType.equals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK")) {
            titleView.setText(getString(R.string.action_posts_bookmark));
            posts = repository.getBookmarkedPosts(1);
        }

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapter = new PostAdapter();
        recyclerView.setAdapter(adapter);

        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(
                // context
                this,
                1,
                // List of posts
                posts
        );
        // Matches PostAdapter's extra row at position 0, which holds the header instead of a post.
        myGridLayoutManager.setHasHeader(true);
        recyclerView.setLayoutManager(myGridLayoutManager);

        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar did not leave an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Only the search type filters; the favorite and bookmark lists were already loaded above
        // and are not filtered by any query.
        if (postType.equals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_SEARCH")) {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // associate the searchable configuration with the search view
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Ties the SearchView to the searchable configuration registered for this activity's
        // component, so submitted queries come back as ACTION_SEARCH intents.
        searchView.setSearchableInfo(Objects.requireNonNull(manager).getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest search instead
        // of the launching one.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Goes through the same path as back, then still falls through to the superclass handling.
        if (item.getItemId() == R.id.action_home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the outer posts list with one header row ahead of the posts, so adapter
     * positions are shifted by one against list indexes.
     */
    public class PostAdapter extends RecyclerView.Adapter<SearchActivity.PostAdapter.PostViewHolder> {

        /**
         * Set while binding and set again inside each click handler, because at click time the
         * field holds whichever row was bound last.
         */
        private Post currentPost;
        /**
         * Both colors are resolved once, when the adapter is built.
         */
        private int titleColor    = ContextCompat.getColor(SearchActivity.this, R.color.posts_card_view_title_text);
        private int favoriteTitleColor = ContextCompat.getColor(SearchActivity.this, R.color.posts_card_view_favorite_text);

        PostAdapter() {

        }

        @Override
        public int getItemCount() {
            // An empty list still yields one item: the header, which then shows the empty-list
            // message.
            return 1 + posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and 2 is a post row; onCreateViewHolder only tells 0 apart from
            // any other value.
            if (position == 0) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(PostViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder.getItemViewType() == 0) {
                // check posts list type
                if (posts.size() == 0) {
                    holder.messageView.setText(R.string.list_null_message);
                } else {
                    switch (postType) {
                        case "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_SEARCH":
                            // A size of exactly 128 means filterPosts hit its cap, so the
                            // max-result note is added on a new line under the count.
                            if (posts.size() == 128) {
                                String text = String.format(
                                    getString(R.string.list_search_size_message) + "\n" + getString(R.string.search_max_result),
                                    posts.size()
                                );
                                holder.messageView.setText(text);
                            } else {
                                holder.messageView.setText(
                                    String.format(
                                        getString(R.string.list_search_size_message),
                                        posts.size()
                                    )
                                );
                            }
                            break;
                        // Favorites and bookmarks are not capped, so only the count is shown.
                        case "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE":
                        case "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK":
                            holder.messageView.setText(
                                String.format(
                                    getString(R.string.list_search_size_message),
                                    posts.size()
                                )
                            );
                            break;
                    }
                }
            }
            else {
                if (posts.size() > 0) {
                    // Subtracts one for the header row; position 1 maps to posts[0].
                    currentPost = posts.get(position - 1);

                    // The handler captures the position at bind time and reads the post again when
                    // clicked.
                    holder.rootView.setOnClickListener(v -> {
                        currentPost = posts.get(position - 1);
                        Navigator.openPost(
                                SearchActivity.this,
                                currentPost,
                                postType,
                                -1
                        );
                    });

                    // long press on post item card view
                    holder.rootView.setOnLongClickListener(v -> {
                        currentPost = posts.get(position - 1);
                        // Toggles the bookmark in the database, then flips the in-memory flag so
                        // the rebound row shows the new state without reloading the list.
                        repository.toggleBookmark(currentPost);
                        if (currentPost.getBookmark() == 0) {
                            currentPost.setBookmark(1);
                        } else {
                            currentPost.setBookmark(0);
                        }
                        posts.set(position - 1, currentPost);
                        adapter.notifyDataSetChanged();

                        return true;
                    });

                    // image post
                    Category category = repository.getCategory(currentPost.getCategoryId());
                    if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {
                        holder.imageView.setVisibility(View.VISIBLE);

                        String postThumbnailUrl  = currentPost.getImage();
                        if (postThumbnailUrl.contains("http://")
                                || postThumbnailUrl.contains("https://")) {
                            for (int i = 0; i < AdConfig.youtubeHqThumbnails.length; i++) {
                                postThumbnailUrl = postThumbnailUrl.replace(
                                        AdConfig.youtubeHqThumbnails[i],
                                        AdConfig.youtubeMqThumbnails[i]
                                );
                            }
                            Glide.with(SearchActivity.this)
                                    .load(postThumbnailUrl)
                                    .placeholder(R.drawable.no_image_thumbnail)
                                    .thumbnail(0.1f)
                                    .centerCrop()
                                    .into(holder.imageView);
                        } else {
                            Glide.with(SearchActivity.this)
                                    .load("file:///android_asset/images/" + currentPost.getImage())
                                    .placeholder(R.drawable.no_image_thumbnail)
                                    .thumbnail(0.1f)
                                    .centerCrop()
                                    .into(holder.imageView);
                        }
                    } else if (category.getImage() != null && !category.getImage().equals("")) {
                        holder.imageView.setVisibility(View.VISIBLE);

                        String categoryThumbnailUrl = category.getImage();
                        if (categoryThumbnailUrl.contains("http://")
                                || categoryThumbnailUrl.contains("https://")) {
                            for (int i = 0; i < AdConfig.youtubeHqThumbnails.length; i++) {
                                categoryThumbnailUrl = categoryThumbnailUrl.replace(
                                        AdConfig.youtubeHqThumbnails[i],
                                        AdConfig.youtubeMqThumbnails[i]
                                );
                            }
                            Glide.with(SearchActivity.this)
                                    .load(categoryThumbnailUrl)
                                    .placeholder(R.drawable.no_image_thumbnail)
                                    .thumbnail(0.1f)
                                    .centerCrop()
                                    .into(holder.imageView);
                        } else {
                            Glide.with(SearchActivity.this)
                                    .load("file:///android_asset/images/" + category.getImage())
                                    .placeholder(R.drawable.no_image_thumbnail)
                                    .thumbnail(0.1f)
                                    .centerCrop()
                                    .into(holder.imageView);
                        }
                    } else {
                        // Hiding the view collapses its space when neither the post nor its
                        // category has an image.
                        holder.imageView.setVisibility(View.GONE);
                    }

                    // title post
                    String postText;
                    // The title falls back first to the content, which is reduced to plain text
                    // when isHtml is 1, and then to the no_title string.
                    if (currentPost.getTitle() != null && !currentPost.getTitle().equals("")) {
                        postText = currentPost.getTitle();
                    } else {
                        if (currentPost.getContent() != null && !currentPost.getContent().equals("")) {
                            if (currentPost.getIsHtml() == 1) {
                                postText = Html.fromHtml(currentPost.getContent()).toString();
                            } else {
                                postText = currentPost.getContent();
                            }
                        } else {
                                postText = getString(R.string.no_title);
                        }
                    }
                    // category name
                    if (category.getTitle() != null && !category.getTitle().equals("")) {
                        // For example, title "Merhaba" in category "Greetings" becomes "Merhaba
                        // (Greetings)".
                        postText += " (" + category.getTitle() + ")";
                    }
                    holder.titleView.setText(postText);

                    // post status (normal or favorite)
                    if (currentPost.getIsFavorite() == 1) {
                        holder.titleView.setTextColor(favoriteTitleColor);
                    } else {
                        holder.titleView.setTextColor(titleColor);
                    }

                    // bookmark marked or not
                    if (currentPost.getBookmark() == 1) {
                        holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookmarkIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            // Type 0 inflates the header layout; every other type inflates row_search.
            if (viewType == 0) {
                view = Objects.requireNonNull(inflater).inflate(R.layout.row_header_post, parent, false);
            } else {
                view = Objects.requireNonNull(inflater).inflate(R.layout.row_search, parent, false);
            }
            return new PostViewHolder(view);
        }

        /**
         * Header rows only use messageView and post rows use the other views, so each holder only
         * touches the views that belong to its own layout.
         */
        class PostViewHolder extends RecyclerView.ViewHolder {

            private View      rootView;
            private ImageView bookmarkIcon;
            private ImageView imageView;
            private TextView  titleView;
            private TextView  messageView;

            PostViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                bookmarkIcon = itemView.findViewById(R.id.ivIconBookmark);
                titleView = itemView.findViewById(R.id.tvTitle);
                messageView = itemView.findViewById(R.id.tvMessage);
                imageView = itemView.findViewById(R.id.ivImagePost);
            }
        }
    }
}
