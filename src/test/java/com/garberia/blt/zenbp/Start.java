package com.garberia.blt.zenbp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garberia.standin.MonitorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app under Robolectric as the phone would. Starts the web-service
 * and monitor stand-ins, starts the manifest's launcher activity, lets the splash run, and writes a
 * PNG of each screen that opens to target/screens/, printing the screen's class.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The microphone stand-in (a MediaRecorder shadow) serves the breathing-rate test screen.
@Config(shadows = com.garberia.standin.MicrophoneStandIn.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("web service stand-in: " + AppTestSupport.startWebService());
		MonitorStandIn.install(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null; n++) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Lets the screen run its timers (the splash waits 2 s) before it is drawn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
			draw(screen, png);
			System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
			intent = shadowOf(screen).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				// The platform's permission dialog, not one of the app's screens.
				System.out.println("asked: " + intent);
				intent = shadowOf(screen).getNextStartedActivity();
			}
		}
	}

	private static void draw(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
