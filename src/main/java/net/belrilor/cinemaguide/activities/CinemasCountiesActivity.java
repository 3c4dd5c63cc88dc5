/*
 * Counties screen built on the drawer base: it inflates its layout, wires the drawer with the
 * first section marked, and sets the title Counties.
 */
package net.belrilor.cinemaguide.activities;

import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class CinemasCountiesActivity extends DrawerMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinemas_counties);

        // Called after setContentView so the drawer views exist; 0 marks the first section as
        // current.
        super.setupDrawerMenu(0);

        // Turns the built-in title back on after setupDrawerMenu hid it.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Counties");


    }



}
