/*
 * Base activity for screens with a side drawer. onCreate replaces the action bar content with a
 * custom title layout; subclasses then call setContentView followed by setupDrawerMenu, which
 * wires the drawer, its toggle and the section list. onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected all use the toggle created there, so setupDrawerMenu must run during the
 * subclass's onCreate. Titles go both to the action bar and to the custom title view, and the
 * toggle switches between the title captured at setup and the latest one passed to setTitle.
 */
package net.belrilor.cinemaguide.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.belrilor.cinemaguide.R;
import net.belrilor.cinemaguide.adapters.DrawerMenuAdapter;
import net.belrilor.cinemaguide.listeners.DrawerMenuListener;

public class DrawerMenuActivity extends AppCompatActivity {

    private ActionBarDrawerToggle theDrawerToggle;
    private CharSequence theDrawerTitle, theTitle;
    TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.action_bar_main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e17334")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu);

        // setTitle writes into this view, so it works only after this onCreate has run.
        toolbarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);


    }

    /**
     * Must be called after setContentView, because the drawer layout and list are looked up in the
     * inflated content; currentSection is handed to the adapter as the selected entry.
     */
    public void setupDrawerMenu(int currentSection) {
        // Both titles start as the current activity title, and later setTitle calls change only
        // theTitle. In CinemasCountiesActivity, setTitle("Counties") runs after this, so the
        // closed drawer shows Counties while the open drawer keeps the earlier title.
        theTitle = theDrawerTitle = getTitle();
        String[] someSections = getResources().getStringArray(R.array.app_sections);
        DrawerLayout aDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // widen the edge area from which the drawer can be dragged open
        try {

            // Reads private fields by name through reflection: the left-edge ViewDragHelper and
            // its touch edge width. Example: an edge of 20 px becomes 100 px. If either field is
            // missing or inaccessible, the stack trace is printed and the default edge stays.
            Field mDragger = aDrawerLayout.getClass().getDeclaredField("mLeftDragger");
            mDragger.setAccessible(true);

            ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(aDrawerLayout);

            Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            mEdgeSize.setInt(draggerObj, edge * 5);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // Opening and closing the drawer swap the action bar title and rebuild the options menu.
        theDrawerToggle = new ActionBarDrawerToggle(this, aDrawerLayout, R.drawable.ic_drawer, R.string.open,
                R.string.close) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(theTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                getSupportActionBar().setTitle(theDrawerTitle);
                ActivityCompat.invalidateOptionsMenu(DrawerMenuActivity.this);
            }
        };

        // set the drawer toggle as the DrawerListener
        aDrawerLayout.setDrawerListener(theDrawerToggle);

        ListView aDrawerList = (ListView) findViewById(R.id.left_drawer);

        // The adapter gets the application context, while the click listener gets this activity.
        aDrawerList.setAdapter(new DrawerMenuAdapter(getApplicationContext(), someSections, currentSection));

        aDrawerList.setOnItemClickListener(new DrawerMenuListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the custom title view shows the text; subclasses
        // may turn it back on.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds the drawer menu items each time the menu is prepared, before the default handling.
        getMenuInflater().inflate(R.menu.menu_drawer, menu);

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        theDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        theDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (theDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so the toggle restores this title when the drawer closes.
        theTitle = title;

        getSupportActionBar().setTitle(theTitle);
        toolbarTitle.setText(theTitle);
    }

}
