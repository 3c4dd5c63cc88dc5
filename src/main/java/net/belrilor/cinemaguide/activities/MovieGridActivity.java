/*
 * Shows the movie grid layout inside the inherited drawer menu, which is set up with argument 1
 * after the layout, and titles the bar "Movies".
 */
package net.belrilor.cinemaguide.activities;

import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class MovieGridActivity extends DrawerMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_grid);
		super.setupDrawerMenu(1);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("Movies");
	}
}
