package com.garberia.blt.zenbp.history;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ScratchDrag {
	static String bars(View chart) {
		Canvas canvas = new Canvas();
		chart.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		TreeSet<Float> xs = new TreeSet<Float>();
		for (int i = 0; i < shadow.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent line = shadow.getDrawnLine(i);
			if (line.paint.getAlpha() == 71 && line.startX == line.stopX) xs.add(line.startX);
		}
		return xs.toString();
	}

	@Test
	public void drag() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings.setFamilyId(context, 3);
		new BpRecordStore(context);
		for (int d = 0; d < 3; d++) {
			RecordBP r = new RecordBP();
			r.setBPID("x" + d);
			r.setFamilyId(3);
			r.setSbp(120); r.setDbp(80); r.setHr(60);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -d * 3);
			String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
			r.setRecordDate(s); r.setCreatedDate(s);
			BpRecordStore.insert(r);
		}
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HistoricalRecordsFragment fragment = new HistoricalRecordsFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View chart = main.findViewById(R.id.history_curve_view2);
		System.out.println("W " + chart.getWidth() + " H " + chart.getHeight());
		System.out.println("B0 " + bars(chart));
		System.out.println("B1 " + bars(chart));
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int i = 1; i <= 10; i++) {
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 200 - i * 7, 100, 0));
		}
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 130, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		System.out.println("B2 " + bars(chart));
	}
}
