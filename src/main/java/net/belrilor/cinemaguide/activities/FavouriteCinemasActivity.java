/*
 * Shows the favourite cinemas layout under the orange action bar with an up arrow.
 */
package net.belrilor.cinemaguide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.belrilor.cinemaguide.R;

public class FavouriteCinemasActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_cinemas);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, opens the counties screen and reports the event
        // as handled.
        startActivity(new Intent(this, CinemasCountiesActivity.class));

        return true;

    }
}
