/*
 * Shows the reviews layout, sets up the inherited drawer menu with argument 2, then shows the
 * title "Reviews" on a colored action bar.
 */
package net.belrilor.cinemaguide.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import net.belrilor.cinemaguide.R;

public class ReviewsActivity extends DrawerMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reviews);
		super.setupDrawerMenu(2);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));

		setTitle("Reviews");
	}
}
