/*
 * Lists favourite cinemas from a list of CinemaDto objects, showing each one's name. The adapter
 * keeps a reference to the list it is given, so getCount and getView follow that list's current
 * contents.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.activities.CinemaDto;

public class FavouriteCinemasAdapter extends BaseAdapter{



 private Context context;


    private List<CinemaDto> data;

    private LayoutInflater theInflater;

    public FavouriteCinemasAdapter(Context context, List<CinemaDto> items) {
        data = items;
        this.context = context;


        theInflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new view instead of reusing convertView.
        View view  = theInflater.inflate(R.layout.adapter_item_favourite_cinemas, parent, false);

        TextView cinemaName = (TextView) view.findViewById(R.id.fav_cinema_name);

        cinemaName.setText(data.get(position).getName());





        return view;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes order or size.
        return position;
    }
}
