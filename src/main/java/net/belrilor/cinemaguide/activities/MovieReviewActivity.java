/*
 * Shows the movie review layout, then sets up the inherited drawer menu with argument 1.
 */
package net.belrilor.cinemaguide.activities;

import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class MovieReviewActivity extends DrawerMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_review);
		super.setupDrawerMenu(1);
	}
}
