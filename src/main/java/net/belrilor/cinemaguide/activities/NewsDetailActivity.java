/*
 * Shows a news detail layout with a colored action bar titled "News Detail" and an Up arrow.
 */
package net.belrilor.cinemaguide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.belrilor.cinemaguide.R;

public class NewsDetailActivity extends AppCompatActivity {




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));

        setTitle("News Detail");

    }

    /**
     * Every menu item, the Up arrow included, starts a new NewsActivity instead of finishing this
     * one. Returning true marks the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

             Intent news = new Intent(NewsDetailActivity.this, NewsActivity.class);
           startActivity(news);


        return true;
    }
}
