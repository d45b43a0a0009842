/*
 * Runs a full-screen flashcard screen that steps through the items returned by
 * ModeItems.loadItems, showing each item's icon and playing its name or description sound. Next,
 * previous and shuffle buttons, horizontal flings caught by a GestureDetector, and a
 * self-reposting Handler runnable all change cardIndex and then call slideCard, which wraps the
 * index and runs an in-animation on frontLayout and an out-animation on backLayout. The flip
 * button swaps the current card between its icon and its selected icon and toggles showingBack.
 * The flags soundEnabled, autoAdvance, autoPlay and showReverse are read from SettingsBridge in
 * onCreate and changed in the options dialog, while animationsEnabled lives in a private
 * "Animation" preferences file. isAnimating blocks new navigation while a slide or flip runs, and
 * the card index and face survive recreation through the saved instance state.
 */
package com.miritor.daysmonths.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import androidx.appcompat.app.AppCompatActivity;

import ads.BannerAdController;
import com.miritor.daysmonths.R;
import consent.ConsentManager;
import gamedata.ItemConfig;
import gamedata.ModeItems;
import gamedata.SettingsBridge;

import java.util.ArrayList;
import java.util.Random;

import effects.RepeatedEffect;

@SuppressLint("SetJavaScriptEnabled")
public class Practice2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled in onCreate before anything reads it. cardIndex stays within 0 to cards.length - 1
     * because every navigation path calls slideCard, which wraps it, straight after moving it.
     */
    private ItemConfig[] cards = null;

    /**
     * Both ad fields are set only in initAds, which runs only when consent allows, so they can
     * stay null; onPause and onResume check for that.
     */
    BannerAdController adHelper;
    FrameLayout adContainer;
    /**
     * Preferences file "Animation"; key "value" holds the animations flag, defaulting to true.
     */
    SharedPreferences prefs;
    /**
     * advanceRunnable advances one card and reposts itself on this handler, so auto-advance keeps
     * going until its callbacks are removed. Callers that restart it remove pending copies first
     * so the countdown begins again from the full delay.
     */
    Handler handler;
    Runnable advanceRunnable;
    /**
     * isAnimating is true from the start to the end of a slide-in or flip; onFling and onClick
     * ignore navigation while it is set.
     */
    boolean soundEnabled, autoAdvance, showReverse, animationsEnabled, autoPlay, isAnimating;
    /**
     * frontImage inside frontLayout shows the current card. backImage inside backLayout holds the
     * previous card so it can slide out while the new one comes in.
     */
    ImageView frontImage;
    ImageView backImage;
    RelativeLayout frontLayout;
    RelativeLayout backLayout;
    ImageView shuffleButton;
    ImageView nextButton;
    ImageView previousButton;
    ImageView settingsButton;
    Button flipButton;
    private int cardIndex = 0;
    /**
     * Milliseconds between automatic advances, and the fresh wait after any manual move.
     */
    long autoAdvanceDelay = 5000;
    /**
     * Starts as a percentage of screen width and is turned into pixels in onCreate, e.g. 1080 px
     * wide gives 1080 * 25 / 100 = 270 px.
     */
    int swipeThreshold = 25;
    GestureDetector gestureDetector;
    /**
     * True when the card shows its selected icon and description sound instead of its plain icon
     * and name sound.
     */
    boolean showingBack = false;


    /**
     * Maps horizontal flings to previous or next card and single taps to replaying the current
     * card's sound.
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector receiving the gesture; without it onFling
            // is never called.
            return true;
        }

        // Method triggered on fling event
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
            try {
                // Check swipe direction
                System.out.println(e1.getX() + "");
                System.out.println(e2.getX() + "");
                // Start x minus end x, so a positive value means the finger moved left. E.g. 800
                // to 300 gives 500, which passes a 270 px threshold and moves to the next card.
                int distanceX = (int) (e1.getX() - e2.getX());
                // Finger moved right past the threshold: previous card. slideCard turns an index
                // of -1 into the last card.
                if (distanceX < -swipeThreshold) {
                    if (!isAnimating) {
                        // Swipe right
                        cardIndex--;
                        slideCard(false);
                        // Restarts the auto-advance countdown so the next automatic step waits a
                        // full delay after the swipe.
                        if (autoAdvance) {
                            handler.removeCallbacks(advanceRunnable);
                            handler.postDelayed(advanceRunnable, autoAdvanceDelay);
                        }
                    } else {
                        return false;
                    }
                } else if (distanceX > swipeThreshold) {
                    // Swipe left
                    if (!isAnimating) {
                        cardIndex++;
                        slideCard(true);
                        if (autoAdvance) {
                            handler.removeCallbacks(advanceRunnable);
                            handler.postDelayed(advanceRunnable, autoAdvanceDelay);
                        }
                    } else {
                        return false;
                    }
                }
            } catch (Exception exc) {
                // Error on fling
                Log.d("Practice2", "onFling: " + exc.getMessage());
            }
            // Returns false in every path, including after a handled swipe.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Replays the sound for the visible face: description when the back is shown, name
            // otherwise.
            if (soundEnabled) {
                if (showingBack) {
                    playSound(cards[cardIndex].getDescriptionRes());
                } else {
                    playSound(cards[cardIndex].getNameRes());
                }
            }
            return super.onSingleTapConfirmed(event);
        }

    }

    /**
     * Plays the current face's sound, then, if animations are on, runs one effect on the view
     * chosen by Random.nextInt(6). frontImage's click listener is removed while the effect runs
     * and restored in the effect's completion listener, so taps cannot start overlapping effects.
     */
    private void playRandomFlipAnimation(View view) {
        if (soundEnabled) {
            if (!showingBack) {
                playSound(cards[cardIndex].getNameRes());
            } else {
                playSound(cards[cardIndex].getDescriptionRes());
            }
        }
        if (animationsEnabled) {
            Random random = new Random();
            // nextInt(6) yields 0 to 5 and every value has its own case, so the default branch is
            // not reached with this bound.
            int randomValue = random.nextInt(6);
            frontImage.setOnClickListener(null);
            switch (randomValue) {
                case 0:
                    new effects.CountedEffect(view)
                            .setCount(3)
                            .setDuration(100L)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                case 1:
                    new effects.PlainEffect(view)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                case 2:
                    new effects.BasicEffect(view)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                case 3:
                    // Seven points passed to PathEffect together with a 2000 ms duration.
                    ArrayList<Point> points = new ArrayList<>();
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 0));
                    points.add(new Point(100, 100));
                    points.add(new Point(0, 50));
                    points.add(new Point(100, 50));
                    points.add(new Point(0, 100));
                    points.add(new Point(50, 50));

                    new effects.PathEffect(view)
                            .setPoints(points)
                            .setDuration(2000L)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                case 4:
                    new effects.ModeEffect(view)
                            .setMode(1)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                case 5:
                    new RepeatedEffect(view)
                            .setCount(3)
                            .setDuration(100L)
                            .setListener(viewProp -> {
                                frontImage.setOnClickListener(Practice2.this);
                                frontImage.setVisibility(View.VISIBLE);
                            })
                            .animate();
                    break;
                default:
                    // Restores the listener at once, as no effect runs in this branch.
                    frontImage.setOnClickListener(this);
                    frontImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Expects the caller to have already moved or set cardIndex. Wraps the index, resets the face
     * unless showReverse is on, and animates the old card out of backLayout while the new one
     * comes into frontLayout.
     */
    private void slideCard(boolean forward) {
        if (cards == null) {
            return;
        }

        // Without showReverse every new card opens on its front face; with it the current face
        // carries over.
        if (!showReverse) {
            showingBack = false;
        }
        // Wraps both ends. With 12 cards, index 12 becomes 0 and index -1 becomes 11.
        if (cardIndex >= cards.length) {
            cardIndex = 0;
        }
        if (cardIndex < 0) {
            cardIndex = cards.length - 1;
        }
        // Looks up the front image and attaches the swipe detector to it if the field is not set
        // yet.
        if (frontImage == null) {
            frontImage = findViewById(R.id.mainImg);
            frontImage.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        }
        Animation outAnimation, inAnimation;
        // Forward moves the old card out to the left with a flip_card entry. Backward uses the
        // mirrored slide_out_right and flip_card_rev resources with the same listener logic.
        if (forward) {
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_card);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The new icon is set when the in-animation starts, and isAnimating goes up to
                    // block flings and buttons until it ends.
                    if (showingBack) {
                        frontImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                    } else {
                        frontImage.setImageResource(cards[cardIndex].getIconRes());
                    }
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the click listener is restored, backLayout is hidden, and
                    // backImage gets this card's icon so the next slide-out shows it. Then the
                    // card's sound plays if both sound and autoplay are on.
                    if (animationsEnabled) {
                        frontImage.setOnClickListener(Practice2.this);
                    }
                    backLayout.setVisibility(View.GONE);
                    if (showingBack) {
                        backImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                    } else {
                        backImage.setImageResource(cards[cardIndex].getIconRes());
                    }
                    isAnimating = false;
                    if (soundEnabled && autoPlay) {
                        if (showingBack) {
                            playSound(cards[cardIndex].getDescriptionRes());
                        } else {
                            playSound(cards[cardIndex].getNameRes());
                        }
                    }
                }
            });
        } else {
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_card_rev);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (showingBack) {
                        frontImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                    } else {
                        frontImage.setImageResource(cards[cardIndex].getIconRes());
                    }
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animationsEnabled) {
                        frontImage.setOnClickListener(Practice2.this);
                    }
                    backLayout.setVisibility(View.GONE);
                    if (showingBack) {
                        backImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                    } else {
                        backImage.setImageResource(cards[cardIndex].getIconRes());
                    }
                    isAnimating = false;
                    if (soundEnabled && autoPlay) {
                        if (showingBack) {
                            playSound(cards[cardIndex].getDescriptionRes());
                        } else {
                            playSound(cards[cardIndex].getNameRes());
                        }
                        System.out.println("Refresh");
                    }

                }
            });
        }
        // backLayout is made visible so the outgoing card can be seen sliding away; the
        // in-animation's end hides it again.
        backLayout.setVisibility(View.VISIBLE);
        frontLayout.startAnimation(inAnimation);
        backLayout.startAnimation(outAnimation);
    }

    /**
     * Pauses auto-advance while the dialog is open. Each row inverts one stored setting, updates
     * the matching field and switch image, and writes the value back. The dialog's close and
     * cancel paths restart the timer if auto-advance is on.
     */
    private void showOptionsDialog() {
        handler.removeCallbacks(advanceRunnable);
        View view = getLayoutInflater().inflate(R.layout.dialog_options, null);
        ImageView soundSwitch = view.findViewById(R.id.sound_switch_iv);
        ImageView autoSlideSwitch = view.findViewById(R.id.autoslide_switch_iv);
        ImageView reverseSwitch = view.findViewById(R.id.reverse_switch_iv);
        ImageView autoPlaySwitch = view.findViewById(R.id.autoplay_switch_iv);
        ImageView animationSwitch = view.findViewById(R.id.animation_switch_iv);

        RelativeLayout autoSlideLayout = view.findViewById(R.id.autoslide_rl);
        RelativeLayout soundLayout = view.findViewById(R.id.sound_rl);
        RelativeLayout animationLayout = view.findViewById(R.id.animation_rl);
        RelativeLayout autoPlayLayout = view.findViewById(R.id.autoplay_rl);
        RelativeLayout reverseLayout = view.findViewById(R.id.reverse_rl);
        Button btnClose = view.findViewById(R.id.options_close_btn);

        autoSlideLayout.setOnClickListener(v -> {
            // The toggle starts from the stored value rather than the field, so the switch follows
            // what SettingsBridge holds.
            boolean wasOn = SettingsBridge.readSetting(Practice2.this, "automatic");
            autoAdvance = !wasOn;
            if (!wasOn) {
                autoSlideSwitch.setImageResource(R.drawable.on);
            } else {
                autoSlideSwitch.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice2.this, "automatic", autoAdvance);
        });
        autoPlayLayout.setOnClickListener(v -> {
            boolean wasOn = SettingsBridge.readSetting(Practice2.this, "autoplay");
            autoPlay = !wasOn;
            if (!wasOn) {
                autoPlaySwitch.setImageResource(R.drawable.on);
            } else {
                autoPlaySwitch.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice2.this, "autoplay", autoPlay);
        });
        soundLayout.setOnClickListener(v -> {
            boolean wasOn = SettingsBridge.readSetting(Practice2.this, "sound");
            soundEnabled = !wasOn;
            if (!wasOn) {
                soundSwitch.setImageResource(R.drawable.on);
            } else {
                soundSwitch.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice2.this, "sound", soundEnabled);
        });
        animationLayout.setOnClickListener(v -> {
            // The animations setting is kept in prefs under "value", not in SettingsBridge, and
            // setAnimationsEnabled writes it back.
            boolean wasOn = prefs.getBoolean("value", true);
            setAnimationsEnabled(!wasOn);
            if (animationsEnabled) {
                animationSwitch.setImageResource(R.drawable.on);
            } else {
                animationSwitch.setImageResource(R.drawable.off);
            }

        });
        reverseLayout.setOnClickListener(v -> {
            boolean wasOn = SettingsBridge.readSetting(Practice2.this, "show_reverse");
            showReverse = !wasOn;
            if (!wasOn) {
                reverseSwitch.setImageResource(R.drawable.on);
            } else {
                reverseSwitch.setImageResource(R.drawable.off);
            }
            SettingsBridge.writeSetting(Practice2.this, "show_reverse", showReverse);
        });
        // Only the on state is drawn here; a switch whose setting is off keeps the image the
        // layout gives it.
        if (SettingsBridge.readSetting(Practice2.this, "sound")) {
            soundSwitch.setImageResource(R.drawable.on);
        }
        if (prefs.getBoolean("value", true)) {
            animationSwitch.setImageResource(R.drawable.on);
        }
        if (SettingsBridge.readSetting(Practice2.this, "automatic")) {
            autoSlideSwitch.setImageResource(R.drawable.on);
        }
        if (SettingsBridge.readSetting(Practice2.this, "autoplay")) {
            autoPlaySwitch.setImageResource(R.drawable.on);
        }
        if (SettingsBridge.readSetting(Practice2.this, "show_reverse")) {
            reverseSwitch.setImageResource(R.drawable.on);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Practice2.this);
        builder.setView(view);
        builder.setInverseBackgroundForced(true);
        // Cancelling with back or an outside tap restarts the timer that was removed when the
        // dialog opened, if auto-advance is now on.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (autoAdvance) {
                    handler.postDelayed(advanceRunnable, autoAdvanceDelay);
                } else {
                    handler.removeCallbacks(advanceRunnable);
                }
            }
        });
        // The dialog is created and shown before the close button's listener is set, so that
        // lambda can capture it.
        AlertDialog dialog = builder.show();

        // Does the same timer restart as cancelling, then dismisses the dialog.
        btnClose.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                if (autoAdvance) {
                    handler.postDelayed(advanceRunnable, autoAdvanceDelay);
                } else {
                    handler.removeCallbacks(advanceRunnable);
                }
                dialog.dismiss();
            }
        });
    }

    public void registerBackCallback() {
        // Back releases the media player and closes the screen with no transition animation.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                releaseMediaPlayer();
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Initialize ad elements
     */
    public void initAds() {
        // Attaches a banner controller to the adView container.
        adHelper = new BannerAdController();
        adContainer = findViewById(R.id.adView);
        adHelper.attach(this, adContainer);
    }

    /**
     * Starts as an empty player so releaseMediaPlayer has an object to stop and release before the
     * first playSound.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Releases the previous player, creates a new one for the given raw resource and starts it.
     * The completion listener stops and releases that player when it finishes.
     * IllegalArgumentException, SecurityException and IllegalStateException are only logged.
     */
    void playSound(int soundId) {
        try {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(this, soundId);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (IllegalArgumentException e) {
            Log.d("Practice2", "playSound: " + e.getMessage());
        } catch (SecurityException e) {
            Log.d("Practice2", "playSound: " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.d("Practice2", "playSound: " + e.getMessage());
        }
    }

    /**
     * stop has its own try, so a stop failure still lets release run; the outer try logs a failure
     * from release.
     */
    public void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Log.d("Practice2", "releaseMediaPlayer: " + e.getMessage());
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Log.d("Practice2", "releaseMediaPlayer: " + e.getMessage());
        }
    }

    /**
     * Writes the flag with apply, which stores it in the background, and updates the field at
     * once.
     */
    public void setAnimationsEnabled(boolean isEnabled) {
        prefs.edit().putBoolean("value", isEnabled).apply();
        animationsEnabled = isEnabled;
    }

    @Override
    public void onClick(View view) {
        // A tap on the card image starts a random effect before the isAnimating check, so it runs
        // even during a slide or flip.
        if (view.getId() == R.id.mainImg) {
            playRandomFlipAnimation(frontImage);
        }
        if (isAnimating) {
            return;
        }
        int id = view.getId();
        // Two-phase flip: flipOut plays on frontLayout, its end swaps the icon and starts flipIn,
        // and flipIn's end toggles showingBack and handles sound and timer.
        if (id == R.id.flipBtn) {
            Animation flipOut = AnimationUtils.loadAnimation(this, R.anim.quick_flip_slide_out_left);
            Animation flipIn = AnimationUtils.loadAnimation(this, R.anim.quick_flip_slide_in_left);
            backLayout.setVisibility(View.GONE);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // One listener serves both animations and tells the phases apart by comparing
                    // the animation instance with flipOut.
                    if (animation == flipOut) {
                        if (frontImage != null) {
                            if (showingBack) {
                                // showingBack is not toggled yet, so this picks the icon of the
                                // face about to be shown.
                                frontImage.setImageResource(cards[cardIndex].getIconRes());
                            } else {
                                frontImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                            }
                        } else {
                            Toast.makeText(Practice2.this, "Null", Toast.LENGTH_SHORT).show();
                        }
                        frontLayout.startAnimation(flipIn);
                    } else {
                        isAnimating = false;
                        showingBack = !showingBack;
                        if (frontImage != null) {
                            if (showingBack) {
                                backImage.setImageResource(cards[cardIndex].getIconSelectedRes());
                            } else {
                                backImage.setImageResource(cards[cardIndex].getIconRes());
                            }
                            // Turning to the back stops auto-advance so the card stays while the
                            // back is read. Turning to the front restarts the full delay if
                            // auto-advance is on.
                            if (showingBack) {
                                handler.removeCallbacks(advanceRunnable);
                                if (soundEnabled && autoPlay) {
                                    playSound(cards[cardIndex].getDescriptionRes());
                                }
                            } else {
                                if (soundEnabled && autoPlay) {
                                    playSound(cards[cardIndex].getNameRes());
                                    System.out.println("Animation audio rel_flippage");
                                }
                                if (autoAdvance) {
                                    handler.removeCallbacks(advanceRunnable);
                                    handler.postDelayed(advanceRunnable, autoAdvanceDelay);
                                }
                            }
                        }
                    }
                }
            };
            flipOut.setAnimationListener(animationListener);
            flipIn.setAnimationListener(animationListener);
            // Clears any running animation before handing flipOut to frontLayout.
            frontLayout.clearAnimation();
            frontLayout.setAnimation(flipOut);
        } else if (id == R.id.settingsBtn) {
            showOptionsDialog();
        } else if (id == R.id.nextBtn) {
            // Restores the tap listener, which a random effect may have removed.
            if (animationsEnabled) {
                frontImage.setOnClickListener(this);
            }
            frontLayout.clearAnimation();
            backLayout.clearAnimation();
            cardIndex++;
            slideCard(true);
            if (autoAdvance) {
                handler.removeCallbacks(advanceRunnable);
                handler.postDelayed(advanceRunnable, autoAdvanceDelay);
            }
        } else if (id == R.id.prevBtn) {
            if (animationsEnabled) {
                frontImage.setOnClickListener(this);
            }
            backLayout.clearAnimation();
            frontLayout.clearAnimation();
            cardIndex--;
            slideCard(false);
            if (autoAdvance) {
                handler.removeCallbacks(advanceRunnable);
                handler.postDelayed(advanceRunnable, autoAdvanceDelay);
            }
        } else if (id == R.id.shuffleBtn) {
            backLayout.clearAnimation();
            frontLayout.clearAnimation();
            Random random = new Random();
            // nextInt(cards.length) yields 0 to cards.length - 1 and can pick the current card
            // again.
            cardIndex = random.nextInt(cards.length);
            slideCard(true);
            if (autoAdvance) {
                handler.removeCallbacks(advanceRunnable);
                handler.postDelayed(advanceRunnable, autoAdvanceDelay);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires. The screen
        // is fullscreen and locked to sensor portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_practice2);
        // Builds a thread policy that permits all operations and installs it after the back
        // callback is registered.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        registerBackCallback();
        StrictMode.setThreadPolicy(policy);

        prefs = getSharedPreferences("Animation", Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        animationsEnabled = prefs.getBoolean("value", true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Turns the percentage into pixels using screen width, as in the example on the field.
        swipeThreshold = metrics.widthPixels * swipeThreshold / 100;
        System.out.println(swipeThreshold);
        gestureDetector = new GestureDetector(new SwipeGestureListener());
        // Items must be loaded before any cards[cardIndex] access below.
        cards = ModeItems.loadItems();
        frontImage = findViewById(R.id.mainImg);
        frontImage.setOnClickListener(this);
        backImage = findViewById(R.id.mainImg2);
        frontLayout = findViewById(R.id.first_contain_rl);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        backLayout = findViewById(R.id.second_contain_rl);
        flipButton = findViewById(R.id.flipBtn);
        flipButton.setOnClickListener(this);

        // Settings are read before the restore branch, which needs soundEnabled and autoAdvance.
        soundEnabled = SettingsBridge.readSetting(Practice2.this, "sound");
        autoAdvance = SettingsBridge.readSetting(Practice2.this, "automatic");
        autoPlay = SettingsBridge.readSetting(Practice2.this, "autoplay");
        showReverse = SettingsBridge.readSetting(Practice2.this, "show_reverse");

        try {
            // On recreation, the saved index and face are restored. On a fresh start, the current
            // card's sound plays only when both sound and auto-advance are on.
            if (savedInstanceState != null) {
                cardIndex = savedInstanceState.getInt("index");
                showingBack = savedInstanceState.getBoolean("is_back");
            } else {
                if (soundEnabled && autoAdvance) {
                    if (showingBack) {
                        playSound(cards[cardIndex].getDescriptionRes());
                    } else {
                        playSound(cards[cardIndex].getNameRes());
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Practice2", "onCreate: " + e.getMessage());
        }

        // Both images get the same icon so the back layout already holds the current card when the
        // first slide-out runs.
        int icon = showingBack ? cards[cardIndex].getIconSelectedRes() : cards[cardIndex].getIconRes();
        frontImage.setImageResource(icon);
        backImage.setImageResource(icon);
        // Flings on the card area go to the gesture detector.
        frontLayout.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        settingsButton = findViewById(R.id.settingsBtn);
        nextButton = findViewById(R.id.nextBtn);
        previousButton = findViewById(R.id.prevBtn);
        shuffleButton = findViewById(R.id.shuffleBtn);
        settingsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);

        frontImage.setOnClickListener(this);
        handler = new Handler();
        // Each run advances one card and schedules the next, so auto-advance continues until its
        // callbacks are removed.
        advanceRunnable = new Runnable() {
            @Override
            public void run() {
                cardIndex++;
                slideCard(true);
                handler.postDelayed(this, autoAdvanceDelay);
            }
        };
        if (autoAdvance) {
            handler.removeCallbacks(advanceRunnable);
            handler.postDelayed(advanceRunnable, autoAdvanceDelay);
        }

        ConsentManager consentManager = ConsentManager.getInstance(this);
        // Ads are set up only when the consent manager allows ad requests.
        if (consentManager.canRequestAdsGlobally())
            initAds();

    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseMediaPlayer();
        if (handler != null && advanceRunnable != null) {
            handler.removeCallbacks(advanceRunnable);
        }
        if (adHelper != null) adHelper.pause();
    }

    @Override
    protected void onResume() {
        if (autoAdvance && handler != null && advanceRunnable != null) {
            handler.removeCallbacks(advanceRunnable);
            handler.postDelayed(advanceRunnable, autoAdvanceDelay);
        }
        super.onResume();
        if (adHelper != null) adHelper.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", cardIndex);
        outState.putBoolean("is_back", showingBack);
        super.onSaveInstanceState(outState);  // always call up the super
    }


}
