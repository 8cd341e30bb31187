// Replacement for the permission manager library's PermissionManager: requests the listed permissions and sorts the answers.
package com.karan.churi.PermissionManager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
	/** The request code used for every request this class makes. */
	private static final int REQUEST_CODE = 1212;

	public static class statusArray {
		public ArrayList<String> granted = new ArrayList<String>();
		public ArrayList<String> denied = new ArrayList<String>();
	}

	private final statusArray status = new statusArray();

	/** The permissions to ask for; subclasses override this. */
	public List<String> setPermission() {
		return new ArrayList<String>();
	}

	/** Requests those permissions not yet granted; true when every one is granted already. */
	public boolean checkAndRequestPermissions(Activity activity) {
		List<String> needed = new ArrayList<String>();
		for (String permission : setPermission()) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				needed.add(permission);
			}
		}
		if (needed.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
		return false;
	}

	/** Sorts the answers to this class's request into granted and denied. */
	public void checkResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		status.granted.clear();
		status.denied.clear();
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				status.granted.add(permissions[i]);
			} else {
				status.denied.add(permissions[i]);
			}
		}
	}

	/** Element 0 is the statusArray filled by the last checkResult. */
	public ArrayList<statusArray> getStatus() {
		ArrayList<statusArray> result = new ArrayList<statusArray>();
		result.add(status);
		return result;
	}
}
