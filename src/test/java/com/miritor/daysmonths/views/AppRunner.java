package com.miritor.daysmonths.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import consent.ConsentManager;
import gamedata.FigureItems;
import gamedata.ItemConfig;
import gamedata.ModeItems;

/** Runs the app as a user does: from its launcher, with its sounds known to the media player shadow. */
final class AppRunner {
    private AppRunner() {
    }

    /** A new test starts with a new application: the consent singleton must not carry the last one's. */
    static void reset() throws Exception {
        setStatic(ConsentManager.class, "instance", null);
        for (ItemConfig[] cards : new ItemConfig[][] {FigureItems.loadItems(), ModeItems.loadItems()}) {
            for (ItemConfig card : cards) {
                ShadowMediaPlayer.addMediaInfo(
                        DataSource.toDataSource("android.resource://com.miritor.daysmonths/" + card.getNameRes()),
                        new ShadowMediaPlayer.MediaInfo(600_000, 0));
            }
        }
    }

    /** Starts the activity that the manifest names as the launcher. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** Starts the launcher, presses one of its buttons and starts the activity that it asked for. */
    static ActivityController<Activity> open(int button) throws Exception {
        Activity main = launch();
        main.findViewById(button).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static MediaPlayer player(Activity activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
