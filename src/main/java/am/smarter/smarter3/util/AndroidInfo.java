/*
 * Fills static fields that other code reads: the app's data directory path, the installed version
 * code, and the version code stored by the previous call. GetInfo must run before those readers.
 * It overwrites the stored value each time, so lastVersion differs from currentVersion only on the
 * first call after an install or update.
 */
package am.smarter.smarter3.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AndroidInfo {

	public static int lastVersion, currentVersion;
	public static String filespath;

	public void GetInfo(Context c, Activity a) {
		//getting path
		filespath = a.getFilesDir().getPath();
		// Removes "files", so a path ending in .../app/files becomes .../app/, the directory to
		// which AppDialogs appends databases/dialogs.
		filespath = filespath.replace("files", "");
		//			getting current versionCode
		try {
			PackageInfo pInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
			if (pInfo != null)
				currentVersion = pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// getting and saving lastVersion

		SharedPreferences prefs = a.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		lastVersion = prefs.getInt("LASTVERSION", 0);

		SharedPreferences.Editor eprefs = prefs.edit();
		eprefs.putInt("LASTVERSION", currentVersion);
		eprefs.commit();

		System.out.println("APPINFO==currentVersion="+currentVersion+" lastVersion=="+lastVersion);

	}
}
