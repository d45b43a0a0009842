/*
 * Checks the settings table through the application's shared SettingsDatabase: how many default
 * rows exist, which names read as true, how putSetting updates or inserts, and that raising
 * DB_VERSION brings back the defaults. Row counts come straight from the Settings table.
 */
package gamedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.TraceApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsDatabaseTest {

    private static long rows(SettingsDatabase database) {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "Settings");
    }

    @Test
    public void defaultsReadTrueOnlyForOne() {
        SettingsDatabase database = TraceApplication.getSettingsDatabase();

        // Ten default rows, of which sound reads true here; an unknown name reads false rather
        // than failing.
        assertEquals(10, rows(database));
        assertTrue(database.getBooleanSetting("sound"));
        assertFalse(database.getBooleanSetting("automatic"));
        assertFalse(database.getBooleanSetting("volume"));
        assertFalse(database.getBooleanSetting("missing"));
    }

    @Test
    public void putUpdatesAnExistingNameAndInsertsANewOne() {
        SettingsDatabase database = TraceApplication.getSettingsDatabase();

        database.putSetting("automatic", 1);
        database.putSetting("added", 1);

        assertTrue(database.getBooleanSetting("automatic"));
        assertTrue(database.getBooleanSetting("added"));
        // Updating automatic keeps the row count; only the new name adds a row, taking 10 to 11.
        assertEquals(11, rows(database));
    }

    @Test
    public void versionChangeResetsToTheDefaults() {
        TraceApplication.getSettingsDatabase().putSetting("sound", 0);
        TraceApplication.getSettingsDatabase().putSetting("added", 1);
        // Closed so that the next instance opens the file itself and sees the version change.
        TraceApplication.getSettingsDatabase().close();
        int version = SettingsDatabase.DB_VERSION;
        SettingsDatabase.DB_VERSION = version + 1;
        try {
            SettingsDatabase database = new SettingsDatabase(RuntimeEnvironment.getApplication());

            assertTrue(database.getBooleanSetting("sound"));
            assertEquals(10, rows(database));
        } finally {
            // Restored in finally because DB_VERSION is static, and later tests in the same run
            // would otherwise see the raised version.
            SettingsDatabase.DB_VERSION = version;
        }
    }
}
