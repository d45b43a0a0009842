/*
 * Reads and writes boolean settings by name through the application's shared settings database. A
 * write stores true as 1 and false as 0, and a read treats only a stored 1 as true.
 */
package gamedata;

import android.content.Context;

import core.TraceApplication;

public abstract class SettingsBridge {
    public static boolean readSetting(Context context, String name) {
        return TraceApplication.getSettingsDatabase().getBooleanSetting(name);
    }

    public static void writeSetting(Context context, String name, boolean value) {
        TraceApplication.getSettingsDatabase().putSetting(name, value ? 1 : 0);
    }
}
