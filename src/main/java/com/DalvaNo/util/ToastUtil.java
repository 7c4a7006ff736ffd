/*
 * Shows toasts and opens an update page: the first listed store package that has a launch intent
 * gets a market link for this app's own package, otherwise the download URL is viewed by whatever
 * handles it.
 */
package com.DalvaNo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 提示及版本升级跳转
 */
public class ToastUtil {
	public static void showMessageLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showMessageShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 有已安装的应用市场则在市场中打开本应用，否则打开下载地址 */
	public static void updateNewVersionApp(Context context, ArrayList<String> marketPackages, String downloadUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the Context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (String pkg : marketPackages) {
			if (context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
				intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
				intent.setPackage(pkg);
				context.startActivity(intent);
				return;
			}
		}
		intent.setData(Uri.parse(downloadUrl));
		context.startActivity(intent);
	}
}
