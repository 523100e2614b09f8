package com.garberia.blt.zenbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garberia.standin.WebServiceStandIn;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.net.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: the stand-in, a saved session, the start from the launcher. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the web-service stand-in; the app's URL setting then points at it. */
	public static String startWebService() {
		return WebServiceStandIn.start();
	}

	/** Stores a signed-in session the way the app does: prefs "garberia" and the Family table. */
	public static void saveSession(Context context, int memberId, String clientKey, String userName, Family family) {
		AppSettings.setMemberId(context, memberId);
		AppSettings.setClientKey(context, clientKey);
		AppSettings.setUserName(context, userName);
		family.setMemberId(memberId);
		AppSettings.setFamilyId(context, family.getFamilyId());
		new FamilyDb(context);
		FamilyDb.saveOrUpdate(family);
	}

	/** Starts the web-service stand-in and the manifest's launcher activity, lets its 2 s splash run and builds the screen it opens. */
	public static Activity launch() {
		// Every run of the app talks to the stand-in, never to the address the code names.
		startWebService();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity loadPage;
		try {
			loadPage = Robolectric.buildActivity(
					Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return next(loadPage, Activity.class);
	}

	/** launch() with a saved session: the splash must open MainActivity. */
	public static MainActivity launchMain() {
		Activity activity = launch();
		assertEquals(MainActivity.class, activity.getClass());
		return (MainActivity) activity;
	}

	/** Waits until the app starts another screen (permission requests are passed over), then builds it visible. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		waitUntil(() -> {
			Intent started = shadowOf(from).peekNextStartedActivity();
			if (started != null && started.getComponent() == null) {
				shadowOf(from).getNextStartedActivity();
			}
			return started != null && started.getComponent() != null;
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			assertTrue(cls.getName(), type.isAssignableFrom(cls));
			return type.cast(Robolectric.buildActivity(cls, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers an e-mail account on the stand-in through the app's client; returns its data (clientKey, id). */
	public static JSONObject register(String email, String password) throws JSONException {
		startWebService();
		JSONObject data = new JSONObject().put("type", 3).put("email", email).put("password", password)
				.put("appid", 203);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data.toString());
		JSONObject reply = new JSONObject(WebServiceClient.callWebService("Register2", params));
		assertEquals(reply.toString(), 0, reply.getInt("err_code"));
		return reply.getJSONObject("data");
	}

	/** Clicks the view with this id. */
	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Types the text into the field with this id. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper (posted and delayed messages) until the condition holds; worker threads run meanwhile. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
