/*
 * Runs one parameterized set of Robolectric tests against both practice screens, each opened
 * through the launcher the way a user reaches it. A Screen supplies each run's button, card list
 * and view ids. The helpers drive the main looper so that posted work and animations finish, read
 * the shown card from the front image's source resource, and check sounds through the activity's
 * media player. The tests cover navigation, flipping, sound, the settings dialog and its stored
 * values, timed auto-advance, recreation, back handling and the ad banner.
 */
package com.miritor.daysmonths.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.miritor.daysmonths.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import core.TraceApplication;
import gamedata.FigureItems;
import gamedata.ItemConfig;
import gamedata.ModeItems;
import gamedata.SettingsBridge;

/** Both practice screens, each opened from the launcher. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Keys that stored() reads from the settings database; their order must match the first four
     * entries of each Screen's rows and switches.
     */
    private static final String[] SETTINGS = {"sound", "automatic", "autoplay", "show_reverse"};

    /** One screen's launcher button, cards and view ids; rows and switches are in SETTINGS order, then animation. */
    static final class Screen {
        final Class<? extends Activity> type;
        final int button, front, frontLayout, flip, settings, next, prev, random, ad, close;
        final ItemConfig[] cards;
        final int[] rows, switches;

        /**
         * views must hold nine ids in the order unpacked below: a shorter array throws, and a
         * reordered one makes tests press the wrong view.
         */
        Screen(Class<? extends Activity> type, int button, ItemConfig[] cards, int[] views, int[] rows, int[] switches) {
            this.type = type;
            this.button = button;
            this.cards = cards;
            front = views[0];
            frontLayout = views[1];
            flip = views[2];
            settings = views[3];
            next = views[4];
            prev = views[5];
            random = views[6];
            ad = views[7];
            close = views[8];
            this.rows = rows;
            this.switches = switches;
        }

        /**
         * The parameter name pattern {0} uses this, so each run is labelled with the activity's
         * simple name.
         */
        @Override
        public String toString() {
            return type.getSimpleName();
        }
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Two parameter sets, one per screen; each of their id arrays keeps the same positions,
        // though the names differ.
        return Arrays.asList(
                new Object[] {new Screen(Practice.class, R.id.practice_button, FigureItems.loadItems(),
                        new int[] {R.id.iv_card_front, R.id.frontCard, R.id.flip_button, R.id.settings, R.id.next,
                                R.id.prev, R.id.start, R.id.adMobContainer, R.id.close_button},
                        new int[] {R.id.sound_layout, R.id.auto_flip_layout, R.id.random_layout,
                                R.id.show_reverse_layout, R.id.animate_layout},
                        new int[] {R.id.sound_image_view, R.id.auto_flip_image_view, R.id.random_image_view,
                                R.id.show_reverse_image_view, R.id.animate_image_view})},
                new Object[] {new Screen(Practice2.class, R.id.practice2_button, ModeItems.loadItems(),
                        new int[] {R.id.mainImg, R.id.first_contain_rl, R.id.flipBtn, R.id.settingsBtn, R.id.nextBtn,
                                R.id.prevBtn, R.id.shuffleBtn, R.id.adView, R.id.options_close_btn},
                        new int[] {R.id.sound_rl, R.id.autoslide_rl, R.id.autoplay_rl, R.id.reverse_rl,
                                R.id.animation_rl},
                        new int[] {R.id.sound_switch_iv, R.id.autoslide_switch_iv, R.id.autoplay_switch_iv,
                                R.id.reverse_switch_iv, R.id.animation_switch_iv})});
    }

    private final Screen screen;

    public PracticeTest(Screen screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
    }

    /**
     * Idles with no delay after startup so that work posted during creation runs before the test
     * looks at the screen.
     */
    private ActivityController<Activity> open() throws Exception {
        ActivityController<Activity> controller = AppRunner.open(screen.button);
        idle(0);
        return controller;
    }

    /**
     * Moves the paused main looper's clock ahead by millis, running tasks that fall due, then runs
     * anything still ready at the new time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    private int shown(Activity activity) {
        ImageView front = activity.findViewById(screen.front);
        // Reads back which drawable resource the front image was set from, so card faces are
        // compared by resource id.
        return shadowOf(front.getDrawable()).getCreatedFromResId();
    }

    private int last() {
        return screen.cards.length - 1;
    }

    private void fling(Activity activity, float fromX, float toX) {
        View layout = activity.findViewById(screen.frontLayout);
        View.OnTouchListener listener = shadowOf(layout).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up share one down time and come 10 ms apart, so the touch listener
            // receives them as a single gesture at y 100.
            listener.onTouch(layout, MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 100, 0));
        }
        idle(1000);
    }

    private static boolean playing(Activity activity, int sound) throws Exception {
        MediaPlayer player = AppRunner.player(activity);
        // A sound counts as playing only while the player is STARTED with that resource as its
        // source.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(player).getSourceResId() == sound;
    }

    @Test
    public void opensOnFirstCardFrontFace() throws Exception {
        assertEquals(screen.cards[0].getIconRes(), shown(open().get()));
    }

    @Test
    public void freshStartPlaysTheFirstCardOnlyWithAutomaticOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsBridge.writeSetting(app, "sound", true);
        SettingsBridge.writeSetting(app, "automatic", true);
        // With automatic turned off, a newly opened screen must leave the first card silent even
        // though sound is still on.
        assertTrue(playing(open().get(), screen.cards[0].getNameRes()));

        SettingsBridge.writeSetting(app, "automatic", false);
        assertFalse(playing(open().get(), screen.cards[0].getNameRes()));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() throws Exception {
        Activity activity = open().get();

        // From the first card, previous wraps to the last, next wraps back to the first, and one
        // more next reaches the second.
        click(activity, screen.prev);
        assertEquals(screen.cards[last()].getIconRes(), shown(activity));
        click(activity, screen.next);
        assertEquals(screen.cards[0].getIconRes(), shown(activity));
        click(activity, screen.next);
        assertEquals(screen.cards[1].getIconRes(), shown(activity));
    }

    @Test
    public void flingPastAQuarterOfTheWidthMoves() throws Exception {
        Activity activity = open().get();
        // The flings sit 20 pixels past or short of a quarter of the display width. For a
        // 320-pixel width the quarter is 80, giving flings of 110 to 10, 10 to 110, and 10 to 70.
        int quarter = activity.getResources().getDisplayMetrics().widthPixels / 4;

        // A right-to-left fling moves forward to card 1, and left-to-right brings back card 0.
        fling(activity, 10 + quarter + 20, 10);
        assertEquals(screen.cards[1].getIconRes(), shown(activity));
        fling(activity, 10, 10 + quarter + 20);
        assertEquals(screen.cards[0].getIconRes(), shown(activity));
        // This one is 20 pixels short of the quarter, so card 0 must remain.
        fling(activity, 10, 10 + quarter - 20);
        assertEquals(screen.cards[0].getIconRes(), shown(activity));
    }

    @Test
    public void randomLandsOnACard() throws Exception {
        Activity activity = open().get();

        click(activity, screen.random);

        int shown = shown(activity);
        // Random may land on any card, the current one included, so only membership in the card
        // list is checked.
        assertTrue(Arrays.stream(screen.cards).anyMatch(card -> card.getIconRes() == shown));
    }

    @Test
    public void flipTurnsTheCardOverAndBackPlayingEachFace() throws Exception {
        // With autoplay on, each flip plays the face it turns to: the description for the back and
        // the name for the front.
        SettingsBridge.writeSetting(RuntimeEnvironment.getApplication(), "autoplay", true);
        Activity activity = open().get();
        ItemConfig card = screen.cards[0];

        click(activity, screen.flip);
        assertEquals(card.getIconSelectedRes(), shown(activity));
        assertTrue(playing(activity, card.getDescriptionRes()));

        click(activity, screen.flip);
        assertEquals(card.getIconRes(), shown(activity));
        assertTrue(playing(activity, card.getNameRes()));
    }

    @Test
    public void tapPlaysTheSoundAndRunsAnEffectThatGivesTheTapBack() throws Exception {
        Activity activity = open().get();
        View front = activity.findViewById(screen.front);

        front.performClick();

        assertTrue(playing(activity, screen.cards[0].getNameRes()));
        // The click listener is removed while the tap effect runs and is restored once it ends;
        // three seconds of idling covers the effect here.
        assertFalse(front.hasOnClickListeners());
        idle(3000);
        assertTrue(front.hasOnClickListeners());
        assertEquals(View.VISIBLE, front.getVisibility());
    }

    @Test
    public void settingsDialogTogglesEachStoredValueAndItsSwitch() throws Exception {
        ActivityController<Activity> controller = open();
        AlertDialog dialog = openSettings(controller.get());
        // Snapshot of the five stored values: the four database settings plus the animation flag
        // from shared preferences.
        boolean[] before = stored();

        // Each row click must flip only its own stored value and swap its switch image between the
        // on and off drawables.
        for (int i = 0; i < screen.rows.length; i++) {
            assertEquals(before[i] ? R.drawable.on : R.drawable.off, switchImage(dialog, i));
            dialog.findViewById(screen.rows[i]).performClick();
            assertEquals(!before[i], stored()[i]);
            assertEquals(before[i] ? R.drawable.off : R.drawable.on, switchImage(dialog, i));
        }
        dialog.findViewById(screen.close).performClick();
        assertFalse(dialog.isShowing());
        // Destroying and reopening shows that the flipped values are read back from storage rather
        // than kept by the old activity.
        controller.pause().stop().destroy();

        AlertDialog again = openSettings(open().get());
        for (int i = 0; i < screen.rows.length; i++) {
            assertEquals(before[i] ? R.drawable.off : R.drawable.on, switchImage(again, i));
        }
    }

    private AlertDialog openSettings(Activity activity) {
        click(activity, screen.settings);
        // Takes the latest dialog shown, which is the one the settings click opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private int switchImage(AlertDialog dialog, int row) {
        ImageView image = dialog.findViewById(screen.switches[row]);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static boolean[] stored() {
        boolean[] values = new boolean[SETTINGS.length + 1];
        for (int i = 0; i < SETTINGS.length; i++) {
            values[i] = TraceApplication.getSettingsDatabase().getBooleanSetting(SETTINGS[i]);
        }
        // The animation flag is kept outside the settings database, in the "Animation" preferences
        // file under "value", and reads as true when absent.
        values[SETTINGS.length] = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Animation", Context.MODE_PRIVATE).getBoolean("value", true);
        return values;
    }

    @Test
    public void autoAdvanceHoldsOnBackFaceDialogAndPause() throws Exception {
        SettingsBridge.writeSetting(RuntimeEnvironment.getApplication(), "automatic", true);
        SettingsBridge.writeSetting(RuntimeEnvironment.getApplication(), "show_reverse", true);
        ActivityController<Activity> controller = open();
        Activity activity = controller.get();

        // With automatic on, five seconds of idling is enough to advance from card 0 to card 1.
        idle(5000);
        assertEquals(screen.cards[1].getIconRes(), shown(activity));

        // On the back face the card holds through ten seconds; flipping back to the front lets the
        // next advance reach card 2.
        click(activity, screen.flip);
        idle(10_000);
        assertEquals(screen.cards[1].getIconSelectedRes(), shown(activity));
        click(activity, screen.flip);
        idle(5000);
        assertEquals(screen.cards[2].getIconRes(), shown(activity));

        // An open settings dialog holds the card; closing it lets the advance reach card 3.
        AlertDialog dialog = openSettings(activity);
        idle(10_000);
        assertEquals(screen.cards[2].getIconRes(), shown(activity));
        dialog.findViewById(screen.close).performClick();
        idle(5000);
        assertEquals(screen.cards[3].getIconRes(), shown(activity));

        // While paused the screen stays on card 3, and resuming restarts the advance to card 4.
        controller.pause();
        idle(10_000);
        assertEquals(screen.cards[3].getIconRes(), shown(activity));
        controller.resume();
        idle(5000);
        assertEquals(screen.cards[4].getIconRes(), shown(activity));

        // A slide that keeps the back face leaves one run queued; flipping to the front must not add a second.
        click(activity, screen.flip);
        click(activity, screen.next);
        click(activity, screen.flip);
        idle(5000);
        // From card 4, next gives card 5, and a single advance within five seconds gives card 6.
        assertEquals(screen.cards[6].getIconRes(), shown(activity));
    }

    @Test
    public void recreationKeepsTheCardAndFace() throws Exception {
        ActivityController<Activity> controller = open();
        click(controller.get(), screen.next);
        click(controller.get(), screen.flip);

        // recreate() tears down and rebuilds the activity through its saved state, and idle(0)
        // lets the new instance's posted setup run.
        Activity recreated = controller.recreate().get();
        idle(0);

        // Card 1 must come back on its back face, and next must then reach card 2, showing that
        // the position and not only the image was restored.
        assertEquals(screen.cards[1].getIconSelectedRes(), shown(recreated));
        click(recreated, screen.next);
        assertEquals(screen.cards[2].getIconRes(), shown(recreated));
    }

    @Test
    public void backReleasesThePlayerAndFinishes() throws Exception {
        Activity activity = open().get();
        // A tap plays a sound so that the player has been used before back is pressed.
        activity.findViewById(screen.front).performClick();
        MediaPlayer player = AppRunner.player(activity);

        ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();

        assertTrue(activity.isFinishing());
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void bannerLoadsAfterConsentAndFollowsPauseAndResume() throws Exception {
        ActivityController<Activity> controller = open();
        Activity activity = controller.get();
        FrameLayout container = activity.findViewById(screen.ad);
        // The banner is expected to be the container's first child.
        AdView ad = (AdView) container.getChildAt(0);

        assertEquals(activity.getString(2131755036), ad.getAdUnitId());
        assertTrue(ad.getAdSize().getWidth() > 0);
        assertTrue(ad.getLoadedRequest() != null);
        float density = activity.getResources().getDisplayMetrics().density;
        // The container must be exactly the banner's dp height in pixels, so 50 dp at density 2
        // gives 100 px, while the card image still gets a nonzero height.
        assertEquals(Math.round(ad.getAdSize().getHeight() * density), container.getHeight());
        assertTrue(activity.findViewById(screen.front).getHeight() > 0);
        controller.pause();
        // The activity's pause and resume must be passed on to the banner.
        assertTrue(ad.isPaused());
        controller.resume();
        assertFalse(ad.isPaused());
    }

    @Test
    public void noBannerBeforeConsent() throws Exception {
        // Built directly rather than from the launcher, so no consent has been gathered and the ad
        // container must stay empty.
        Activity activity = Robolectric.buildActivity(screen.type).setup().get();

        assertEquals(0, ((FrameLayout) activity.findViewById(screen.ad)).getChildCount());
    }
}
