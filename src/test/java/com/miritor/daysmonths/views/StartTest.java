/*
 * Checks the launcher end to end: launching it gathers consent and initializes ads, and each of
 * its two buttons asks for its own practice screen. Also checks that the application creates the
 * settings database that SettingsBridge writes to and reads from.
 */
package com.miritor.daysmonths.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.miritor.daysmonths.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentManager;
import core.TraceApplication;
import gamedata.SettingsBridge;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.reset();
        // Clears the ads SDK's stored initialization status so that the assertion below sees only
        // this test's launch.
        AppRunner.setStatic(MobileAds.class, "initializationStatus", null);
    }

    @Test
    public void launcherGathersConsentStartsAdsAndOpensBothScreens() throws Exception {
        Activity main = AppRunner.launch();

        assertTrue(ConsentManager.getInstance(main).canRequestAds());
        assertNotNull(MobileAds.getInitializationStatus());

        main.findViewById(R.id.practice_button).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // second click's intent.
        assertEquals(Practice.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.practice2_button).performClick();
        assertEquals(Practice2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicationMakesTheDatabaseThatSettingsBridgeUses() {
        TraceApplication application = (TraceApplication) RuntimeEnvironment.getApplication();

        // Sound is true among the defaults, so writing false shows that the write reached this
        // same database.
        SettingsBridge.writeSetting(application, "sound", false);

        assertFalse(TraceApplication.getSettingsDatabase().getBooleanSetting("sound"));
        assertFalse(SettingsBridge.readSetting(application, "sound"));
    }
}
