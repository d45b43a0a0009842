package core;

import android.app.Application;

import gamedata.SettingsDatabase;

public class TraceApplication extends Application {
    private static SettingsDatabase settingsDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        settingsDatabase = new SettingsDatabase(this);
    }

    /**
     * The one settings database, made when the application is created.
     */
    public static SettingsDatabase getSettingsDatabase() {
        return settingsDatabase;
    }
}
