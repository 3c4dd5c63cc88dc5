/*
 * Logs a failed Volley request's error under the "VolleyError" tag and does nothing else, so
 * callers get no retry or visible message from it.
 */
package net.belrilor.cinemaguide.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener{

    public VolleyErrorListener(){
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Log.d("VolleyError", volleyError.toString());

    }

}
