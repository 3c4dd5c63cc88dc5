/*
 * Shows the cinema detail layout under an orange action bar with an up arrow and inflates the
 * detail menu; menu selections go to the default handling.
 */
package net.belrilor.cinemaguide.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.belrilor.cinemaguide.R;

public class CinemaDetailActivity extends AppCompatActivity{

    String cinemaURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Color.parseColor reads the #RRGGBB form, so this gives the same orange as the other
        // screens.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cinema_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here, so the up arrow gets whatever default behaviour the superclass
        // provides.
        return super.onOptionsItemSelected(item);
    }

}
