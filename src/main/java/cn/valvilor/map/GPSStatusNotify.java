/*
 * Looks up the location service from the given activity and, only when its GPS provider is off,
 * shows a two-button dialog. The positive button starts the system location settings screen, and
 * the negative one only closes the dialog.
 */
package cn.valvilor.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Tells the user when GPS is off, and offers the system's location settings.
 */
public class GPSStatusNotify {
	/**
	 * activity is final because the click listener below captures it.
	 */
	public void checkGPSStatus(final Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("GPS未开启，是否打开位置设置？")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton("取消", null)
					.show();
		}
	}
}
