/*
 * Shows news items from a JSONArray as rows with a thumbnail fetched over the network, a headline
 * and a time of day. Images load through the shared ImageLoader from VolleySingleton, which
 * NetworkImageView uses to fetch and show each "image" URL asynchronously. Rows are recycled
 * through convertView.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListNewsAdapter extends BaseAdapter implements ListAdapter {

    private Context mContext;

    private final JSONArray jsonArray;

    JSONArray movies;

     /**
      * These view references are reassigned on every getView call and hold only the row being
      * filled at that moment.
      */
     TextView news;
    NetworkImageView newsThumbnail;
     TextView newsTime;

    private LayoutInflater theInflater;

    private ImageLoader theImageLoader;

    public CustomListNewsAdapter(Context context, JSONArray jsonArray) {
        mContext = context;
        this.jsonArray = jsonArray;
        theInflater = LayoutInflater.from(context);
        // The loader is obtained once here and reused for every row's thumbnail.
        theImageLoader = VolleySingleton.getInstance(mContext).getImageLoader();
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
            convertView = theInflater.inflate(R.layout.adapter_news_list, null);
        }


        try {

            newsThumbnail = (NetworkImageView)convertView.findViewById(R.id.news_thumbnail);
            // Setting a new URL on a recycled NetworkImageView replaces the request for the
            // earlier row's image.
            newsThumbnail.setImageUrl(jsonArray.getJSONObject(position).getString("image"), theImageLoader);

            news = (TextView)convertView.findViewById(R.id.txtNews);
            String fullNews = jsonArray.getJSONObject(position).getString("name");

            newsTime = (TextView)convertView.findViewById(R.id.txtNewsTime);
            // The time shown is characters 11 to 15 of this string, so "date" must be at least 16
            // characters long. A shorter one throws StringIndexOutOfBoundsException, which the
            // JSONException handler does not catch.
            String fullTime = jsonArray.getJSONObject(position).getString("date");
            // keep only the HH:mm part of the date
            String time = fullTime.substring(11, 16);

            newsTime.setText(time);

            news.setText(fullNews);







        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
