package net.belrilor.cinemaguide.favouriteHelper;

import android.provider.BaseColumns;

/**
 * FavouritesHelper repeats these names as literals, so a rename here must be made there too.
 */
public class FavouriteCinemasContract {
    /**
     * This class contains the structure of the rows in the database's cinemas table.
     */
    public static abstract class FavouriteCinemasRow implements BaseColumns{

        public static final String TABLE_NAME = "mycinemas";

        /**
         * Contains the column that has the number of the cinema in the row. Can be used via the COLUMN_NAME_CINEMA_ID string.
         */
        public static final String COLUMN_NAME_CINEMA_ID 	          = "cinemaid";
        /**
         * This cinema id is separate from the _ID row key, and nothing in the schema keeps it
         * unique.
         */
        public static final String COLUMN_NAME_CINEMA_NAME 	        = "cinemaname";
        public static final String COLUMN_NAME_CINEMA_URL     	        = "cinemaurl";
        public static final String COLUMN_NAME_CINEMA_LL 	        = "cinemall";
        public static final String COLUMN_NAME_CINEMA_MOVIE_NUMBER 	= "cinemamovienumber";
        public static final String COLUMN_NAME_CINEMA_PHONE 	          = "cinemaphone";
    }

}
