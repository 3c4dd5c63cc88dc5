/*
 * Lists counties from a JSONArray with the number of cinemas in each and a singular or plural
 * label, recycling rows through convertView. A row named "Favourites" shows a different count: the
 * number of rows in the local favourites table, read through FavouriteCinemasHelper each time the
 * row is drawn. The adapter keeps its Context so it can open that database.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.favouriteHelper.FavouriteCinemasHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListCountiesAdapter extends BaseAdapter implements ListAdapter {

    Context context;

    private LayoutInflater theInflater;

    private final JSONArray jsonArray;

    JSONArray counties;

    public CustomListCountiesAdapter(Context mcontext,JSONArray jsonArray) {

        context = mcontext;
        theInflater = LayoutInflater.from(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject jsonObject = getItem(position);

        return jsonObject.optLong("id");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = theInflater.inflate(R.layout.adapter_list_counties,null);
        }
        JSONObject jsonObject = getItem(position);

        TextView countyName = (TextView) convertView.findViewById(R.id.countyNames);
        TextView cinemasCount = (TextView) convertView.findViewById(R.id.cinemasCount);

        TextView cinemasLabel = (TextView) convertView.findViewById(R.id.cinema);

        try {
            String county = jsonObject.getString("name");
            // "cinemas" is read before the name is checked, so even the Favourites entry needs
            // this key. Without it the catch is reached before the count or label is set.
            String cinema = jsonObject.getString("cinemas");

            countyName.setText(county);

            FavouriteCinemasHelper mDatabaseOpenHelper;
            //initialise db
            mDatabaseOpenHelper = new FavouriteCinemasHelper(context);

            SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
            // queryNumEntries counts every row in the "mycinemas" table.
            long numRows = DatabaseUtils.queryNumEntries(db, "mycinemas");
            db.close();

            if(county.equals("Favourites"))
            {
                // Concatenating with "" turns the long count into text.
                cinemasCount.setText(""+numRows);


                //If only 1 favourite then use the singular "Favourite" word
                if(numRows <= 1){
                    cinemasLabel.setText("Favourite");
                }
                else{
                    cinemasLabel.setText("Favourites");
                }
            }
            else {
                cinemasCount.setText(cinema);

                //If only 1 cinema then use the singular "Cinema" word
                if(Integer.parseInt(cinema) <= 1){
                    // The "cinemas" text must parse as an integer, and 0 also takes the singular
                    // because the test is <= 1.
                    cinemasLabel.setText("Cinema");
                }
                else{
                    cinemasLabel.setText("Cinemas");
                }
            }





        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
