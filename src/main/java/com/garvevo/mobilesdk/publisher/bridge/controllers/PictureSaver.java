/*
 * Asks the user through a dialog that cannot be cancelled before saving a picture, and reports
 * failure or refusal back to the rich media view as a JavaScript error event named storePicture.
 * storePicture picks one of three actions from the trimmed URL. The screenshot keyword copies the
 * root view's drawing cache to a numbered JPEG, the photo keyword launches a camera activity, and
 * any other string is downloaded into the pictures folder. Both saving paths check that external
 * storage is mounted, create the folder if needed, and then start a media scan so the new file
 * shows up in the gallery.
 */
package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.HttpRequester;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.HttpRequesterException;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaViewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/**
 * Saves screenshots and web pictures to the device gallery, or opens the camera, after asking the user.
 */
public class PictureSaver {

    /**
     * Resolved once when the class loads; screenshots and downloads both land in this folder.
     */
    private static final String PICTURES_FOLDER = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Pictures";

    private static final SDKLogger LOGGER = SDKLogger.getInstance(PictureSaver.class);

    /**
     * Compared against the trimmed URL in storePicture, like the screenshot keyword below; any
     * other value is treated as a web address to download.
     */
    private static final String PICTURE_URL = "mraid://photo";

    private static final String SCREENSHOT_URL = "mraid://screenshot";

    private static final String SCREENSHOT_NAME = "Screenshot{0}.jpg";

    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    private static final int PICTURE_QUALITY = 90;

    private LocalizedTextsProvider localizedTextsProvider = new LocalizedTextsProvider();

    /**
     * Receives the JavaScript error events injected when an action fails or the user declines.
     */
    private RichMediaViewCallback richMediaViewCallback;

    /**
     * Constructs the picture saver.
     * @param argRichMediaViewCallback the richmedia view callback to which events may be forwarded
     */
    public PictureSaver(RichMediaViewCallback argRichMediaViewCallback) {
        richMediaViewCallback = argRichMediaViewCallback;
    }

    /**
     * Takes screenshot and saves to device gallery. Location: /sdcard/Pictures/Screenshot<index>.jpg.
     * @param view view to screenshot
     * @param context view`s context
     * @throws CannotSavePictureException
     */
    private void takeScreenShot(View view, Context context) throws CannotSavePictureException {
        // The lock spans the search for a free file name and the write, so two screenshots taken
        // through the same instance cannot both pick the same name.
        synchronized (this) {
            // The root view is captured so the whole window is in the image, not only the view
            // passed in.
            View v = view.getRootView();
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Bitmap bitmap = v.getDrawingCache();

            if (bitmap == null) {
                throw new CannotSavePictureException("Cannot access drawing cache.");
            }

            // The drawing cache belongs to the view and is destroyed below, so its pixels are
            // first copied into a separate bitmap of the same size and config.
            Bitmap clonedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getConfig());
            Canvas canvas = new Canvas(clonedBitmap);
            Matrix matrix = new Matrix();
            // An identity matrix draws the cache at its original position and scale.
            canvas.drawBitmap(bitmap, matrix, null);

            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();

            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                throw new CannotSavePictureException("Removable storage is not mounted. " +
                        "Cannot save screenshot.");
            }

            initPicturesDir();

            try {
                // Example: with Screenshot1.jpg and Screenshot2.jpg already present, the loop
                // stops at Screenshot3.jpg. MessageFormat applies locale number formatting, so an
                // index of 1000 becomes 1,000 in locales that group digits.
                String destFileName = MessageFormat.format(SCREENSHOT_NAME, 1);

                int screenshotIndex = 1;
                while (new File(PICTURES_FOLDER + "/" + destFileName).exists()) {
                    destFileName = MessageFormat.format(SCREENSHOT_NAME, ++screenshotIndex);
                }

                String destFilePath = PICTURES_FOLDER + "/" + destFileName;
                File destFile = new File(destFilePath);

                // try-with-resources closes the stream even if compress or flush throws; that
                // failure is wrapped by the catch below.
                try (OutputStream outputStream = new FileOutputStream(destFile)) {
                    clonedBitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, outputStream);
                    outputStream.flush();
                }

                // The scan runs asynchronously, so the file may appear in the gallery after this
                // method has returned.
                notifyGallery(context, destFilePath);
                // postInvalidate queues a redraw on the UI thread and may be called from any
                // thread.
                view.postInvalidate();
            } catch (Exception e) {
                throw new CannotSavePictureException("An exception occurred while shooting the " +
                        "screen.", e);
            }
        }
    }

    /**
     * Saves picture from URL to device gallery. Location: /sdcard/Pictures/<picture name>.
     * @param pictureUrl URL of the picture to be saved
     * @param context view`s context
     * @throws CannotSavePictureException
     */
    private void savePictureFromWeb(String pictureUrl, Context context)
            throws CannotSavePictureException {
        HttpRequester downloader = new HttpRequester();

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new CannotSavePictureException("External storage not mounted.");
        }

        initPicturesDir();

        try {
            // downloadFile returns the path of the saved file, and that path is what the media
            // scan receives.
            String picPath = downloader.downloadFile(pictureUrl, PICTURES_FOLDER);

            notifyGallery(context, picPath);
        } catch (HttpRequesterException e) {
            // Only HttpRequesterException is converted here; the dialog listener in storePicture
            // catches just CannotSavePictureException.
            throw new CannotSavePictureException("Picture cannot be saved.", e);
        }
    }

    /**
     * Creates folder for pictures if not already exists.
     */
    private void initPicturesDir() {
        File picDir = new File(PICTURES_FOLDER);
        // mkdirs also creates missing parent folders; its result is not checked, so a failure only
        // surfaces when the file is written.
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
    }

    /**
     * Notifies device gallery about new file
     * @param context context to access service
     * @param path picture file path
     */
    private void notifyGallery(Context context, final String path) {
        // The scan is asynchronous: connect first, scan the path once connected, and disconnect
        // when the scan completes. Each save has its own connection.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        // connection is a one-element array so the anonymous client can reach the connection that
        // is assigned after the client is built.
        MediaScannerConnection.MediaScannerConnectionClient client =
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        connection[0].scanFile(path, null);
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (path.equals(path)) {
                            connection[0].disconnect();
                        }
                    }
                };

        connection[0] = new MediaScannerConnection(context, client);
        connection[0].connect();
    }

    /**
     * Initializes picture saving. Asks the user for confirmation and then performs the action.
     * @param url picture url or one of screenshot keywords.
     * @param context context
     * @throws CannotSavePictureException
     */
    public void storePicture(final String url, final Context context) throws CannotSavePictureException {
        // A null URL returns without showing a dialog or firing any JavaScript event.
        if (url == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener storePictureListener;

        // Screenshot has been requested.
        if (url.trim().equals(SCREENSHOT_URL)) {
            alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                    LocalizedTextsProvider.TextResources.TXT_STORE_SCREENSHOT_ALERT));

            storePictureListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // This branch needs the context to be an Activity, since the screenshot is
                        // taken of its content view.
                        Activity interruptedActivity = (Activity) context;
                        View rootView = interruptedActivity.findViewById(android.R.id.content);
                        takeScreenShot(rootView, context);
                    } catch (CannotSavePictureException e) {
                        // On failure the dialog is closed, the page is told through a JavaScript
                        // error event, and the exception is logged instead of rethrown.
                        dialog.dismiss();
                        richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                "Error occurred.", "storePicture"));
                        LOGGER.e("An exception occurred during storePicture", e);
                    }
                }
            };
        } else if (url.trim().equals(PICTURE_URL)) {
            alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                    LocalizedTextsProvider.TextResources.TXT_TAKE_PHOTO_ALERT));

            // Only launches a camera activity; this class does not save the captured photo.
            storePictureListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        takePicture(context);
                    } catch (CannotSavePictureException e) {
                        dialog.dismiss();
                        richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                "Error occurred.", "storePicture"));
                        LOGGER.e("An exception occurred during storePicture", e);
                    }
                }
            };
        }
        // Picture at URL has been requested.
        else {
            alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                    LocalizedTextsProvider.TextResources.TXT_STORE_PICTURE_ALERT));

            storePictureListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // The download runs inside the click callback, so it completes or fails
                        // before onClick returns.
                        savePictureFromWeb(url, context);
                    } catch (CannotSavePictureException e) {
                        dialog.dismiss();
                        richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                "Error occurred.", "storePicture"));
                        LOGGER.e("An exception occurred during storePicture", e);
                    }
                }
            };
        }

        // use storePictureListener defined by if/else above
        alertDialogBuilder.setPositiveButton(
                localizedTextsProvider.getText(context, LocalizedTextsProvider.TextResources.TXT_CONFIRM),
                storePictureListener);

        alertDialogBuilder.setNegativeButton(
                localizedTextsProvider.getText(context, LocalizedTextsProvider.TextResources.TXT_DONT_ALLOW),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining sends a Cancelled by user error event, so the page learns that
                        // the request ended.
                        richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                "Cancelled by user.", "storePicture"));
                        dialog.dismiss();
                    }
                });

        // Back presses and outside touches cannot dismiss the dialog, so the request ends through
        // one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    /**
     * Opens device camera activity.
     * @param context The context to perform picture saving
     * @throws CannotSavePictureException
     */
    private void takePicture(Context context) throws CannotSavePictureException {
        Intent cameraIntent = null;

        try {
            // The still-image camera action is tried first; any Throwable, including the error
            // raised when nothing handles the intent, moves on to the fallback.
            cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            context.startActivity(cameraIntent);
        } catch (Throwable t1) {
            try {
                // motorola fix
                cameraIntent = new Intent(Intent.ACTION_VIEW);
                // The fallback targets one fixed camera component by package and class name; if
                // that also fails, the second error becomes the wrapped cause.
                ComponentName cn = new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera");
                cameraIntent.setComponent(cn);
                context.startActivity(cameraIntent);
            } catch (Throwable t2) {
                throw new CannotSavePictureException("Cannot start camera.", t2);
            }
        }


    }

    /**
     * This class is thrown when it is not possible to realize picture saving.
     */
    public static class CannotSavePictureException extends BaseException {
        /**
         * A fixed serial version keeps serialized instances compatible while the class shape stays
         * the same.
         */
        private static final long serialVersionUID = -3036321071287036244L;

        public CannotSavePictureException() {
            super();
        }

        public CannotSavePictureException(String message, Throwable cause) {
            super(message, cause);
        }

        public CannotSavePictureException(String message) {
            super(message);
        }

        public CannotSavePictureException(Throwable cause) {
            super(cause);
        }
    }
}
