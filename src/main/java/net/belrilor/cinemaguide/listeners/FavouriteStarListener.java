/*
 * A menu-item click handler that either writes the cinema given to its constructor into the SQLite
 * favourites table or deletes it from there. After the write or delete it swaps the item's icon
 * and title to show the new state. Each click opens a fresh writable database from
 * FavouriteCinemasHelper and closes it before returning.
 */
package net.belrilor.cinemaguide.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MenuItem;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.favouriteHelper.FavouriteCinemasHelper;

/**
 * Adds or removes a cinema in the "mycinemas" table. "checked" starts as the state passed at
 * construction, decides which of the two a click does, and flips with each click.
 */
public class FavouriteStarListener implements MenuItem.OnMenuItemClickListener {

    int cinemaId;

    Context context;

    boolean checked;

    String url;

    String name;

    String ll;

    String phone;

    int movieNumber;

    /**
     * m and ch are boxed types, and passing null for either throws NullPointerException when it is
     * unboxed into the int or boolean field.
     */
    public FavouriteStarListener(Context c, int id, String u, String n, String l, Integer m, String p, Boolean ch){

        this.context = c;

        this.cinemaId = id;

        this.name = n;

        this.url = u;

        this.ll = l;

        this.phone = p;

        this.movieNumber = m;

        this.checked = ch;

    }



    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        FavouriteCinemasHelper fh = new FavouriteCinemasHelper(context);

        SQLiteDatabase db = fh.getWritableDatabase();

        if(!checked){

            ContentValues values = new ContentValues();

            // The keys are the table's column names, and cinemaid is also the column the delete
            // branch matches on.
            values.put("cinemaid", cinemaId);
            values.put("cinemaname", name);
            values.put("cinemaurl", url);
            values.put("cinemall", ll);
            values.put("cinemamovienumber", movieNumber);
            values.put("cinemaphone", phone);

            // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; in both
            // cases checked becomes true below.
            long newRowId = db.insert("mycinemas", null, values);

            Log.wtf("InsertID", newRowId + "");

            menuItem.setIcon(R.drawable.ic_action_important);

            menuItem.setTitle("Remove from favourites");

            checked = true;

        }else{

            // Removes every row with this cinemaid, so repeated inserts of the same cinema are all
            // removed together.
            db.delete("mycinemas", "cinemaid = ?", new String[] {String.valueOf(cinemaId)});

            menuItem.setIcon(R.drawable.ic_action_not_important);

            menuItem.setTitle("Add to favourites");

            checked = false;

        }

        db.close();

        // Returning false leaves the click unconsumed, so the activity's own menu handling still
        // receives it.
        return false;

    }
}
