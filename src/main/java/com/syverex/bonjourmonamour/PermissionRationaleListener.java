/*
 * Handles the rationale dialog: the positive button asks again for storage-write permission using
 * the activity's pendingRequestCode, so the result returns to its onRequestPermissionsResult; any
 * other button only dismisses the dialog.
 */
package com.syverex.bonjourmonamour;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {

	final Gallery216669 activity;

	PermissionRationaleListener(Gallery216669 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				ActivityCompat.requestPermissions(activity,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						activity.pendingRequestCode);
				break;
		}
	}
}
