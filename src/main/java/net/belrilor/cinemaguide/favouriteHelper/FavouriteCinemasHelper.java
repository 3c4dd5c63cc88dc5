/*
 * Opens and manages the local SQLite database that holds the favourite cinemas table, whose column
 * names come from FavouriteCinemasContract. The table is created on first open. On any version
 * change, up or down, the table is dropped and created again, so stored favourites are lost
 * whenever DATABASE_VERSION changes.
 */
package net.belrilor.cinemaguide.favouriteHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Is a database helper class for the favourite cinemas.
 */
public class FavouriteCinemasHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which empties
     * the table.
     */
    public static final int    DATABASE_VERSION = 5;
    public static final String DATABASE_NAME    = "EICinemaGuide.db";

    /**
     * _ID is the row key. cinemaid is a plain column with no uniqueness constraint.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FavouriteCinemasContract.FavouriteCinemasRow.TABLE_NAME + " (" +
                    FavouriteCinemasContract.FavouriteCinemasRow._ID + " INTEGER PRIMARY KEY," +
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_ID + " INTEGER," +
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_NAME + " TEXT," +
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_URL + " TEXT," +
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_LL + " TEXT," +
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_MOVIE_NUMBER + " INTEGER,"+
                    FavouriteCinemasContract.FavouriteCinemasRow.COLUMN_NAME_CINEMA_PHONE + " TEXT)";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + FavouriteCinemasContract.FavouriteCinemasRow.TABLE_NAME;


    public FavouriteCinemasHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sends downgrades through the same drop-and-recreate path. Without this override,
        // SQLiteOpenHelper throws on a version downgrade.
        onUpgrade(db, oldVersion, newVersion);
    }



}
