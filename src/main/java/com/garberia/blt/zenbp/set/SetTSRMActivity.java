/*
 * Lets the user pick an interval in minutes from six list rows or a separate default row, marked
 * by check icons, and saves the choice with AppSettings.setTsrm. onPrepare loads the default label
 * and the stored value, onInitData uses that value to show the default check and fills the list,
 * and taps only update selectedValue until saveSelection writes it. onBackPressed calls
 * saveSelection; a null selectedValue leaves the stored setting unchanged.
 */
package com.garberia.blt.zenbp.set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.adapter.SetParamAdapter;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.helper.AppSettings;

public class SetTSRMActivity extends MyActivity implements View.OnClickListener,  AdapterView.OnItemClickListener {
	private LinearLayout tsrmLayout;

	/** 这里有六个Value */
	private String[] modeNames = new String[6];
	
	private SetParamAdapter adapter;

	private ListView listView;

	private int selectedIndex;

	private int defaultMinutes;

	private String selectedValue;

	private String defaultValue;

	private ImageView oldCheckIcon;

	private ImageView newCheckIcon;

	private ImageView defaultCheckIcon;

	private TextView selectedText;

	/**
	 * 保存选中的模式
	 */
	final void saveSelection() {
		// The default label is saved as 0, which onInitData and SetDMActivity treat as the
		// default; the first row's label is saved as 5 without parsing.
		if (selectedValue != null) {
			if (selectedValue.equals(defaultValue)) {

				AppSettings.setTsrm(getApplicationContext(), 0);
			} else if (selectedValue.equals(modeNames[0])) {

				AppSettings.setTsrm(getApplicationContext(), 5);
			} else {
				// Other labels must have exactly two characters before and after the number: a
				// label "ab120cd" gives substring(2, 5), "120", saved as 120, while non-digits
				// there make parseInt throw NumberFormatException.
				String s = selectedValue.substring(2, selectedValue.length() - 2);
				int key = Integer.parseInt(s);
				AppSettings.setTsrm(getApplicationContext(), key);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveSelection();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tsrm:
			defaultCheckIcon.setVisibility(View.VISIBLE);
			adapter.selectItem(-1);
			// The default row clears the adapter's selection and sets selectedValue to the default
			// label, so saveSelection will store 0.
			selectedValue = defaultValue;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_tsrm);

		// onPrepare must come first: onInitData reads defaultMinutes to decide whether the default
		// check is shown.
		onPrepare();
		onInitData();
		initTitleBar();
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		TitleBarUtils.setTitleText(this, R.string.set_ll_tv_dm_Interval);
		TitleBarUtils.initBackButton(this).setOnClickListener(new SetTSRMFinishListener(this));
	}
	@Override
	protected final void onPrepare() {
		super.onPrepare();
		defaultValue = getResources().getString(R.string.guide_voice_default);
		defaultMinutes = AppSettings.getTsrm(getApplicationContext());
	}
	@Override
	protected final void onInitData() {
		super.onInitData();
		defaultCheckIcon = (ImageView) findViewById(R.id.set_tsrm_default_right);
		if (defaultMinutes == 0) {
			defaultCheckIcon.setVisibility(View.VISIBLE);
		}
		tsrmLayout = (LinearLayout) findViewById(R.id.ll_tsrm);
		tsrmLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.set_tsrm_lv);
		modeNames[0] = getString(R.string.set_tsrm_default_mode_tv5);
		modeNames[1] = getString(R.string.set_tsrm_default_mode_tv10);
		modeNames[2] = getString(R.string.set_tsrm_default_mode_tv15);
		modeNames[3] = getString(R.string.set_tsrm_default_mode_tv30);
		modeNames[4] = getString(R.string.set_tsrm_default_mode_tv60);
		modeNames[5] = getString(R.string.set_tsrm_default_mode_tv120);
		// The adapter receives the six labels and the fixed code 305.
		adapter = new SetParamAdapter(this, modeNames, 305);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedIndex starts at 0, so the first tap on any other row clears the check on child
		// 0.
		// getChildAt counts the rows on screen, so the position is shifted by the first visible one.
		View oldRow = parent.getChildAt(selectedIndex - parent.getFirstVisiblePosition());
		if ((position) != selectedIndex && oldRow != null) {
			oldCheckIcon = (ImageView) oldRow.findViewById(R.id.lv_im_setparam);
			oldCheckIcon.setVisibility(View.INVISIBLE);
			newCheckIcon = (ImageView) view.findViewById(R.id.lv_im_setparam);
			newCheckIcon.setVisibility(View.VISIBLE);
		}
		// Picking any list row hides the default row's check.
		defaultCheckIcon.setVisibility(View.INVISIBLE);
		selectedText = (TextView) view.findViewById(R.id.lv_tv_setparam);
		// The row's visible text becomes the value that saveSelection parses.
		selectedValue = selectedText.getText().toString();
		selectedIndex = (position);
		adapter.selectItem(position);
	}
}
