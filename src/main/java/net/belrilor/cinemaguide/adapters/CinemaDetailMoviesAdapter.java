/*
 * Turns a JSONArray of movies into a sticky-header list. Each movie's header shows its name and
 * star rating, and its body is a table of screening days and times. The StickyListHeaders list
 * calls getHeaderView and getHeaderId alongside the usual BaseAdapter methods, and these and
 * getView all read the array entry at the given position. Header ids are a hash of each movie's
 * url, so entries whose stripped urls match share one header. JSONExceptions are printed and
 * swallowed, which leaves a partly filled view instead of failing.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import net.belrilor.cinemaguide.R;

import org.json.JSONArray;
import org.json.JSONException;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CinemaDetailMoviesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public CustomStickyListInMovieDetailAdapter cinemaAdapter;
    RatingBar movieRating;
    String header;
    ListView cinemaList;
    private Context mContext;

    private LayoutInflater theInflater;

    private JSONArray data;

    public CinemaDetailMoviesAdapter(Context context, JSONArray jsonArray) {
        mContext = context;
        data = jsonArray;
        theInflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag so a recycled header skips the findViewById
        // lookups.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = theInflater.inflate(R.layout.header_custom, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
            holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        try {

            String rating = data.getJSONObject(position).get("rating").toString();



            // An empty rating sets zero stars; any other value is parsed as a float, so "3.5"
            // shows three and a half stars.
            if(rating.equals("")){
                holder.rating.setRating(0f);
            }
            else{
                holder.rating.setRating(Float.parseFloat(rating));
            }

            String fullHeader = data.getJSONObject(position).getString("name");
            String header = fullHeader;

            // Names of 30 or more characters are cut to their first 30 and given "...". A
            // 35-character name becomes 33 characters, and a name of exactly 30 still gets the
            // ellipsis.
            if(fullHeader.length()>=30)
                header = fullHeader.substring(0,30)+"...";

            holder.text.setText(header);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        long hc = 0;
        try {
            // Spaces and the listed punctuation are removed before hashing, so "a-b.c" and "abc"
            // give the same id. The int hash is widened to long, and an entry with no "url" leaves
            // the id at 0.
            hc = data.getJSONObject(position).getString("url").trim().replace(" ","").replace(",","").replace(":","").replace(".","").replace("-","").replace("=", "").replace("+","").replace("%","").replace("?","").replace("/","").replace("&","").hashCode();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // headers are grouped by the hash of the stripped movie url
        return hc;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Returns the raw array element, or null after printing the exception when the
            // position has none.
            return data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {


        // convertView is ignored and a fresh table is inflated each time. Rows are appended to the
        // table below, so a recycled view would still hold the previous movie's rows.
        convertView = theInflater.inflate(R.layout.table_layout, parent, false);
        JSONArray times = null;
        try {
            times = data.getJSONObject(position).getJSONArray("times");

        final TableLayout stk = (TableLayout) convertView.findViewById(R.id.table);


        for(int i = 0;i<times.length();i++)
        {
            TableRow tbrow = new TableRow(mContext);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tbrow.setLayoutParams(params);
            TextView t1v = new TextView(mContext);
            TextView t2v = new TextView(mContext);
            // params is shared by both cells of the row, so these 5, 2, 50, 2 pixel margins (left,
            // top, right, bottom) apply to the day and the screenings alike.
            params.setMargins(5,2,50,2);

            t1v.setText(times.getJSONObject(i).getString("day"));

           String screenings = times.getJSONObject(i).getString("screenings");
            // "2D" is dropped, and the format tags are wrapped in <i> so Html.fromHtml shows them
            // in italics. Each tag is matched with its trailing space, so "3D 14:00" becomes "<i>
            // 3D</i> 14:00".
            screenings = screenings.replace("2D","");
            screenings = screenings.replace("3D ", "<i> 3D</i> ");
            screenings = screenings.replace("IMAX ","<i> IMAX</i> ");
            screenings = screenings.replace("MAXX ","<i> MAXX</i> ");
            screenings = screenings.replace("Subtitled ","<i> Subtitled</i> ");
            screenings = screenings.replace("ISENSE ","<i> ISENSE</i> ");
            screenings = screenings.replace("Parent and Baby ","<i> Parent and Baby </i> ");

            // separate afternoon and evening times with a comma
            screenings = screenings.replace("  12:",",  12:");
            // Only a double space before an hour from 12 to 23 gains a comma. For example, "11:00
            // 12:30  18:00" becomes "11:00,  12:30,  18:00", while "10:00  11:00" stays unchanged.
            screenings = screenings.replace("  13:",",  13:");
            screenings = screenings.replace("  14:",",  14:");
            screenings = screenings.replace("  15:",",  15:");
            screenings = screenings.replace("  16:",",  16:");
            screenings = screenings.replace("  17:",",  17:");
            screenings = screenings.replace("  18:",",  18:");
            screenings = screenings.replace("  19:",",  19:");
            screenings = screenings.replace("  20:",",  20:");
            screenings = screenings.replace("  21:",",  21:");
            screenings = screenings.replace("  22:",",  22:");
            screenings = screenings.replace("  23:",",  23:");




            t2v.setText(Html.fromHtml(screenings));


            t1v.setTextSize(16);
            t2v.setTextSize(16);
            tbrow.addView(t1v);
            tbrow.addView(t2v);
            t2v.setLayoutParams(params);
            t1v.setLayoutParams(params);

            // Inserting at index i keeps the rows in the order of the times array.
            stk.addView(tbrow,i);

        }
    }
        catch (JSONException e){
        e.printStackTrace();
    }

            return convertView;
    }


    class ViewHolder {
        TextView text;
        RatingBar rating;
    }

    class HeaderViewHolder {
        TextView text;
        RatingBar rating;
    }
}
