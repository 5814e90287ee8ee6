/*
 * Android helpers: a loading dialog the user cannot dismiss, and a check for any connected
 * network.
 */
package com.norvevo.tms.rs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import com.norvevo.tms.rs.R;

public class AppUtils {
	
	public static ProgressDialog showLoadingDialog(Context context, String message) {
		// ProgressDialog.show displays the dialog at once with an empty title. Because it is made
		// non-cancelable, the caller must dismiss the returned dialog.
		ProgressDialog dialog = ProgressDialog.show(context, "", message);
		// Context.getDrawable(int) needs API level 21 or higher.
		dialog.setIndeterminateDrawable(context.getDrawable(R.drawable.loading_bg));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * check if the network is available or not.
	 * @param context
	 * @return true, network is available,otherwise return false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Gives false when the connectivity service is missing or the list is null or empty. Gives
		// true as soon as any listed network reports CONNECTED.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		
		NetworkInfo[] network = cm.getAllNetworkInfo();
		if (network != null && network.length > 0) {
			for (int i = 0; i < network.length; i++) {          
				if (network[i].getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}
		return false;
	}
}
