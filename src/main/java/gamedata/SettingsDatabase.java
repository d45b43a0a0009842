/*
 * Opens the "daysmonths" SQLite database and keeps one writable handle to it for name/value
 * settings stored as integers. On first creation it builds a Figure table and a Settings table
 * seeded with ten defaults. Any version change drops both tables and rebuilds them, so stored
 * settings go back to their defaults. Reads go through querySetting and map the stored integer to
 * a boolean; writes update the matching row or insert a new one.
 */
package gamedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase extends SQLiteOpenHelper {
    /**
     * Changing this number makes the next open run onUpgrade, which wipes every saved setting.
     */
    public static int DB_VERSION = 5;
    private final SQLiteDatabase database;

    public SettingsDatabase(Context context) {
        super(context, "daysmonths", null, DB_VERSION);
        // Getting the writable database here runs onCreate or onUpgrade during construction,
        // before any setting is read.
        database = getWritableDatabase();

        try {
            database.setLockingEnabled(false);
        } finally {
            database.setLockingEnabled(true);
        }
    }

    /**
     * sqlEscapeString wraps the name in single quotes and doubles any quotes inside it, so the
     * name is matched as a literal.
     */
    private Cursor querySetting(String name) {
        return database.query("Settings",
            new String[] { "value" },
            "name = " + DatabaseUtils.sqlEscapeString(name),
            null, null, null, null );
    }

    /**
     * Returns false both for a missing row and for any stored value other than 1; for example, the
     * seeded volume of 5 reads as false.
     */
    public boolean getBooleanSetting(String name) {
        synchronized (this) {
            try (Cursor cursor = querySetting(name)) {
                if (cursor.moveToFirst()) {
                    int value = cursor.getInt(cursor.getColumnIndex("value"));
                    return value == 1;
                }
            }
            return false;
        }
    }

    /**
     * Checks whether a row with this name exists, then updates it or inserts a new one, so each
     * name keeps a single row.
     */
    public void putSetting(String name, int value) {
        boolean update;

        try (Cursor cursor = querySetting(name)) {
            update = cursor.moveToFirst();
        }

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);

        if(update) {
            database.update("Settings", values,
                "name = " + DatabaseUtils.sqlEscapeString(name), null);
        }
        else {
            // The id is left out, so SQLite assigns one because the column is INTEGER PRIMARY KEY.
            database.insert("Settings", null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        final String CREATE_FIGURE_TABLE = "CREATE TABLE Figure( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + " type INTEGER, " + " image INTEGER, " + " audio INTEGER " + "); ";
        database.execSQL(CREATE_FIGURE_TABLE);

        final String CREATE_SETTINGS_TABLE = "CREATE TABLE Settings( id INTEGER PRIMARY KEY, name VARCHAR(30), " + " value INTEGER );";
        database.execSQL(CREATE_SETTINGS_TABLE);

        // Seeds ten rows with fixed ids 1 to 10; volume starts at 5, and the other flags start at
        // 1 or 0.
        String insert = "INSERT INTO Settings VALUES(";
        database.execSQL(insert + "1,'lowercase',1);");
        database.execSQL(insert + "2,'uppercase',1);");
        database.execSQL(insert + "3,'numbers',1);");
        database.execSQL(insert + "4,'shapes',1);");
        database.execSQL(insert + "5,'sound',1);");
        database.execSQL(insert + "6,'volume',5);");
        database.execSQL(insert + "7,'shake',1);");
        database.execSQL(insert + "8,'automatic',0);");
        database.execSQL(insert + "9,'autoplay',0);");
        database.execSQL(insert + "10,'show_reverse',0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion ) {
        database.execSQL("DROP TABLE IF EXISTS Figure;");
        database.execSQL("DROP TABLE IF EXISTS Settings;");
        onCreate( database );
    }
}
