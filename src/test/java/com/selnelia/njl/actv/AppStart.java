package com.selnelia.njl.actv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The start (not a test: `mvn -q test -Dtest=AppStart`). Does the host's part: starts the stand-in
 * servers, launches the launcher activity as Android would and follows it to MainActivity (on a
 * first start there is no splash ad slot yet), lets its threads finish, prints the texts on screen
 * and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Starts whichever class the manifest gives the launcher intent, using that intent, as a
		// home screen would.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		// Fails unless the launcher's next started screen is MainActivity.
		final MainActivity activity = Jobs.follow(MainActivity.class);
		final View decor = activity.getWindow().getDecorView();
		// Waits for more than one row, so a list holding only its footer row does not count.
		Waits.until("the first page of news", () -> firstList(decor) != null && firstList(decor).getCount() > 1);
		// 360x640 px matches the w360dp-h640dp-mdpi qualifiers, where one dp is one pixel, and the
		// bitmap below.
		decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 360, 640);
		print(decor, "");
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", "start.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the screen: " + file.getAbsolutePath());
	}

	/**
	 * Depth-first search that returns the first ListView actually shown, so lists on hidden pager
	 * pages are skipped.
	 */
	private static ListView firstList(View view) {
		if (view instanceof ListView && view.isShown())
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Invisible subtrees are skipped entirely. Each ListView level indents its rows by two more
	 * spaces.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + (view instanceof ListView ? "  " : ""));
	}
}
