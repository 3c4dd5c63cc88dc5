/*
 * An exception type for network failures with fixed text, plus a static dialog that warns the user
 * and ends the process once OK is pressed.
 */
package net.belrilor.cinemaguide.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

@SuppressWarnings("serial")
public class NetworkException extends Exception 
{
	@Override
    public String toString() {
		// The text ignores any message, so every instance prints the same string.
		return "Network Error: - Either Internet Connectivity Lost or URL unavailable"; 
    }
	
	/**
	 * Shows a network error dialog.
	 * It terminates the application after confirmation on "OK" button
	*/
	public static void showErrorDialog(Context mContext){
		
		@SuppressWarnings("deprecation")
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setTitle("Network Error!");
		alertDialog.setMessage("Please check your internet connection\nApplication is closing now.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  // Killing the current process ends the app at once, so nothing further runs after
			  // the OK press.
			  android.os.Process.killProcess(android.os.Process.myPid());
		  }
		});
		alertDialog.show();
	}
	
	

}
