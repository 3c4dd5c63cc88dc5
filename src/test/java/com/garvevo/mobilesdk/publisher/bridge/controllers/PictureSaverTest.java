package com.garvevo.mobilesdk.publisher.bridge.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;

import net.belrilor.cinemaguide.Feeds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feedserver.FeedServer;

/** PictureSaver as the SDK's rich-media view calls it: the prompt, then a picture, a screenshot or the camera. */
@RunWith(RobolectricTestRunner.class)
public class PictureSaverTest {

    /** Stands for the media provider, through which the media scanner is asked to scan a file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static, so it outlives each test and setUp clears it; a thread-safe list because the
         * test polls it through Feeds.waitFor while the saver may add to it.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<String>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only records the call as "method arg"; the test later checks that the recorded text
            // ends with the stored file's path.
            scanned.add(method + " " + arg);
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded, so setupContentProvider can
            // register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations are stubs that answer null or 0; only call is recorded.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The exact scripts the saver passes to its callback: CANCELLED when the user refuses, FAILED
     * when the download or the write fails.
     */
    private static final String CANCELLED = "mraid.fireErrorEvent(\"Cancelled by user.\", \"storePicture\");";
    private static final String FAILED = "mraid.fireErrorEvent(\"Error occurred.\", \"storePicture\");";

    /**
     * Filled by the saver's callback through scripts::add.
     */
    private final List<String> scripts = new ArrayList<String>();
    private PictureSaver saver;
    private Activity activity;
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; Feeds.start also stops and drops a Volley queue
        // left by an earlier test.
        server = Feeds.start(0);
        // PictureSaver reads the folder once, when it loads: every test gets the same, emptied.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
        // Mounted is the normal case; refusalsAndFailuresFireTheErrorEvent unmounts storage to
        // make a save fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] old = pictures().listFiles();
        // listFiles gives null when Pictures doesn't exist yet, and the loop then does nothing.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        MediaScanner.scanned.clear();
        // Registered under the authority "media", so the saver's scan request reaches
        // MediaScanner.call.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        saver = new PictureSaver(scripts::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopFeeds() {
        server.stop();
    }

    /**
     * Returns the newest dialog Robolectric recorded, or null when storePicture showed none.
     */
    private AlertDialog ask(String url) throws Exception {
        saver.storePicture(url, activity);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        // Then 300 ms of main-looper and wall time, so the download, the write and their callbacks
        // can finish before the asserts.
        dialog.getButton(which).performClick();
        Feeds.run(300);
    }

    private static File pictures() {
        // Recomputed on each call from the shadowed storage root, so it resolves to
        // target/sdcard/Pictures.
        return new File(Environment.getExternalStorageDirectory(), "Pictures");
    }

    @Test
    public void confirmedPictureIsStoredInPictures() throws Exception {
        AlertDialog dialog = ask(server.base() + "/images/poster1.png");

        assertEquals("The ad wants to save a picture to your pictures.", shadowOf(dialog).getMessage().toString());
        // Not cancelable: the user can only answer with one of the two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Confirm", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Don't allow", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        File stored = new File(pictures(), "poster1.png");
        assertTrue(stored.isFile());
        // The stored file must match the served file's byte count, so the whole download was
        // written.
        assertEquals(new File("stubs/feed/data/images/poster1.png").length(), stored.length());
        // The scan can arrive after press's 300 ms, so the test waits for it.
        Feeds.waitFor(() -> !MediaScanner.scanned.isEmpty());
        assertTrue(MediaScanner.scanned.get(0), MediaScanner.scanned.get(0).endsWith(stored.getPath()));
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void screenshotsAreNumberedInTurn() throws Exception {
        press(ask("mraid://screenshot"), DialogInterface.BUTTON_POSITIVE);
        // Surrounding spaces still select the screenshot path, and the two shots are named 1 and 2
        // in the order taken.
        press(ask(" mraid://screenshot "), DialogInterface.BUTTON_POSITIVE);

        assertTrue(new File(pictures(), "Screenshot1.jpg").length() > 0);
        assertTrue(new File(pictures(), "Screenshot2.jpg").length() > 0);
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void photoOpensTheCamera() throws Exception {
        AlertDialog dialog = ask("mraid://photo");
        assertEquals("The ad wants to open the camera.", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Confirming the photo prompt starts the still-image camera from the activity passed to
        // storePicture.
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusalsAndFailuresFireTheErrorEvent() throws Exception {
        press(ask("mraid://screenshot"), DialogInterface.BUTTON_NEGATIVE);
        press(ask(server.base() + "/images/missing.png"), DialogInterface.BUTTON_POSITIVE);
        // With storage unmounted, the third save fails even though its image exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        press(ask(server.base() + "/images/poster1.png"), DialogInterface.BUTTON_POSITIVE);

        // One script per failed prompt, in order: the refusal, then the two failures.
        assertEquals(List.of(CANCELLED, FAILED, FAILED), scripts);
        // A failed download leaves no file behind.
        assertFalse(new File(pictures(), "missing.png").exists());
    }

    @Test
    public void nullUrlShowsNothing() throws Exception {
        // A null URL shows no dialog.
        assertNull(ask(null));
    }
}
