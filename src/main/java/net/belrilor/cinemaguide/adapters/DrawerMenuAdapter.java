/*
 * Backs the navigation drawer list with an array of menu titles, drawing the entry at index
 * current in bold to mark the active screen.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.belrilor.cinemaguide.R;

public class DrawerMenuAdapter extends  BaseAdapter  {


    private String[] data;

    /**
     * An index outside the array means no entry is bolded.
     */
    private int current;

    private LayoutInflater theInflater;

    public DrawerMenuAdapter(Context context, String[] items,int current) {
        data = items;
        this.current = current;

        theInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = data[position];

        // A fresh view is inflated per call, so a bold typeface set for the current entry is never
        // carried over to another title through recycling.
        convertView = theInflater.inflate(R.layout.drawer_listview_item, parent, false);

        TextView drawer = (TextView) convertView.findViewById(R.id.drawer_menu_title);

        drawer.setText(item);


        if(position == current) {
            drawer.setTypeface(null, Typeface.BOLD);
        }



        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just array positions.
        return position;
    }
}
