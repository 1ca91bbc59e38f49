/*
 * Shows the posts of one category in a single-column RecyclerView with a header row, then scrolls
 * to the post whose index came in with the intent and shakes its title. onCreate reads the
 * category id, category position and post position from intent extras, loads the category and its
 * posts from AppDatabaseHelper, and gives the same post list to the inner adapter and to
 * MyGridLayoutManager. A tap opens a post through Navigator, may show the interstitial loaded in
 * onCreate, and increments the shared ClickCounter. A long press toggles the bookmark both in the
 * database and in the in-memory list. Each ad is created only when
 * SplashActivity.isOriginalVersion is true and its AdConfig id is non-empty, and onDestroy
 * releases whichever ads exist.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.adapters.MyGridLayoutManager;
import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.ClickCounter;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.Navigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.List;
import java.util.Objects;

public class PostsActivity extends AppCompatActivity {

  private PostsAdapter postsAdapter;
  private AdView bannerAdView;
  /**
   * Index into the category's post list of the post to scroll to and shake; it is 0 when the extra
   * is absent.
   */
  private int postPosition;
  /**
   * Stays null when ads are off or the interstitial id is empty, so every use checks for null
   * first.
   */
  private InterstitialAd interstitialAd;
  /**
   * Shared by showInterstitialAd and the row tap handler, which together decide when the
   * interstitial appears.
   */
  private ClickCounter clickCounter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_posts);
    clickCounter = new ClickCounter(this);
    postPosition =
        getIntent().getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.POST_POSITION", 0);
    Toolbar toolbar = findViewById(R.id.toolbar);
    TextView tvTitle = findViewById(R.id.tvTitle);
    AppDatabaseHelper db = new AppDatabaseHelper(this);
    Category category = db.getCategory(
        getIntent().getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Category.ID", 0));
    int categoryPosition =
        getIntent().getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Category.POSITION", 0);
    // The extra defaults to 0, so this passes when the extra is absent; only a negative value from
    // the caller skips setCategoryPosition.
    if (categoryPosition >= 0) {
      clickCounter.setCategoryPosition(categoryPosition);
    }
    // The adapter and the layout manager get this same list instance, so entries replaced in the
    // adapter are the entries the layout manager holds.
    List<Post> posts = db.getPostsByCategory(category.getId());
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    postsAdapter = new PostsAdapter(posts, category);
    recyclerView.setAdapter(postsAdapter);
    MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, posts);
    // The adapter places a header at position 0, and the layout manager is told about it here.
    layoutManager.setHasHeader(true);
    recyclerView.setLayoutManager(layoutManager);
    tvTitle.setText(String.format("%s", category.getTitle()));
    setSupportActionBar(toolbar);
    // setSupportActionBar has just installed the toolbar, so the action bar is expected to exist
    // here; requireNonNull throws otherwise.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    // The header sits at adapter position 0, so the post's row is one past its index.
    layoutManager.scrollToPosition(postPosition + 1);
    // The two ads are gated separately, so either one can be present without the other.
    if (SplashActivity.isOriginalVersion) {
      if (!AdConfig.facebookPostsInterstitialId.equals("")) {
        interstitialAd = new InterstitialAd(this, AdConfig.facebookPostsInterstitialId);
        interstitialAd.loadAd();
      }
      if (!AdConfig.facebookPostsBannerId.equals("")) {
        RelativeLayout adContainer = findViewById(R.id.containerAds);
        bannerAdView = new AdView(this, AdConfig.facebookPostsBannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        // The container becomes visible only after a banner loads; a load error leaves it as it
        // was.
        AdListener listener = new AdListener() {
          @Override
          public void onAdLoaded(Ad ad) {
            adContainer.setVisibility(View.VISIBLE);
          }

          @Override
          public void onError(Ad ad, AdError adError) {
          }

          @Override
          public void onAdClicked(Ad ad) {
          }

          @Override
          public void onLoggingImpression(Ad ad) {
          }
        };
        AdView.AdViewLoadConfig loadAdConfig =
            bannerAdView.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        bannerAdView.loadAd(loadAdConfig);
      }
    }
  }

  // Shows the loaded interstitial on every third counted click
  private void showInterstitialAd() {
    // The tap handler calls this before incrementing the counter, so the check sees the count from
    // before this tap: counts 0, 3 and 6 pass, while 1, 2 and 4 don't. A passing count with no
    // loaded ad shows nothing.
    if (clickCounter.getCount() % 3 == 0) {
      if (interstitialAd != null && interstitialAd.isAdLoaded()) {
        interstitialAd.show();
      }
    }
  }

  @Override
  public void onBackPressed() {
    Navigator.goBack(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_posts, menu);
    return true;
  }

  @Override
  public void onDestroy() {
    // The ads are destroyed before super.onDestroy, and each one only if it was created.
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    if (bannerAdView != null) {
      bannerAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every branch falls through to the super call, whose return value is the result.
    switch (item.getItemId()) {
      case R.id.action_bookmark:
        Navigator.openPostList(this, "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK");
        break;
      case R.id.action_favorites:
        Navigator.openPostList(this, "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE");
        break;
      case R.id.action_home:
        onBackPressed();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  static {
    // Runs once when the class loads, before any instance is created, so vector drawables from
    // resources are available to every inflated layout.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Adapter position 0 is the header; position p greater than 0 shows posts[p - 1].
   */
  public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {

    private List<Post> posts;
    /**
     * Reassigned on each bind and again inside each listener, so a listener never acts on
     * whichever row was bound last.
     */
    private Post currentPost;
    private AppDatabaseHelper postDatabase;
    private Animation shakeAnimation;
    private int titleColor;
    private int favoriteColor;
    private Category category;

    PostsAdapter(List<Post> posts, Category category) {
      this.posts = posts;
      this.postDatabase = new AppDatabaseHelper(PostsActivity.this);
      this.category = category;
      shakeAnimation = AnimationUtils.loadAnimation(PostsActivity.this, R.anim.shake_horizontal);
      titleColor = ContextCompat.getColor(PostsActivity.this, R.color.posts_card_view_title_text);
      favoriteColor =
              ContextCompat.getColor(PostsActivity.this, R.color.posts_card_view_favorite_text);
    }

    @Override
    public int getItemCount() {
      // The extra item is the header, so an empty list still yields one item, and that header then
      // shows the empty-list message.
      return posts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      // Type 1 is the header and type 2 a post row; onCreateViewHolder picks the layout from this
      // value.
      return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, @SuppressLint("RecyclerView") int position) {
      if (holder.getItemViewType() == 1) {
        // With no posts the header shows the empty message; otherwise it shows the category
        // content, or hides itself when that content is null or empty.
        if (posts.size() == 0) {
          holder.messageView.setText(R.string.list_null_message);
        } else {
          if (category.getContent() == null
                  || category.getContent().equals("")) {
            holder.messageView.setVisibility(View.GONE);
          } else {
            holder.messageView.setText(category.getContent());
            holder.messageView.setVisibility(View.VISIBLE);
          }
        }
      } else if (posts.size() > 0) {
        // Shifts past the header: adapter position 3 shows posts index 2.
        currentPost = posts.get(position - 1);
        // The listener captures the position from this bind; notifyDataSetChanged after a long
        // press rebinds every row, which replaces these listeners.
        holder.itemView.setOnClickListener(v -> {
          currentPost = posts.get(position - 1);
          Navigator.openPost(PostsActivity.this, currentPost, "", position - 1);
          showInterstitialAd();
          clickCounter.setCount(clickCounter.getCount() + 1);
        });
        holder.itemView.setOnLongClickListener(v -> {
          currentPost = posts.get(position - 1);
          postDatabase.toggleBookmark(currentPost);
          // Flips 0 and 1 locally to match the database toggle, then rebinds all rows so the
          // bookmark icon reflects the new value.
          currentPost.setBookmark(currentPost.getBookmark() == 0 ? 1 : 0);
          posts.set(position - 1, currentPost);
          postsAdapter.notifyDataSetChanged();
          return true;
        });
        if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {
          holder.imageView.setVisibility(View.VISIBLE);
          RequestBuilder<Drawable> request;
          if (currentPost.getImage().contains("http://") ||
                  currentPost.getImage().contains("https://")) {
            String url = currentPost.getImage();
            // Replace each configured URL fragment with its counterpart before loading
            for (int i = 0; i < AdConfig.youtubeHqThumbnails.length; i++) {
              url = url.replace(AdConfig.youtubeHqThumbnails[i], AdConfig.youtubeMqThumbnails[i]);
            }
            request = Glide.with(PostsActivity.this).load(url);
          } else {
            request = Glide.with(PostsActivity.this)
                    .load("file:///android_asset/images/" + currentPost.getImage());
          }
          // Glide shows the placeholder first, then a thumbnail at 20 percent of full size, then
          // the full image.
          request.placeholder(R.drawable.no_image_thumbnail).thumbnail(0.2f).into(holder.imageView);
        } else {
          holder.imageView.setVisibility(View.GONE);
        }
        // A null or empty title is replaced with the no_title string; any other title is shown
        // unchanged.
        String title = currentPost.getTitle();
        if (title == null || title.equals("")) {
          if (currentPost.getTitle() == null || currentPost.getTitle().equals("")) {
            title = getString(R.string.no_title);
          } else {
            title =
                    (currentPost.getIsHtml() == 1) ? Html.fromHtml(currentPost.getTitle()).toString()
                            : currentPost.getTitle();
          }
        }
        holder.titleView.setText(title);
        // Only the row matching the intent's post position shakes; clearing the animation on every
        // other row stops a recycled view from carrying the shake into another row.
        if (postPosition == position - 1) {
          holder.titleView.startAnimation(shakeAnimation);
        } else {
          holder.titleView.setAnimation(null);
        }
        if (currentPost.getNote() != null && !currentPost.getNote().equals("")) {
          holder.noteView.setVisibility(View.VISIBLE);
        } else {
          holder.noteView.setVisibility(View.GONE);
        }
        // Favorites get the favorite color, and the bookmark icon appears only when the bookmark
        // flag is 1.
        holder.titleView.setTextColor((currentPost.getIsFavorite() == 1) ? favoriteColor : titleColor);
        holder.bookmarkIcon
                .setVisibility(currentPost.getBookmark() == 1 ? View.VISIBLE : View.GONE);
      }
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater =
              (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Header rows use row_header_post and post rows use row_post.
      View itemView =
              (viewType == 1) ? Objects.requireNonNull(inflater).inflate(R.layout.row_header_post, parent, false)
                      : Objects.requireNonNull(inflater).inflate(R.layout.row_post, parent, false);
      return new PostViewHolder(itemView);
    }

    /**
     * Both layouts go through this holder; the header branch of onBindViewHolder uses only
     * messageView, while post rows use the other views.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

      private TextView titleView, noteView, messageView;
      private ImageView imageView, bookmarkIcon;
      private View itemView;

      PostViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        bookmarkIcon = itemView.findViewById(R.id.ivIconBookmark);
        noteView = itemView.findViewById(R.id.tvNote);
        titleView = itemView.findViewById(R.id.tvTitle);
        messageView = itemView.findViewById(R.id.tvMessage);
        imageView = itemView.findViewById(R.id.ivImagePost);
      }
    }
  }
}
