/*
 * Renders reviews from a JSONArray as rows with a network thumbnail, a title, an author, an age
 * certificate icon and a star rating. Thumbnails load through the ImageLoader shared via
 * VolleySingleton, and rows are recycled through convertView. A missing key ends the row early in
 * the JSONException handler, and the remaining fields keep whatever the recycled view held.
 */
package net.belrilor.cinemaguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.util.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListReviewsAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;

    JSONArray reviews;

    String url ;

    /**
     * These widget fields point into whichever row getView is filling and are reassigned on each
     * call.
     */
    TextView author;
    TextView name;
    RatingBar reviewRating;
    ImageView ReviewCert;

    NetworkImageView reviewImage;

    private Context mContext;

    private LayoutInflater theInflater;

    private ImageLoader theImageLoader;

    public CustomListReviewsAdapter(Context context, JSONArray jsonArray) {
        mContext = context;
        this.jsonArray = jsonArray;
        theInflater = LayoutInflater.from(context);
        // One loader from the shared singleton serves every row's image.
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

        // An entry without "id" gives 0.
        return jsonObject.optLong("id");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = theInflater.inflate(R.layout.adapter_reviews_list, null);
        }

        try {

        reviewImage = (NetworkImageView)convertView.findViewById(R.id.news_thumbnail);
        reviewImage.setImageUrl(jsonArray.getJSONObject(position).getString("image"), theImageLoader);

        name = (TextView)convertView.findViewById(R.id.txtReviewName);
        String fullName = jsonArray.getJSONObject(position).getString("name");
        String reviewName = fullName;
        // Titles longer than 30 characters become their first 30 plus "...", so a 31-character
        // title shows as 33 characters; a title of exactly 30 stays whole.
        if(fullName.length() > 30){
            reviewName = fullName.substring(0,30) + "...";
        }
        name.setText(reviewName);

        author = (TextView)convertView.findViewById(R.id.txtReviewAuthor);
        String fullAuthor = jsonArray.getJSONObject(position).getString("author");
            author.setText(fullAuthor);

        ReviewCert = (ImageView) convertView.findViewById(R.id.review_cert);
            String reviewCert = jsonArray.getJSONObject(position).getString("cert");
            // Each certificate string maps to its own icon: G, PG, 12A, 15A, 16 and 18. The tests
            // are separate exact-string checks, so a value that differs in case or spacing matches
            // none and sets no icon here.
            if(reviewCert.equals("G"))
            {
                ReviewCert.setImageResource(R.drawable.g_icon);
            }
            if(reviewCert.equals("PG"))
            {
                ReviewCert.setImageResource(R.drawable.pg_icon);
            }
            if(reviewCert.equals("12A"))
            {
                ReviewCert.setImageResource(R.drawable.twelve_icon);
            }
            if(reviewCert.equals("15A"))
            {
                ReviewCert.setImageResource(R.drawable.fifteen_icon);
            }
            if(reviewCert.equals("16"))
            {
                ReviewCert.setImageResource(R.drawable.sixteen_icon);
            }
            if(reviewCert.equals("18"))
            {
                ReviewCert.setImageResource(R.drawable.eighteen_icon);
            }


        String reviewRate = jsonArray.getJSONObject(position).getString("rating");


            reviewRating = (RatingBar) convertView.findViewById(R.id.ratingBar);

            // An empty rating gives zero stars; otherwise the text is parsed as a float, so "4"
            // fills four stars.
            if(reviewRate.equals("")){
                reviewRating.setRating(0f);
            }
            else {
                reviewRating.setRating(Float.parseFloat(reviewRate));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
