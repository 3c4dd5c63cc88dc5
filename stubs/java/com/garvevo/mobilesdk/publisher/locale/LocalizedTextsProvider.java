/*
 * Stand-in for the GarveVo ad SDK's LocalizedTextsProvider: the English texts of the prompts and
 * buttons that PictureSaver shows.
 */
package com.garvevo.mobilesdk.publisher.locale;

import android.content.Context;

public class LocalizedTextsProvider {

    public enum TextResources {
        TXT_STORE_SCREENSHOT_ALERT("The ad wants to save a screenshot to your pictures."),
        TXT_TAKE_PHOTO_ALERT("The ad wants to open the camera."),
        TXT_STORE_PICTURE_ALERT("The ad wants to save a picture to your pictures."),
        TXT_CONFIRM("Confirm"),
        TXT_DONT_ALLOW("Don't allow");

        private final String english;

        TextResources(String english) {
            this.english = english;
        }
    }

    public String getText(Context context, TextResources resource) {
        return resource.english;
    }
}
