/*
 * Answers two yes/no questions about the favourites table: whether a given cinema id is stored,
 * and whether any row is stored at all. Each call opens its own helper and readable database, runs
 * one query and counts the cursor rows. It closes both the cursor and the database before
 * returning.
 */
package net.belrilor.cinemaguide.favouriteHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Holds the code needed for interaction with the favourite cinemas database.
 * Provides static methods to check whether a cinema is a favourite and whether any favourites exist.
 */
public class FavouritesHelper {

    /**
     * Literal copies of the table and column names that FavouriteCinemasContract also defines.
     * Both sets must stay the same.
     */
    private static final String tableName = "mycinemas";
    private static final String column    = "cinemaid";

    private static final String[] columns = {
            "cinemaid",
            "cinemaname",
            "cinemaurl",
            "cinemall",
            "cinemamovienumber",
            "cinemaphone"
    };

    public static boolean isFavourite(int cinemaID, Context context){

        FavouriteCinemasHelper mDbHelper  = new FavouriteCinemasHelper(context);
        SQLiteDatabase         database   = mDbHelper.getReadableDatabase();

        // Only count > 0 is tested, so several rows with the same id still give true.
        Cursor c = database.rawQuery("SELECT " + column + " FROM " + tableName + " WHERE " + column + " = " + cinemaID, null);

        boolean found = c.getCount() > 0;

        c.close();
        database.close();

        return found;

    }

    public static boolean checkForFavourites(Context context){

        FavouriteCinemasHelper mDbHelper  = new FavouriteCinemasHelper(context);
        SQLiteDatabase         database   = mDbHelper.getReadableDatabase();

        // Selects every column, though only the row count is used. An empty table gives false.
        Cursor c = database.rawQuery("SELECT " + TextUtils.join(", ", columns) + " FROM " + tableName, null);
        boolean found = c.getCount() > 0;
        c.close();
        database.close();

        return found;
    }

}
