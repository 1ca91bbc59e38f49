/*
 * Shows one post loaded from the local database by the id in the launching intent, with its title,
 * plain or HTML text, note, image, an optional bundled audio clip with a seek bar and timers, and
 * a banner ad when an ad id is configured. onCreate reads the post and its category, fills the
 * views, prepares the MediaPlayer from assets when the post names an audio file, and wires the
 * play button, seek bar and toolbar. togglePlayback, scheduleProgressUpdate and stopPlayback share
 * mediaPlayer, handler and progressUpdater, and a self-posting Runnable on the main Handler
 * refreshes the elapsed time during playback. Menu items flip the favorite, read and large-text
 * flags in storage and on the in-memory post.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.galretra.tadrissturk.taaloum_dati_tourk.config.AdConfig;
import com.galretra.tadrissturk.taaloum_dati_tourk.database.AppDatabaseHelper;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Category;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.Post;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.ClickCounter;
import com.galretra.tadrissturk.taaloum_dati_tourk.utils.Navigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Locale;
import java.util.Objects;

public class ContentActivity extends AppCompatActivity {
    /**
     * Holds a copy of the stored large-text preference. It is read once in onCreate, and the
     * format menu item updates it together with preferences so the two stay equal.
     */
    private boolean largeText;
    private Post post;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private TextView tvContent;
    private AppDatabaseHelper postDao;
    private ClickCounter preferences;
    private Category section;
    private TextView startTimerView;
    private SeekBar seekBar;
    /**
     * This Handler is created while the activity is constructed on the main thread, so the
     * Runnables posted to it run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently posted tick so that removeCallbacks can find it. It is null until
     * playback first starts.
     */
    private Runnable progressUpdater;
    /**
     * This field is null when the post has no audio and again after stopPlayback releases the
     * player.
     */
    private MediaPlayer mediaPlayer;
    private ImageButton playButton;
    /**
     * This field stays null unless a banner id is configured, which is why onDestroy checks it
     * before destroying the view.
     */
    private AdView adView;


    /**
     * Starts a self-repeating tick while audio plays. The seek bar gets the current position now,
     * and the tick runs 100 ms later. The tick calls this method again before it writes the
     * elapsed time, so the loop re-arms itself, and it ends by itself at the first tick that finds
     * playback paused or finished.
     */
    private void scheduleProgressUpdate() {
        if(mediaPlayer.isPlaying()) {
            // A tick still queued from before a quick pause and resume is dropped, so only one
            // loop runs and stopPlayback can remove it.
            handler.removeCallbacks(progressUpdater);
            progressUpdater = () -> {
                scheduleProgressUpdate();
                int mediaPos = mediaPlayer.getCurrentPosition();
                int mediaSec = (mediaPos / 1000) % 60;
                // Minutes and seconds are both zero-padded to two digits, so 65432 ms shows as
                // "01:05".
                String time = String.format(Locale.US, "%02d:%02d", (mediaPos / 60000) % 60, mediaSec);
                startTimerView.setText(time);
            };

            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * Handles the play button. The seek bar's maximum is set to the clip length in ms, so progress
     * values and getCurrentPosition use the same unit. Pausing makes the elapsed timer blink by
     * fading it from invisible to opaque over one second, repeating until the next start clears
     * the animation. The final scheduleProgressUpdate starts the tick loop after a start, and
     * after a pause it posts nothing because isPlaying is false.
     */
    private void togglePlayback() {
        seekBar.setMax(mediaPlayer.getDuration());
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            startTimerView.clearAnimation();
        }
        else {
            mediaPlayer.pause();
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the time of the blink with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            startTimerView.startAnimation(anim);
            playButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);

        }
        scheduleProgressUpdate();
    }

    /**
     * Stops and releases the player and drops the pending tick. The null check lets this run when
     * the post has no audio, and setting the field to null keeps a second call from touching a
     * released player. The timer blink and the play icon are set the same way as after a pause.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the time of the blink with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            startTimerView.startAnimation(anim);
            playButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Chooses where to go from the FROM extra. The favorite or bookmark list opens when FROM holds
     * one of those two type strings; otherwise the post's category opens with POST_POSITION, which
     * defaults to 0. Because of requireNonNull, a missing FROM extra throws NullPointerException
     * instead of reaching the category branch.
     */
    @Override
    public void onBackPressed() {
        if (( Objects.requireNonNull(getIntent().getStringExtra("com.galretra.tadrissturk.taaloum_dati_tourk.FROM"))).equals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE")) {
            Navigator.openPostList(this, "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_FAVORITE");

        } else if (( Objects.requireNonNull(getIntent().getStringExtra("com.galretra.tadrissturk.taaloum_dati_tourk.FROM"))).equals("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK")) {
            Navigator.openPostList(this, "com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.TYPE_BOOKMARK");

        } else {
            Navigator.openCategory(this, section, -1, getIntent().getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.POST_POSITION", 0));
        }
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_content);
        this.preferences = new ClickCounter(this);
        this.largeText = this.preferences.isLargeText();
        this.postDao = new AppDatabaseHelper(this);
        // A missing ID extra falls back to 0. The post and its category are looked up before any
        // view is filled, because the later steps read from post.
        this.post = this.postDao.getPost(this.getIntent().getIntExtra("com.galretra.tadrissturk.taaloum_dati_tourk.models.Post.ID", 0));
        this.section = this.postDao.getCategory(this.post.getCategoryId());
        TextView tvTitle = this.findViewById(R.id.tvTitle);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        TextView tvTitleContent = this.findViewById(R.id.tvTitleContent);
        this.tvContent = this.findViewById(R.id.tvContent);
        TextView tvNote = this.findViewById(R.id.tvNote);
        ImageView ivPostImage = this.findViewById(R.id.ivPostImage);
        RelativeLayout llPlayer = this.findViewById(R.id.ll_player);
        this.startTimerView = this.findViewById(R.id.tv_start_timer_player);
        TextView endTimerView = this.findViewById(R.id.tv_end_timer_player);
        this.seekBar = this.findViewById(R.id.sb_player);
        this.playButton = this.findViewById(R.id.ib_play_pause_player);

        // The player panel appears only for a non-empty audio name. The file is opened from
        // assets/audios as a descriptor, so the data source is given by its offset and length
        // inside the package rather than by a path.
        if(this.post.getAudio() != null && !post.getAudio().equals("")) {
            llPlayer.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor descriptor = getAssets().openFd( "audios/" + this.post.getAudio());
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor is closed once setDataSource returns. prepare then loads the clip
                // synchronously, so getDuration on the next line already has the length.
                descriptor.close();
                mediaPlayer.prepare();
                int mediaPos = mediaPlayer.getDuration();
                int mediaSec = (mediaPos / 1000) % 60;
                // Uses the same time format as the progress ticks, so a duration of 125000 ms shows as
                // "02:05".
                String time = String.format(Locale.US, "%02d:%02d", (mediaPos / 60000) % 60, mediaSec);
                endTimerView.setText(time);

                // The click listener is attached only after preparation succeeds, so a clip that
                // fails to load leaves the play button without a handler.
                playButton.setOnClickListener(view -> togglePlayback());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                seekBar.setSecondaryProgress(percent);
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                playButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                seekBar.setProgress(0);
                // Resets the display on completion. The tick already posted is removed, or it would
                // write the end position over the reset; no new one is posted once isPlaying is false.
                handler.removeCallbacks(progressUpdater);
                startTimerView.setText("0:00");
            });
        } else {
            llPlayer.setVisibility(View.GONE);
        }
        // A touch seeks only while audio is playing. Returning false lets the SeekBar handle the
        // touch itself and move its thumb.
        seekBar.setOnTouchListener( (view,event) -> {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar)view;
                // The SeekBar moves its progress only after this listener returns, so the
                // touched position is read on the next turn of the main loop.
                sb.post(() -> mediaPlayer.seekTo(sb.getProgress()));
            }
            return false;
        });


        // A note that is null or empty hides its view instead of showing blank space.
        if (this.post.getNote() != null && !this.post.getNote().equalsIgnoreCase("")) {
            tvNote.setText(this.post.getNote());
        } else {
            tvNote.setVisibility(View.GONE);
        }
        // When the title is empty, the content stands in for it, with tags stripped through
        // Html.fromHtml when isHtml is 1; with no content either, the no_title string is used. The
        // same text fills both the toolbar title and the heading.
        String titleString = this.post.getTitle();
        if (titleString == null || titleString.equals("")) {
            if (this.post.getContent() != null && !this.post.getContent().equals("")) {
                if (this.post.getIsHtml() == 1) {
                    titleString = Html.fromHtml(this.post.getContent()).toString();
                } else {
                    titleString = this.post.getContent();
                }
            } else {
                titleString = this.getString(R.string.no_title);
            }
        }

        tvTitle.setText(titleString);
        tvTitleContent.setText(titleString);
        if (this.post.getContent() != null && !this.post.getContent().equals("")) {
            if (this.post.getIsHtml() == 1) {
                String contentString = this.post.getContent();

                // Swap configured markup fragments before rendering the HTML
                for(int i = 0; i < AdConfig.placeholderTexts.length; ++i) {
                    // Entries are paired by index, so placeholderTexts[i] is replaced with
                    // placeholderColors[i], and the second array must be at least as long as the
                    // first. Replacements apply in array order, so a later pattern also sees the
                    // text produced by earlier ones.
                    contentString = contentString.replace(AdConfig.placeholderTexts[i], AdConfig.placeholderColors[i]);
                }

                this.tvContent.setText(Html.fromHtml(contentString));
            } else {
                this.tvContent.setText(this.post.getContent());
            }
        } else {
            this.tvContent.setVisibility(View.GONE);
        }

        float textSize;
        // 20 sp for large text and 14 sp otherwise, matching the format toggle in the menu.
        if (this.largeText) {
            textSize = 20.0F;
        } else {
            textSize = 14.0F;
        }

        this.tvContent.setTextSize(textSize);
        this.setSupportActionBar(toolbar);
        // setSupportActionBar must run first, because getSupportActionBar returns this toolbar's
        // bar only after that call.
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so both ways back choose the same
        // destination.
        toolbar.setNavigationOnClickListener(
                (view) -> {
                    this.onBackPressed();
                }
        );

        if (this.post.getImage() != null && !this.post.getImage().equals("")) {
            ivPostImage.setVisibility(View.VISIBLE);
            if (this.post.getImage().contains("http://") || this.post.getImage().contains("https://")) {
                String thumbnailUrl = this.post.getImage();

                for(int i = 0; i < AdConfig.youtubeHqThumbnails.length; ++i) {
                    // Uses the same index pairing as the content loop, so youtubeHqThumbnails[i]
                    // is swapped for youtubeMqThumbnails[i].
                    thumbnailUrl = thumbnailUrl.replace(AdConfig.youtubeHqThumbnails[i], AdConfig.youtubeMqThumbnails[i]);
                }

                Glide.with(this).asBitmap().load(thumbnailUrl).placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivPostImage);
            } else {
                Glide.with(this).asBitmap().load("file:///android_asset/images/" + this.post.getImage()).placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivPostImage);
            }
        } else {
            ivPostImage.setVisibility(View.GONE);
        }

        // An empty banner id skips the ad entirely. Otherwise the container is made visible only
        // in onAdLoaded, and a load error leaves it as the layout set it.
        if (!(AdConfig.facebookContentBannerId.equals(""))) {
            RelativeLayout adContainer = findViewById(R.id.containerAds);
            adView = new AdView(this, AdConfig.facebookContentBannerId, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad )  {
                    adContainer.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            };

            AdView.AdViewLoadConfig loadAdConfig =
                    adView.buildLoadAdConfig().withAdListener(adListener).build();
            adView.loadAd(loadAdConfig);
        }
    }

    /**
     * The icons show the post's current flags, where 0 means off and any other value means on. The
     * format item is visible only when the post has content, since it resizes tvContent alone.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_content, menu);
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        MenuItem readItem = menu.findItem(R.id.action_read);
        MenuItem formatItem = menu.findItem(R.id.action_format);
        favoriteItem.setIcon(this.post.getIsFavorite() == 0 ? R.drawable.ic_favorite_outline_24dp : R.drawable.ic_favorite_24dp);
        readItem.setIcon(this.post.getIsRead() == 0 ? R.drawable.ic_check_box_outline_blank_black_24dp : R.drawable.ic_check_box_black_24dp);
        if (this.post != null && this.post.getContent() != null && !this.post.getContent().equals("")) {
            formatItem.setVisible(true);
        } else {
            formatItem.setVisible(false);
        }

        return true;
    }
    /**
     * The player and any pending tick are released before the ad view is destroyed and the
     * superclass finishes, and stopPlayback handles the case of a post with no audio.
     */
    @Override
    public void onDestroy() {
        stopPlayback();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Each branch writes to storage first and then mirrors the new value on post and on the item's
     * icon, so the menu stays consistent without reloading the post. Every item then returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int message;
        if (id == R.id.action_favorite) {
            // The database update runs before the local flag flips, and in both directions, so
            // toggleFavorite must toggle based on the post's current, pre-flip value.
            this.postDao.toggleFavorite(this.post);
            if (this.post.getIsFavorite() == 0) {
                this.post.setIsFavorite( 1);
                item.setIcon(R.drawable.ic_favorite_24dp);
                message = R.string.post_is_favorite;
            } else {
                this.post.setIsFavorite(0);
                item.setIcon(R.drawable.ic_favorite_outline_24dp);
                message = R.string.post_is_not_favorite;
            }

            Toast.makeText(this, this.getString(message), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_read) {
            if (this.post.getIsRead() == 0) {
                // As with favorites, toggleRead runs in both branches before the local flag flips,
                // so it sees the value from before the change.
                this.postDao.toggleRead(this.post);
                this.post.setIsRead(1);
                item.setIcon(R.drawable.ic_check_box_black_24dp);
                message = R.string.post_is_read;
            } else {
                this.postDao.toggleRead(this.post);
                this.post.setIsRead(0);
                item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                message = R.string.post_is_not_read;
            }

            Toast.makeText(this, this.getString(message), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_format) {
            // The preference, the field and the text size change together, and the 14 and 20 sp
            // sizes match the ones onCreate chooses.
            if (this.largeText) {
                this.preferences.setLargeText(false);
                this.largeText = false;
                this.tvContent.setTextSize(14.0F);
            } else {
                this.preferences.setLargeText(true);
                this.largeText = true;
                this.tvContent.setTextSize(20.0F);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
