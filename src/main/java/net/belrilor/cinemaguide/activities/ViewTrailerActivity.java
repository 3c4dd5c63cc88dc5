/*
 * Plays a trailer video whose address comes from the launching intent, with a MediaController
 * attached for play, pause and seek. Tapping the video toggles the action bar. When a tap shows
 * the bar, a delayed task hides it again after three seconds, and turning to landscape hides it
 * outright. Selecting an options item opens a detail screen chosen by the whereToGoBackTo extra
 * and passes it the newURL extra, so the caller must supply both values.
 */
package net.belrilor.cinemaguide.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import net.belrilor.cinemaguide.R;

public class ViewTrailerActivity extends AppCompatActivity {

    private VideoView video;

    private MediaController mediaController;

    String trailerUrl;

     String newUrl;
     String whereToGoBackTo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_trailer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        final Bundle extras = getIntent().getExtras();

        // newUrl is kept only so it can be passed on as the "url" extra when onOptionsItemSelected
        // navigates away.
        newUrl = extras.getString("newURL");
        whereToGoBackTo = extras.getString("whereToGoBackTo ");

        trailerUrl = intent.getStringExtra("trailerUrl");

        video= (VideoView) findViewById(R.id.video);
        video.setVideoPath(trailerUrl);

        mediaController =  new MediaController(this);
        // The controller drives the VideoView and the VideoView owns the controller; both links
        // are needed for the control bar to appear and act on playback.
        mediaController.setMediaPlayer(video);
        video.setMediaController(mediaController);

        video.requestFocus();
        video.start();

        video.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getSupportActionBar().isShowing()){
                    getSupportActionBar().hide();
                }
                else{
                    getSupportActionBar().show();
                    Handler handler = new Handler();
                    // Three seconds after the bar is shown it is hidden again, so a tap reveals it
                    // only briefly.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSupportActionBar().hide();
                        }
                    }, 3000);
                }
                // Returning false leaves the touch unconsumed, so the VideoView still gets its own
                // touch handling as well.
                return false;
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getSupportActionBar().hide();
        }
        else{
            getSupportActionBar().show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Any selected item, including the Up arrow, lands here. The two checks are independent,
        // and a value that matches neither starts nothing but still returns true.
        if (whereToGoBackTo.equals("MovieDetail")){
            final Intent intent = new Intent(this, MovieDetailActivity.class);
            intent.putExtra("whereToGoBackTo","MovieGrid");
            intent.putExtra("url",newUrl);
            startActivity(intent);
        }
        if(whereToGoBackTo.equals("ReviewDetail")){
            final Intent intent = new Intent(this, ReviewDetailActivity.class);
            intent.putExtra("whereToGoBackTo","Reviews");
            intent.putExtra("url",newUrl);
            startActivity(intent);
        }


        return true;
    }
}
