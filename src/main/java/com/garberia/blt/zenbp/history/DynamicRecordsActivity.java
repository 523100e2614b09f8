/*
 * Shows a screen whose title comes from AppGlobals.dynamicTitle and whose back button closes it.
 * onCreate inflates the layout, stores itself in the activity field and then calls onRelease,
 * which sets the title and attaches a FinishClickListener to the back button. onInitData looks up
 * the tab and list views into fields.
 */
package com.garberia.blt.zenbp.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;

public class DynamicRecordsActivity extends MyActivity implements View.OnClickListener {
	private TextView curveTextView;
	private TextView listTextView;
	private LinearLayout firstRecordLayout;
	private ListView listView;
	private LinearLayout listViewLayout;

	private Activity activity;

	@Override
	protected final void onPrepare() {
		super.onPrepare();
	}

	@Override
	protected final void onInitData() {
		super.onInitData();

		curveTextView = (TextView) findViewById(R.id.history_fl_curve_tv);// 动态Tab
		listTextView = (TextView) findViewById(R.id.history_fl_list_tv);// 表格Tab
		firstRecordLayout = (LinearLayout) findViewById(R.id.first_record_vf_chat);
		listView = (ListView) findViewById(R.id.ll_list_view_lv);// 表格的List
		listViewLayout = (LinearLayout) findViewById(R.id.ll_list_view);// 表格的List的页面
	}

	@Override
	protected final void onRelease() {
		super.onRelease();

		TitleBarUtils.setTitleText(activity, AppGlobals.dynamicTitle);
		TitleBarUtils.initBackButton(activity).setOnClickListener(
				new FinishClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamicdetail);
		// This must be assigned before onRelease runs, because onRelease passes the field to
		// TitleBarUtils for the title and the back button.
		activity = this;
		onRelease();
	}

}
