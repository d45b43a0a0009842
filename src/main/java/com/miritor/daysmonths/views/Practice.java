/*
 * Runs a full-screen, portrait practice screen that shows one card item at a time. The user moves
 * to the next, previous or a random card by button or horizontal swipe, flips the current card
 * between its front and back face, and can hear a name or description clip. The shared fields
 * index and showingBack choose which item and which face (icon and clip) are used everywhere, and
 * animating blocks new slides or flips while one is running. When auto-flip is on, a
 * Handler-posted runnable advances one card every autoDelay milliseconds, and each slide started
 * by a button or swipe cancels and re-posts it so the wait restarts. Settings toggled in a dialog
 * are stored and take effect at once through the same fields, and index and face survive
 * recreation through the saved state bundle.
 */
package com.miritor.daysmonths.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

import com.miritor.daysmonths.R;

import ads.BannerAdController;
import consent.ConsentManager;
import gamedata.FigureItems;
import gamedata.ItemConfig;
import gamedata.SettingsBridge;

import effects.RepeatedEffect;

@SuppressLint("SetJavaScriptEnabled")
public class Practice extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Loaded once in onCreate. Most code reads cards[index] directly, so index must stay within
     * 0..length-1; animateCard wraps it back into range after callers step it past either end.
     */
    private ItemConfig[] cards = null;
    ImageView frontImage, backImage, settingsButton, randomButton;
    RelativeLayout frontLayout, backLayout;
    ImageView nextButton, prevButton;
    Button flipButton;
    /**
     * animating is set when a slide or flip animation starts and cleared when it ends; onClick and
     * onFling skip navigation while it is true.
     */
    boolean animationEnabled,autoFlip, soundEnabled, autoPlay, animating;
    SharedPreferences prefs;
    /**
     * Holds a percentage of the screen width until onCreate turns it into a pixel distance.
     */
    int swipeThreshold = 25;
    GestureDetector gestureDetector;
    Handler autoHandler;
    Runnable autoRunnable;
    /**
     * Milliseconds before the first automatic advance and between later ones.
     */
    long autoDelay = 5000;
    private int index = 0;
    /**
     * showingBack selects the back face (selected icon, description clip) instead of the front
     * (icon, name clip). When showReverse is false, every slide resets showingBack to the front
     * face.
     */
    boolean showingBack = false, showReverse;
    /**
     * Replaced on each playSound call; this first instance is released by the first playSound or
     * by onPause.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    FrameLayout adContainer;
    BannerAdController adManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // MUST request feature BEFORE setting content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        );

        setContentView(R.layout.practice);

        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setupBackPressed();

        // The animation switch lives in its own preferences file under the key "value" with a
        // default of true, and setAnimationEnabled writes the same key.
        prefs = getSharedPreferences("Animation", MODE_PRIVATE);
        animationEnabled = prefs.getBoolean("value", true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the percentage into pixels: on a screen 1080 pixels wide, 1080 * 25 / 100 =
        // 270, so a fling must cover more than 270 pixels horizontally to change cards.
        swipeThreshold = (metrics.widthPixels * swipeThreshold) / 100;
        System.out.println(swipeThreshold);
        // The detector only receives events through the touch listener set on frontLayout below.
        gestureDetector = new GestureDetector(new GestureListener());

        cards = FigureItems.loadItems();
        frontImage = findViewById(R.id.iv_card_front);
        frontImage.setOnClickListener(this);
        backImage = findViewById(R.id.iv_card_back);
        frontLayout = findViewById(R.id.frontCard);
        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        backLayout = findViewById(R.id.backCard);
        flipButton = findViewById(R.id.flip_button);
        flipButton.setOnClickListener(this);

        soundEnabled = SettingsBridge.readSetting(this, "sound");
        autoFlip = SettingsBridge.readSetting(this, "automatic");
        autoPlay = SettingsBridge.readSetting(this, "autoplay");
        showReverse = SettingsBridge.readSetting(this, "show_reverse");

        try
        {
            // A saved bundle wins, restoring the card and face from before recreation. On a fresh
            // start with sound and auto-flip both on, the first card's clip plays at once;
            // showingBack is still false there, so it is the name clip. Any exception here is
            // logged and startup continues.
            if (savedInstanceState != null)
            {
                index = savedInstanceState.getInt("index");
                showingBack = savedInstanceState.getBoolean("is_back");
            }
            else if (soundEnabled && autoFlip)
            {
                if (showingBack)
                {
                    playSound(cards[index].getDescriptionRes());
                }
                else
                {
                    playSound(cards[index].getNameRes());
                }
            }
        }
        catch (Exception e)
        {
            Log.d("Practice","onCreate: " + e.getMessage());
        }

        // Both faces start on the current card's icon for the face kept across recreation.
        int icon = showingBack ? cards[index].getIconSelectedRes() : cards[index].getIconRes();
        frontImage.setImageResource(icon);
        backImage.setImageResource(icon);
        // The listener returns the detector's result; because onDown returns true, the detector
        // keeps getting the rest of the gesture and can report flings and taps.
        frontLayout.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        settingsButton = findViewById(R.id.settings);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        randomButton = findViewById(R.id.start);

        settingsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);

        frontImage.setOnClickListener(this);
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here because onCreate runs on it.
        autoHandler = new Handler();
        // Advances one card with a slide from the right and re-posts itself, so it keeps running
        // every autoDelay milliseconds until removed by onPause, the settings dialog, or a flip to
        // the back face.
        autoRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                index++;
                animateCard(true);
                autoHandler.postDelayed(this, autoDelay);
            }
        };
        // Removing before posting leaves exactly one pending run for the first automatic advance.
        if (autoFlip)
        {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.postDelayed(autoRunnable, autoDelay);
        }

        // The banner is only attached when the consent manager allows ad requests; adManager stays
        // null otherwise, which onPause and onResume check.
        if (ConsentManager.getInstance(this).canRequestAds())
        {
            initAds();
        }
    }

    /**
     * Turns gestures on the front card into navigation and sound; it reads and changes the
     * activity's shared index, animating and showingBack state.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true claims the gesture, which the detector needs before it will report a
            // later fling or tap.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            try
            {
                System.out.println(e1.getX() + "");
                System.out.println(e2.getX() + "");

                // distanceX is start minus end, so a positive one means the finger moved left and
                // goes to the next card, and a negative one goes to the previous one. Swipes are
                // ignored while a transition is running.
                int distanceX = (int) (e1.getX() - e2.getX());

                // With a threshold of 270, a fling from x=800 to x=400 gives distanceX=400, which
                // is above 270, so it goes to the next card; a fling from x=400 to x=800 gives
                // -400 and goes back. Flings of 270 pixels or less change nothing. After each
                // change, the auto-advance wait restarts when auto-flip is on.
                if (distanceX < -swipeThreshold && !animating)
                {
                    index--;
                    animateCard(false);
                    if (autoFlip)
                    {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, autoDelay);
                    }
                }
                else if (distanceX > swipeThreshold && !animating)
                {
                    index++;
                    animateCard(true);
                    if (autoFlip)
                    {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, autoDelay);
                    }
                }
            }
            catch (Exception e)
            {
                Log.d("Practice","onFling: " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Fires only once the detector knows no double tap follows, and plays the clip for the
            // face now shown.
            if (soundEnabled)
            {
                if (showingBack)
                {
                    playSound(cards[index].getDescriptionRes());
                }
                else
                {
                    playSound(cards[index].getNameRes());
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Plays the current face's clip, then, when animations are enabled, runs one of six effects
     * picked at random on the given view. The front image's click listener is removed while an
     * effect runs and put back in each effect's end listener, so repeated taps cannot start
     * overlapping effects. With animations disabled, no listener is removed and only the sound
     * plays.
     */
    private void playRandomAnimation(View v)
    {

        if (soundEnabled)
        {
            if (!showingBack)
            {
                playSound(cards[index].getNameRes());
            }
            else
            {
                playSound(cards[index].getDescriptionRes());
            }
        }

        if (animationEnabled)
        {

            Random r = new Random();
            // nextInt(6) returns 0 to 5, one value per case below.
            int key = r.nextInt(6);

            frontImage.setOnClickListener(null);
            switch (key)
            {
                case 0:
                    new effects.CountedEffect(v).setCount(3).setDuration(100L).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                case 1:
                    new effects.PlainEffect(v).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                case 2:
                    new effects.BasicEffect(v).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                case 3:
                    ArrayList<Point> pointsArrayList = new ArrayList<>();
                    pointsArrayList.add(new Point(0, 100));
                    pointsArrayList.add(new Point(50, 0));
                    pointsArrayList.add(new Point(100, 100));
                    pointsArrayList.add(new Point(0, 50));
                    pointsArrayList.add(new Point(100, 50));
                    pointsArrayList.add(new Point(0, 100));
                    pointsArrayList.add(new Point(50, 50));
                    new effects.PathEffect(v).setPoints(pointsArrayList).setDuration(2000L).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                case 4:
                    new effects.ModeEffect(v).setMode(1).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                case 5:
                    new RepeatedEffect(v).setCount(3).setDuration(100L).setListener(animation ->
                    {

                        frontImage.setOnClickListener(this);
                        frontImage.setVisibility(View.VISIBLE);
                    }).animate();
                    break;

                default:
                    frontImage.setOnClickListener(this);
                    frontImage.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    /**
     * Slides from the card that is showing to cards[index]; callers change index before calling.
     * The incoming slide runs on frontLayout while backLayout, still showing the old card, slides
     * out in the opposite direction. The new image is put into frontImage when the incoming slide
     * starts, and copied into backImage when it ends, so the next outgoing slide shows the card
     * being left.
     */
    private void animateCard(boolean next)
    {
        if (cards == null)
        {
            return;
        }
        // Without the reverse option, each new card opens on its front face even if the back was
        // showing.
        if (!showReverse)
            showingBack = false;

        // Wraps in both directions: with 12 cards, index 12 becomes 0 and index -1 becomes 11.
        if (index >= cards.length)
        {
            index = 0;
        }

        if (index < 0)
        {
            index = cards.length - 1;
        }

        if (frontImage == null)
        {
            frontImage = findViewById(R.id.iv_card_front);
            frontImage.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        }

        Animation outAnim;
        Animation inAnim;

        // next slides the new card in from the right and the old one out to the left; the reverse
        // goes the other way.
        if (next)
        {
            inAnim = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
            outAnim = AnimationUtils.loadAnimation(this, R.anim.exit_to_left);
        }
        else
        {
            inAnim = AnimationUtils.loadAnimation(this, R.anim.enter_from_left);
            outAnim = AnimationUtils.loadAnimation(this, R.anim.exit_to_right);
        }

        inAnim.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                // Puts back the front image's click listener, which playRandomAnimation may have
                // removed.
                if (animationEnabled)
                {
                    frontImage.setOnClickListener(Practice.this);
                }

                // The back layout is only needed during the slide; it is hidden again once the new
                // card is in place.
                backLayout.setVisibility(View.GONE);

                if (showingBack)
                {
                    backImage.setImageResource(cards[index].getIconSelectedRes());
                }
                else
                {
                    backImage.setImageResource(cards[index].getIconRes());
                }

                // Clearing the flag on the incoming slide's end opens navigation again; with
                // auto-play, the new card's clip then plays.
                animating = false;
                if (soundEnabled)
                {
                    if (autoPlay)
                    {
                        if (showingBack)
                        {
                            playSound(cards[index].getDescriptionRes());
                        }
                        else
                        {
                            playSound(cards[index].getNameRes());
                        }
                    }
                }
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationStart(Animation animation)
            {

                if (showingBack)
                {
                    frontImage.setImageResource(cards[index].getIconSelectedRes());
                }
                else
                {
                    frontImage.setImageResource(cards[index].getIconRes());
                }
                animating = true;
            }
        });

        // The back layout must be visible before the outgoing slide starts, or the old card would
        // not be seen leaving.
        backLayout.setVisibility(View.VISIBLE);
        frontLayout.startAnimation(inAnim);
        backLayout.startAnimation(outAnim);
    }

    /**
     * Pauses auto-advance while the dialog is open. Each row toggles its setting by reading the
     * stored value, negating it, updating the field and the on/off icon, and writing the value
     * back. Closing or cancelling the dialog posts the auto-advance again only when auto-flip is
     * on after the changes.
     */
    private void showSettingsDialog()
    {
        autoHandler.removeCallbacks(autoRunnable);

        AlertDialog dialog;
        AlertDialog.Builder builder;

        View dialogView = getLayoutInflater().inflate(R.layout.settings_dialog, null);

        ImageView soundImageView = dialogView.findViewById(R.id.sound_image_view);
        ImageView autoImageView = dialogView.findViewById(R.id.auto_flip_image_view);
        ImageView showReverseImageView = dialogView.findViewById(R.id.show_reverse_image_view);
        ImageView autoPlayImageView = dialogView.findViewById(R.id.random_image_view);
        ImageView animateImageView = dialogView.findViewById(R.id.animate_image_view);

        RelativeLayout automaticLayout = dialogView.findViewById(R.id.auto_flip_layout);
        RelativeLayout soundLayout = dialogView.findViewById(R.id.sound_layout);
        RelativeLayout animateLayout = dialogView.findViewById(R.id.animate_layout);
        RelativeLayout autoPlayLayout = dialogView.findViewById(R.id.random_layout);
        RelativeLayout showReverseLayout = dialogView.findViewById(R.id.show_reverse_layout);

        Button closeBtn = dialogView.findViewById(R.id.close_button);

        automaticLayout.setOnClickListener(v ->
        {
            // Negates the stored value rather than the field and stores the result, so each tap
            // flips the setting exactly once.
            autoFlip = !SettingsBridge.readSetting(Practice.this, "automatic");

            if (autoFlip)
            {
                autoImageView.setImageResource(R.drawable.on);
            }
            else
            {
                autoImageView.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice.this, "automatic", autoFlip);
        });

        autoPlayLayout.setOnClickListener(v ->
        {
            autoPlay = !SettingsBridge.readSetting(Practice.this, "autoplay");

            if (autoPlay)
            {
                autoPlayImageView.setImageResource(R.drawable.on);
            }
            else
            {
                autoPlayImageView.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice.this, "autoplay", autoPlay);
        });

        soundLayout.setOnClickListener(v ->
        {
            soundEnabled = !SettingsBridge.readSetting(Practice.this, "sound");

            if (soundEnabled)
            {
                soundImageView.setImageResource(R.drawable.on);
            }
            else
            {
                soundImageView.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice.this, "sound", soundEnabled);
        });

        animateLayout.setOnClickListener(v ->
        {
            // The animation switch uses its own preferences file, so it is toggled through
            // setAnimationEnabled instead of SettingsBridge.
            setAnimationEnabled(!prefs.getBoolean("value", true));
            if (animationEnabled)
            {
                animateImageView.setImageResource(R.drawable.on);
            }
            else
            {
                animateImageView.setImageResource(R.drawable.off);
            }
        });

        showReverseLayout.setOnClickListener(v ->
        {
            showReverse = !SettingsBridge.readSetting(Practice.this, "show_reverse");
            if (showReverse)
            {
                showReverseImageView.setImageResource(R.drawable.on);
            }
            else
            {
                showReverseImageView.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice.this, "show_reverse", showReverse);
        });

        // Only the "on" icons are set here; rows whose setting is false keep whatever image the
        // layout gives them.
        if (SettingsBridge.readSetting(this, "sound"))
        {
            soundImageView.setImageResource(R.drawable.on);
        }

        if (prefs.getBoolean("value", true))
        {
            animateImageView.setImageResource(R.drawable.on);
        }

        if (SettingsBridge.readSetting(this, "automatic"))
        {
            autoImageView.setImageResource(R.drawable.on);
        }

        if (SettingsBridge.readSetting(this, "autoplay"))
        {
            autoPlayImageView.setImageResource(R.drawable.on);
        }

        if (SettingsBridge.readSetting(this, "show_reverse"))
        {
            showReverseImageView.setImageResource(R.drawable.on);
        }

        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setInverseBackgroundForced(true);
        // Cancelling by back press or an outside touch restarts auto-advance by the same rule as
        // the close button. The runnable was removed when the dialog opened, so posting it here
        // leaves a single pending run.
        builder.setOnCancelListener(dialog1 ->
        {
            if (autoFlip)
            {
                autoHandler.postDelayed(autoRunnable, autoDelay);
            }
            else
            {
                autoHandler.removeCallbacks(autoRunnable);
            }
        });

        // show() builds and displays the dialog; its result is kept so the close button below can
        // dismiss it.
        dialog = builder.show();

        // Does what the cancel listener does, then dismisses. dismiss() does not trigger the
        // cancel listener, so the runnable is posted only once.
        closeBtn.setOnClickListener(v ->
        {

            if (dialog != null && dialog.isShowing())
            {
                if (autoFlip)
                {
                    autoHandler.postDelayed(autoRunnable, autoDelay);
                }
                else
                {
                    autoHandler.removeCallbacks(autoRunnable);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A back press stops and releases any playing clip, then closes the screen with no exit
     * transition.
     */
    public void setupBackPressed()
    {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle back press
                releaseMediaPlayer();
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Creates the banner controller and attaches it to the ad container in this layout; onPause
     * and onResume forward to it once it exists.
     */
    public void initAds()
    {
        adManager = new BannerAdController();
        adContainer = findViewById(R.id.adMobContainer);
        adManager.attach(this, adContainer);
    }

    /**
     * Releases the previous player first, so only one clip plays at a time, then creates a player
     * for the given raw resource and starts it. When the clip finishes, the completion listener
     * stops and releases that player.
     */
    void playSound(int audioFile)
    {

        try
        {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(this, audioFile);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(mp ->
            {

                mp.stop();
                mp.release();
            });
        }
        catch (IllegalArgumentException | SecurityException | IllegalStateException e)
        {
            Log.d("Practice","playSound: " + e.getMessage());
        }
    }

    /**
     * stop() can throw when the player is not in a playable state, so it has its own catch and
     * release() still runs afterwards. Anything thrown by release is logged by the outer catch.
     */
    public void releaseMediaPlayer()
    {
        // Handle media player
        try
        {
            if (mediaPlayer != null)
            {
                try
                {
                    mediaPlayer.stop();
                }
                catch (Exception e)
                {
                    Log.d("Practice","releaseMediaPlayer: " + e.getMessage());
                }
                mediaPlayer.release();
            }
        }
        catch (Exception e)
        {
            Log.d("Practice","releaseMediaPlayer: " + e.getMessage());
        }
    }

    /**
     * Persists the switch first, then updates the field that playRandomAnimation and the slide
     * code read.
     */
    public void setAnimationEnabled(boolean enabled)
    {
        prefs.edit().putBoolean("value", enabled).apply();
        animationEnabled = enabled;
    }

    /**
     * A tap on the front image always runs a random effect, even during a transition; the other
     * controls act only while no slide or flip is running. The flip button runs a two-stage
     * rotation on frontLayout: when rotateOut ends, frontImage gets the other face's icon and
     * rotateIn starts; when rotateIn ends, showingBack is toggled, backImage is synced, the face's
     * clip plays with auto-play, and auto-advance is held on the back face and restarted on the
     * front.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iv_card_front)
        {
            playRandomAnimation(frontImage);
        }

        if (!animating)
        {
            switch (view.getId())
            {
                case R.id.flip_button:

                    backLayout.setVisibility(View.GONE);
                    Animation rotateOut = AnimationUtils.loadAnimation(this, R.anim.rotate_out);
                    Animation rotateIn = AnimationUtils.loadAnimation(this, R.anim.rotate_in);

                    // Creating an animation listener to trigger the rotateOut and rotateIn animation on flip event
                    Animation.AnimationListener listener = new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // One listener serves both rotation stages, so it tells them apart by
                            // comparing the animation object.
                            if (animation == rotateOut)
                            {
                                if (frontImage != null)
                                {
                                    // showingBack still describes the face being turned away, so
                                    // the opposite face's icon is chosen; the flag only changes
                                    // when rotateIn ends.
                                    if (showingBack)
                                    {
                                        frontImage.setImageResource(cards[index].getIconRes());
                                    }
                                    else
                                    {
                                        frontImage.setImageResource(cards[index].getIconSelectedRes());
                                    }
                                }
                                else
                                {
                                    Toast.makeText(Practice.this, "Null", Toast.LENGTH_SHORT).show();
                                }
                                frontLayout.startAnimation(rotateIn);
                            }
                            else
                            {
                                animating = false;
                                showingBack = !showingBack;

                                if (frontImage != null)
                                {
                                    if (!showingBack)
                                    {
                                        backImage.setImageResource(cards[index].getIconRes());
                                    }
                                    else
                                    {
                                        backImage.setImageResource(cards[index].getIconSelectedRes());
                                    }

                                    if (showingBack)
                                    {
                                        // Auto-advance is held while the back face is up. The
                                        // front branch below removes any run still pending (a
                                        // slide may land on the back face) before re-posting it,
                                        // so only one pending run remains.
                                        autoHandler.removeCallbacks(autoRunnable);
                                        if (soundEnabled)
                                        {
                                            if (autoPlay)
                                            {
                                                playSound(cards[index].getDescriptionRes());
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (soundEnabled)
                                        {
                                            if (autoPlay)
                                            {
                                                playSound(cards[index].getNameRes());
                                                System.out.println("Animation audio rel_flippage");
                                            }
                                        }

                                        if (autoFlip)
                                        {
                                            autoHandler.removeCallbacks(autoRunnable);
                                            autoHandler.postDelayed(autoRunnable, autoDelay);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    };

                    rotateOut.setAnimationListener(listener);
                    rotateIn.setAnimationListener(listener);

                    // Drops any unfinished rotation before the new one is attached to frontLayout.
                    frontLayout.clearAnimation();
                    frontLayout.setAnimation(rotateOut);
                    break;

                case R.id.settings:
                    showSettingsDialog();
                    break;
                case R.id.next:
                    // Puts back the front image's click listener in case an effect removed it, and
                    // stops any slide still running on either layout before starting the new one.
                    if (animationEnabled)
                    {
                        frontImage.setOnClickListener(Practice.this);
                    }
                    frontLayout.clearAnimation();
                    backLayout.clearAnimation();

                    index++;
                    animateCard(true);
                    if (autoFlip)
                    {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, autoDelay);
                    }
                    break;

                // Same steps as the next button, with the index stepped back and the slide in the
                // opposite direction.
                case R.id.prev:

                    if (animationEnabled)
                    {
                        frontImage.setOnClickListener(Practice.this);
                    }

                    backLayout.clearAnimation();
                    frontLayout.clearAnimation();

                    index--;
                    animateCard(false);

                    if (autoFlip)
                    {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, autoDelay);
                    }

                    break;

                case R.id.start:
                    backLayout.clearAnimation();
                    frontLayout.clearAnimation();
                    Random random = new Random();
                    // The random index is in 0..length-1 and can match the current card; the slide
                    // still runs, always from the right.
                    index = random.nextInt(cards.length);
                    animateCard(true);
                    if (autoFlip)
                    {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, autoDelay);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Stops the clip, cancels the pending auto-advance so it cannot fire in the background,
        // and pauses the banner.
        super.onPause();
        releaseMediaPlayer();
        if (autoHandler != null && autoRunnable != null) autoHandler.removeCallbacks(autoRunnable);
        if (adManager != null) adManager.pause();
    }

    @Override
    protected void onResume()
    {
        // Restarts auto-advance with a full delay after a pause; removing first keeps a single
        // pending run.
        if (autoFlip && autoHandler != null && autoRunnable != null)
        {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.postDelayed(autoRunnable, autoDelay);
        }
        super.onResume();
        if (adManager != null) adManager.resume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        // The card position and face are read back in onCreate when the activity is recreated.
        outState.putInt("index", index);
        outState.putBoolean("is_back", showingBack);

        super.onSaveInstanceState(outState);
    }
}
