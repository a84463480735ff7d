/*
 * Builds one launch intent from system properties, then walks a chain of at most five activities.
 * Each activity is set up and its main looper is run for a while. Its decor view is then printed
 * as text and drawn to a PNG. The next intent that Robolectric recorded as started by that
 * activity becomes the next screen; the walk stops when there is none.
 */
package com.norreren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norreren.app.ui.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app under Robolectric, its host here, against the web-service stand-in.
 * It opens LaunchActivity (or the activity named by -Dstart.activity, with the extras of
 * -Dstart.extras=name=value,...), follows each activity that the screen starts, prints what each
 * screen shows and saves a picture of it in target/screens.
 *
 *     mvn test -Dtest=StartApp [-Dstart.activity=com.norreren.app.ui.MainActivity -Dstart.extras=HELP=true]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void run() throws Exception {
		Intent intent = new Intent().setComponent(new ComponentName(context(),
				System.getProperty("start.activity", LaunchActivity.class.getName())));
		// An unset property splits into one empty string, which has no "=" and is skipped, so no
		// extras are added; "HELP=true,q=a=b" gives the boolean HELP=true and the string q="a=b",
		// because the limit of 2 keeps later "=" in the value.
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			if (extra.contains("=")) {
				String[] pair = extra.split("=", 2);
				// Only the exact lowercase words become booleans; "TRUE" or "1" stays a string
				// extra.
				if (pair[1].equals("true") || pair[1].equals("false")) {
					intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
				} else {
					intent.putExtra(pair[0], pair[1]);
				}
			}
		}
		// The cap of five stops screens that keep starting one another from looping forever.
		for (int screen = 1; intent != null && screen <= 5; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// 30 rounds of 100 ms give each screen 3 s of looper time, and the 50 ms real sleeps
			// (1.5 s in all) let background work finish and post its results back.
			for (int i = 0; i < 30; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			View window = activity.getWindow().getDecorView();
			System.out.println("=== " + type.getSimpleName() + " ===\n" + texts(window));
			save(window, screen + "-" + type.getSimpleName());
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void save(View view, String name) throws Exception {
		// Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out is
		// drawn on a 1×1 bitmap.
		int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name + ".png");
	}
}
