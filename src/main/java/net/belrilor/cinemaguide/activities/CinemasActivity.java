/*
 * Shows the cinema list layout, reads the list position passed by the caller, and sends any menu
 * selection to the counties screen.
 */
package net.belrilor.cinemaguide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.fragments.CinemasFragment;

public class CinemasActivity extends AppCompatActivity {


    CinemasFragment cine;
    String cinemaURL;
    FragmentTransaction ft;
    int listPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinemas);



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));

        // The starting intent must carry extras, or getExtras returns null and this line throws; a
        // bundle without position yields 0.
        listPosition = getIntent().getExtras().getInt("position");



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, opens the counties screen and reports the event
        // as handled.
        startActivity(new Intent(this, CinemasCountiesActivity.class));

        return true;

    }

}
