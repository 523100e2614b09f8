/*
 * Lists the guide voice choices, four when the device locale's country is CN and three otherwise,
 * each list backed by its own adapter. A tap records the row's index, passes it to the adapter's
 * selectItem and starts a preview on a worker thread through the play runnable that matches the
 * locale. finish writes the recorded index with AppSettings.setVoiceLevel, then stops and releases
 * any preview player. The locale is checked in onInitData, onItemClick and finish, and only the
 * adapter for the current locale is created.
 */
package com.garberia.blt.zenbp.set;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.adapter.GuideVoiceAdapter;
import com.garberia.blt.zenbp.set.adapter.GuideVoiceLevelAdapter;
import com.garberia.util.ThreadUtils;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.helper.AppSettings;

/**
 * 引导语音设置页面
 */
public class SetGuideVoiceActivity extends MyActivity implements AdapterView.OnItemClickListener {
	/**
	 * Position of the row tapped on this screen; -1 until the first tap, and finish saves nothing
	 * while it stays -1.
	 */
	private int selectedIndex = -1;
	private ListView listView;
	private GuideVoiceAdapter cnAdapter;
	private GuideVoiceLevelAdapter otherAdapter;
	private ImageView oldCheckIcon;
	private ImageView newCheckIcon;
	/**
	 * Package-private preview player; finish stops and releases it when it is non-null and then
	 * clears the field.
	 */
	MediaPlayer player;
	// 中文资源文件
	static int[] cnVoiceRes = new int[] { R.raw.melodyin_basic, R.raw.melodyin_spoken, R.raw.melodyin_choir,
			R.raw.melodyin_singingbowls };
	// 非中文资源文件
	static int[] otherVoiceRes = new int[] { R.raw.melodyin_basic, R.raw.melodyin_choir, R.raw.melodyin_singingbowls };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_guide_voice);
		initTitleBar();
		// Calls the parent's onPrepare directly; the override below only forwards to it, so the
		// effect is the same.
		super.onPrepare();
		onInitData();
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		TitleBarUtils.setTitleText(this, R.string.set_guide_voice_title);
		TitleBarUtils.initBackButton(this).setOnClickListener(new SetGuideVoiceFinishListener(this));
	}
	
	
	@Override
	protected final void onPrepare() {
		super.onPrepare();
	}

	@Override
	protected final void onInitData() {
		super.onInitData();
		// The strings are in the same order as the rows, so a position equals the stored level:
		// outside CN, tapping the choir row (position 1) saves level 1, while in the CN list level
		// 1 is the spoken voice.
		String[] voice = new String[] { 
				getResources().getString(R.string.guide_voice_default),
				getResources().getString(R.string.guide_voice_speak),
				getResources().getString(R.string.guide_voice_choir),
				getResources().getString(R.string.guide_voice_singingbowls) };
		String[] voiceOther = new String[] { 
				getResources().getString(R.string.guide_voice_default),
				getResources().getString(R.string.guide_voice_choir),
				getResources().getString(R.string.guide_voice_singingbowls) };
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN")) {
			// The same ListView is used in both branches; only the adapter and its labels differ.
			listView = (ListView) findViewById(R.id.set_guide_voice_lv);
			cnAdapter = new GuideVoiceAdapter(this, voice);
			listView.setDividerHeight(0);
			listView.setAdapter(cnAdapter);
		} else {
			listView = (ListView) findViewById(R.id.set_guide_voice_lv);
			otherAdapter = new GuideVoiceLevelAdapter(this, voiceOther);
			listView.setDividerHeight(0);
			listView.setAdapter(otherAdapter);
		}
		listView.setOnItemClickListener(this);
	}

	// 返回事件
	public void finish() {
		// The locale is checked again so the index goes to the setting that matches the list
		// shown: the four-item list and the three-item one both store it with setVoiceLevel.
		// Out-of-range indexes fall to the default branches and save nothing.
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN")) {
			switch (selectedIndex) {
			case 0:
				AppSettings.setVoiceLevel(activityContext, 0);
				break;
			case 1:
				AppSettings.setVoiceLevel(activityContext, 1);
				break;
			case 2:
				AppSettings.setVoiceLevel(activityContext, 2);
				break;
			case 3:
				AppSettings.setVoiceLevel(activityContext, 3);
				break;
			default:
				break;
			}
		} else {
			switch (selectedIndex) {
			case 0:
				AppSettings.setVoiceLevel(activityContext, 0);
				break;
			case 1:
				AppSettings.setVoiceLevel(activityContext, 1);
				break;
			case 2:
				AppSettings.setVoiceLevel(activityContext, 2);
				break;
			default:
				break;
			}
		}
		// Any preview still playing is stopped and released before the screen closes.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.finish();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On the first tap no earlier row is unmarked here; the adapter's selectItem records the
		// choice.
		// getChildAt counts the rows on screen, so the position is shifted by the first visible one.
		View oldRow = parent.getChildAt(selectedIndex - parent.getFirstVisiblePosition());
		// The old row's icon is swapped only if that row is still a visible child; otherwise only
		// the adapter's selectItem call below records the change.
		if (position != selectedIndex && selectedIndex != -1 && oldRow != null) {
			oldCheckIcon = (ImageView) oldRow.findViewById(R.id.lv_im_guide_voice);
			oldCheckIcon.setVisibility(View.INVISIBLE);
			newCheckIcon = (ImageView) view.findViewById(R.id.lv_im_guide_voice);
			newCheckIcon.setVisibility(View.VISIBLE);
		}
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN")) {
			// The preview thread is started before the index and the adapter selection are
			// updated.
			ThreadUtils.startThread(new GuideVoicePlayRunnable(this, position));
			selectedIndex = position;
			cnAdapter.selectItem(position);
		} else {
			ThreadUtils.startThread(new GuideVoiceAltPlayRunnable(this, position));
			selectedIndex = position;
			otherAdapter.selectItem(position);
		}

	}

}
