/*
 * Passes the name, cursor factory and version straight to SQLiteOpenHelper and leaves both
 * lifecycle hooks empty, so opening a database never changes its tables.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database that ships ready-made: AppDialogs copies assets/dialogs.db into the databases
 * folder before opening it, so there is no schema to create or upgrade here.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * A version higher than the file's stored one makes SQLiteOpenHelper call onUpgrade, which
     * does nothing, and then record the new number.
     */
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come from the copied asset.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A new app version replaces the whole file (AppDialogs.Load), so nothing to migrate.
    }
}
