/*
 * Resolves whichever activity the package manager offers for a home intent, the way the TV picks
 * its launcher, then builds and resumes it under Robolectric with native graphics on a 960x540
 * television configuration. After queued main-thread work runs, the decor view is drawn into a
 * bitmap and written as a PNG under target. A tree of every view, with its id, size and a hidden
 * mark, is then printed for inspection.
 */
package com.ralmeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: does the host's part, as the TV does, and shows what comes up (mvn -q test -Dtest=Launch). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Launch {
	@Test
	public void start() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Resolving the home category picks the activity the manifest declares, so no class is
		// named here; if nothing resolves, ri is null and the next line throws.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
		home.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(ri.activityInfo.name).asSubclass(Activity.class), home).setup().get();
		// Runs messages posted during setup so layout and posted work are done before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so the decor view must have been laid
		// out by now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + ri.activityInfo.name + " (" + root.getWidth() + "x"
				+ root.getHeight() + ") -> target/screenshot.png");
		dump(root, "");
	}

	/**
	 * Depth-first walk that adds two spaces of indent per level.
	 */
	private static void dump(View v, String indent) {
		String id = "";
		try {
			// Views without an id (NO_ID is -1) print no name; an id missing from resources prints
			// its number instead.
			id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (android.content.res.Resources.NotFoundException e) {
			id = " #" + v.getId();
		}
		System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight()
				+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
