/*
 * Builds the about dialog by reading the installed version name from the package manager and
 * formatting it into a string resource. That text is joined with the app name and two more string
 * resources to form the message of an alert dialog, which has an icon, a title and a single button
 * that only closes it.
 */
package com.belbezo.farmaciasdeturnocl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AboutDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String appVersion = "";

		try {
			// get the app version Name for display
			String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			// The two leading newlines put a blank line between the version and the app name,
			// which is prepended later.
			appVersion =  String.format("\n\n" + getString(R.string.about_dialog_85), version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    
        String appName = getString(R.string.about_dialog_80);
        String about = appVersion + "\n" + getString(R.string.about_dialog_86) + "\n" + getString(R.string.about_dialog_81);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
		// Set the dialog title
		builder.setIcon(R.drawable.information).setTitle(getString(R.string.about_dialog_title))
			 .setMessage(appName + about)
		       // Set the action buttons
		       .setPositiveButton(getString(R.string.about_dialog_87), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		               // Do nothing
		           }
		       });
		return builder.create();
	}
}
