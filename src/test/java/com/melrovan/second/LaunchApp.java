package com.melrovan.second;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. The app's host here is Robolectric: this writes ini.txt as the setup screen would, pointing at
 * -Dpos.server (host:port) with store -Dpos.store, starts the activity declared MAIN/LAUNCHER and prints the
 * text of its visible views. README command (d) runs it; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		String server = System.getProperty("pos.server");
		if (server == null) throw new IllegalStateException("give -Dpos.server=127.0.0.1:PORT");
		Application app = RuntimeEnvironment.getApplication();
		Melrovan00Util.str2file(app, System.getProperty("pos.store", "471401") + "," + server + ",1,,,,0", "ini.txt");

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(app, launcher.name);
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("== " + launcher.name);
		print(screen.getWindow().getDecorView());
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ";
			System.out.println(id + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
