/*
 * Shows a one-off alert dialog with the given title and message and an OK button that only
 * dismisses it.
 */
package com.belbezo.farmaciasdeturnocl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
		
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		
		// A null status shows no icon, true picks the success drawable and false picks the fail
		// drawable.
		if (status != null){
			// Setting icon to dialog
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		}
	
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
	
		// Showing Alert dialog
		alertDialog.show();
	}
}
