/*
 * Binds each movie object of a JSON array to a grid cell showing its poster from the network, a
 * shortened name, a star rating and a status badge. getView reads fields straight from the array
 * by position, so the array is the only data source and getCount follows its length. A missing
 * field throws JSONException, which is logged and leaves the rest of that cell unfilled.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieGridAdapter extends BaseAdapter{

    private Context mContext;
    private final JSONArray jsonArray;
    private LayoutInflater theInflater;
    private ImageLoader theImageLoader;
    JSONObject thisRow;

    public MovieGridAdapter(Context context, JSONArray jsonArray) {

        this.mContext = context;
        this.jsonArray= jsonArray;
        theInflater = LayoutInflater.from(context);
        theImageLoader= VolleySingleton.getInstance(context).getImageLoader();

    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            return jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates a new cell. Passing parent with
        // attachToRoot false applies the layout params from the XML without adding the view to the
        // grid.
        View gridView = theInflater.inflate(R.layout.adapter_grid_movies, parent, false);

        try {
            NetworkImageView iconmovie = (NetworkImageView) gridView.findViewById(R.id.movie_thumbnail);
            // The poster URL is loaded through the shared ImageLoader taken from VolleySingleton.
            iconmovie.setImageUrl(jsonArray.getJSONObject(position).getString("poster"), theImageLoader);
            iconmovie.setScaleType(ImageView.ScaleType.FIT_XY);

            TextView textmovie = (TextView) gridView.findViewById(R.id.movieName);
            String movieName = jsonArray.getJSONObject(position).getString("name");
            // Names longer than 20 characters are cut to their first 20 plus "...", so a
            // 25-character name shows as 23 characters.
            if (movieName.length() > 20) {
                textmovie.setText(movieName.substring(0, 20) + "...");
            }
            else{
                textmovie.setText(movieName);
            }


            String rating = jsonArray.getJSONObject(position).getString("rating");
            RatingBar ratingBar = (RatingBar) gridView.findViewById(R.id.ratingBar);
            // An empty rating string means zero stars. Any other text is parsed as a float, so
            // "3.5" sets the rating to 3.5.
            if(rating.equals("")){
                ratingBar.setRating(0);
            }
            else {
                ratingBar.setRating(Float.parseFloat(rating));
            }

            ImageView infoImage = (ImageView) gridView.findViewById(R.id.imgInfo);

            // "comsoon" gets the preview badge, while "newrelease" and "nextweek" get the new
            // badge. Any other status leaves the image as the layout defines it.
            if(jsonArray.getJSONObject(position).getString("status").equals("comsoon")) {

                infoImage.setImageResource(R.drawable.preview_icon);

            }
            else if(jsonArray.getJSONObject(position).getString("status").equals("newrelease")||jsonArray.getJSONObject(position).getString("status").equals("nextweek")){
                infoImage.setImageResource(R.drawable.new_icon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return gridView;
    }

}
