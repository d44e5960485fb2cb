package com.privania.seafood.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class CommonUtils
{
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	/**
	 * 直接拨打电话
	 * @param context 上下文
	 * @param phoneNum 电话号码
	 */
	public static void startPhoneCall(Activity context,String phoneNum){
		// Check if the CALL_PHONE permission has been granted
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Permission not granted. If the permission has been denied previously, a Toast will prompt the user to grant the permission, otherwise it is requested directly.
			if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
				Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
			} else {
				// A dialog will appear requesting user permission.
				ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
			}
		} else {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_CALL);
			i.setData(Uri.parse("tel:" + phoneNum));
			context.startActivity(i);
		}
	}
}
