/*
 * Shows the news layout, sets up the inherited drawer menu with argument 3, and shows the title
 * "News" in the action bar.
 */
package net.belrilor.cinemaguide.activities;

import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class NewsActivity extends DrawerMenuActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        super.setupDrawerMenu(3);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("News");
    }
}
