/*
 * Shows the user's favourite cinemas, read from a local SQLite table instead of the network.
 * onCreateView inflates the layout and loads an ad, and onViewCreated then calls
 * getFavouriteCinemas. That method reads every row of "mycinemas" into CinemaDto objects, closes
 * the cursor and the database, and binds the list. The same list instance goes to both the adapter
 * and the click listener, so a clicked position selects the matching cinema. When there are no
 * rows, a message is shown instead.
 */
package net.belrilor.cinemaguide.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemaDto;
import net.belrilor.cinemaguide.adapters.FavouriteCinemasAdapter;
import net.belrilor.cinemaguide.favouriteHelper.FavouriteCinemasHelper;
import net.belrilor.cinemaguide.listeners.FavouriteCinemasListListener;

public class FavouriteCinemasListFragment extends BaseFragment {

    TextView info;


    public FavouriteCinemasAdapter adapter;
    ListView favouriteCinemasList;

    public FavouriteCinemasListFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cinemas_list, container, false);

        PublisherAdView adView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        loadPublisherAd(adView);


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("Loading Ad", "androidtvapplistingstop-top-5 Channel List");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called here because getFavouriteCinemas looks up its views through getView().
        getFavouriteCinemas();
    }



    public void getFavouriteCinemas() {
        View view = getView();

        List<CinemaDto> cinemas = new ArrayList<CinemaDto>();

        try {
            SQLiteOpenHelper dbhelper= new FavouriteCinemasHelper(getActivity());
            SQLiteDatabase db = dbhelper.getReadableDatabase();



            // With no selection, grouping or ordering, the query returns all rows in whatever
            // order SQLite yields. The indices read below follow this column array: 0 is the id, 1
            // the name, and so on up to 5 for the phone.
            Cursor cursor = db.query("mycinemas",
                    new String[]{"cinemaid", "cinemaname", "cinemaurl","cinemall","cinemamovienumber","cinemaphone"},
                    null,null,null,null,
                    null);

            while (cursor.moveToNext()) {
                CinemaDto cinemaToAdd=new CinemaDto();
                cinemaToAdd.setCinemaid(cursor.getInt(0));
                cinemaToAdd.setName(cursor.getString(1));
                cinemaToAdd.setUrl(cursor.getString(2));
                cinemaToAdd.setLl(cursor.getString(3));
                // The movie count is read as text and parsed. A non-numeric value throws
                // NumberFormatException, which ends the loop while keeping the cinemas already
                // added.
                cinemaToAdd.setMovies(Integer.parseInt(cursor.getString(4)));
                cinemaToAdd.setPhone(cursor.getString(5));

                cinemas.add(cinemaToAdd);
            }

            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (db.isOpen())
                db.close();


        }
        catch(Exception ex){
            // Any failure in opening, querying or parsing is only printed. The method goes on to
            // show whatever rows were collected, possibly none.
            ex.printStackTrace();
        }


        favouriteCinemasList = (ListView) view.findViewById(R.id.list);
        info=(TextView) view.findViewById(R.id.txtEmpty);
        // An empty result sets the message, and the adapter is still bound with the empty list, so
        // no rows appear.
        if(cinemas.isEmpty())
        {
            info.setText("You do not have any favourite cinemas yet");
        }
        adapter=new FavouriteCinemasAdapter(getActivity(),cinemas);
        favouriteCinemasList.setAdapter(adapter);

        favouriteCinemasList.setOnItemClickListener(new FavouriteCinemasListListener(getActivity(), cinemas));

    }
}
