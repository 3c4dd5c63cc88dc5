/*
 * Shows the movies layout, then sets up the inherited drawer menu with argument 1.
 */
package net.belrilor.cinemaguide.activities;

import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class MoviesActivity extends DrawerMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movies);
		super.setupDrawerMenu(1);

	}

}
