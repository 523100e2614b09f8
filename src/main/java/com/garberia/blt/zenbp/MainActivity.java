/*
 * Main tabbed screen with four pages: blood-pressure measurement, biofeedback, history and
 * settings. In guest mode only the measurement page is shown, with no tab bar and no sync.
 * Otherwise onCreate starts the update check and a family sync, wires the tabs, installs
 * SyncResultHandler and builds the pager. A family sync runs FamilySyncTask on a worker thread;
 * that task calls downloadAvatarIfMissing for each avatar and reports back through the handler.
 * selectedTab is static, so the chosen tab carries over to a new instance until finish resets it.
 */
package com.garberia.blt.zenbp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.garberia.blt.zenbp.bloodpressure.BPMeasurementFragment;
import com.garberia.blt.zenbp.breathingtraining.BiofeedbackFragment;
import com.garberia.blt.zenbp.history.HistoricalRecordsFragment;
import com.garberia.blt.zenbp.set.SetMainFragment;
import com.garberia.util.adapter.MyFragmentPagerAdapter;
import com.garberia.util.ThreadUtils;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyFragmentActivity;
import com.garberia.util.omeview.CustomViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends MyFragmentActivity implements View.OnClickListener {

	/**
	 * Read by initFragments and onClick; finish resets it to 0.
	 */
	public static int selectedTab = 0;
	/**
	 * Set in every onCreate from the intent extra.
	 */
	public static boolean guestMode;
	private ArrayList fragments;

	private CustomViewPager viewPager;
	private LinearLayout monitorTab;
	private LinearLayout biofeedbackTab;
	private LinearLayout historyTab;
	private LinearLayout settingTab;
	private LinearLayout tabBar;
	private LinearLayout contentView;
	private MyFragmentPagerAdapter pagerAdapter;

	/**
	 * Used by SyncResultHandler on message 20.
	 */
	com.garberia.util.sync.BpSyncService syncHelper = new com.garberia.util.sync.BpSyncService();
	/**
	 * Incremented by SyncResultHandler on each failed family sync; after four retries it shows a
	 * toast instead.
	 */
	int syncRetryCount = 0;

	/**
	 * Downloads the URL, decodes it and writes it as a JPEG under the avatar directory, where
	 * FamilyAvatarLoader reads it. Returns null on any failure before the save, data that is no
	 * image included; save errors are only printed, and the bitmap is still returned.
	 */
	private static Bitmap downloadAndSaveBitmap(String url, String localName) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.connect();
			is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// The whole body is buffered in memory, 1024 bytes at a time, before decoding.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			byte[] bytes = bos.toByteArray();
			bos.close();
			is.close();
			// Bodies over 300 bytes decode at half size, so a 200x200 image becomes 100x100;
			// smaller bodies decode at full size.
			if (bytes.length > 300) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			} else {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			// Data that is no image leaves no file, so a later sync downloads it again.
			if (bitmap == null) {
				return null;
			}
			try {
				// localName is the last URL segment taken by downloadAvatarIfMissing, so the cache
				// check and the saved file use the same name.
				File file = new File(BreatheConfig.avatarDir + "/" + localName);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// The saved JPEG holds the decoded, possibly sampled, bitmap rather than the
				// original bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block also runs on the early returns, so the stream and the connection
			// are always released.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	private void selectTab(int index) {
		LinearLayout activeLayout = null;
		// All four tabs are cleared first, so exactly one stays highlighted for indexes 0 to 3.
		monitorTab.setSelected(false);
		biofeedbackTab.setSelected(false);
		historyTab.setSelected(false);
		settingTab.setSelected(false);

		switch (index) {
			case 0:
				activeLayout = monitorTab;
				break;
			case 1:
				activeLayout = biofeedbackTab;
				break;
			case 2:
				activeLayout = historyTab;
				break;
			case 3:
				// Case 3 marks settingTab directly and leaves activeLayout null, so the check
				// below skips it; indexes outside 0 to 3 leave every tab unselected.
				settingTab.setSelected(true);
			default:
				break;
		}
		if (activeLayout != null) {
			activeLayout.setSelected(true);
		}
	}

	/**
	 * @param avatarUrl
	 *            Avatar image url
	 */
	public static void downloadAvatarIfMissing(String avatarUrl) {
		if (avatarUrl == null || avatarUrl.equals(""))
			return;
		String[] urlParts = avatarUrl.split("/");
		// For example, "a/b/pic.jpg" is stored as "pic.jpg".
		String localName = urlParts[urlParts.length - 1];
		File dir = BreatheConfig.avatarDir;
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir + "/" + localName);
		// An existing file skips the network. The download is synchronous and its bitmap is
		// discarded; FamilySyncTask calls this from its worker thread.
		if (!file.exists()) {
			downloadAndSaveBitmap(avatarUrl, localName);
		}
	}

	private void initFragments() {
		fragments = new ArrayList();
		// Positions 0 to 3 must match the tab indexes used by onClick and selectTab.
		for (int i = 0; i < 4; i++) {
			Fragment fragment = null;
			switch (i) {
				case 0 :
					fragment = new BPMeasurementFragment();
					if (selectedTab != 0) {
						// Every page except the selected tab is told it is not visible to the
						// user.
						fragment.setUserVisibleHint(false);
					}
					break;
				case 1 :
					fragment = new BiofeedbackFragment();
					if (selectedTab != 1) {
						fragment.setUserVisibleHint(false);
					}
					break;
				case 2 :
					fragment = new HistoricalRecordsFragment();
					if (selectedTab != 2) {
						fragment.setUserVisibleHint(false);
					}
					break;
				case 3 :
					fragment = new SetMainFragment();
					if (selectedTab != 3) {
						fragment.setUserVisibleHint(false);
					}
					break;
				default :
					break;
			}
			fragments.add(fragment);
		}
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setFragments(fragments);
		selectTab(selectedTab);
		// Switches without animation, so a restored selectedTab opens directly on that page.
		viewPager.setCurrentItem(selectedTab, false);
	}

	@Override
	protected final void initHandler() {
		super.initHandler();
		// Replaces the base handler with SyncResultHandler and hands it to config, so
		// FamilySyncTask's messages reach it.
		handler = new SyncResultHandler(this);
		config.setMainHandler(handler);
	}

	@Override
	protected final void initWorkerPool() {
		super.initWorkerPool();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The family sync starts here, so it only runs when not in guest mode.
		startFamilySync();
	}
	public final void startFamilySync() {
		// Each call starts a new thread; SyncResultHandler calls this again on messages 12 and 21.
		ThreadUtils.startThread(new FamilySyncTask(this));
	}

	@Override
	public void finish() {
		super.finish();
		// Resetting the static tab makes the next MainActivity open on the first page.
		selectedTab = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_monitor :
				selectedTab = 0;
				break;
			case R.id.lin_biofeedback :
				selectedTab = 1;
				break;
			case R.id.lin_history :
				selectedTab = 2;
				config.sendhistoryHandler(666666);
				break;
			case R.id.lin_setting :
				selectedTab = 3;
				break;
			default :
				break;
		}
		selectTab(selectedTab);
		// Highlights the tab first, then jumps to its page without smooth scrolling.
		viewPager.setCurrentItem(selectedTab, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.finishAll();
		setContentView(R.layout.activity_main);
		guestMode = getIntent().getBooleanExtra("isGusetmode", false);
		Log.e("muk", "isGusetmode..............." + guestMode);
		contentView = (LinearLayout) findViewById(R.id.hsv_content);
		// Guest mode hides the content strip and shows a single measurement page without tabs or
		// sync.
		if (guestMode) {
			contentView.setVisibility(View.GONE);
			viewPager = (CustomViewPager) findViewById(R.id.pager);
			fragments = new ArrayList();
			Fragment fragment;
			fragment = new BPMeasurementFragment();
			fragments.add(fragment);
			pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.setFragments(fragments);
		}
		if (!guestMode) {
			initWorkerPool();
			tabBar = (LinearLayout) findViewById(R.id.tab_bar);
			contentView = (LinearLayout) findViewById(R.id.hsv_content);
			viewPager = (CustomViewPager) findViewById(R.id.pager);
			// A limit of 3 keeps all four pages alive on either side of the current one.
			viewPager.setOffscreenPageLimit(3);
			monitorTab = (LinearLayout) findViewById(R.id.lin_monitor);
			monitorTab.setOnClickListener(this);
			biofeedbackTab = (LinearLayout) findViewById(R.id.lin_biofeedback);
			biofeedbackTab.setOnClickListener(this);
			historyTab = (LinearLayout) findViewById(R.id.lin_history);
			historyTab.setOnClickListener(this);
			settingTab = (LinearLayout) findViewById(R.id.lin_setting);
			settingTab.setOnClickListener(this);
			monitorTab.setSelected(true);
			initHandler();
			initFragments();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to Umeng analytics.
		MobclickAgent.onResume(this);
	}
}
