/*
 * Shows details of one peripheral taken from the shared AppGlobals.itemList. onCreate sets up the
 * title bar, then finds the five text views in onInitData, and only then fills them in
 * onInitListener, which needs those views. The entry shown is the first one whose
 * getPreipheralMAC() equals AppGlobals.currentDate. Its model and serial fill two rows, the name
 * and brand rows get fixed strings, and the version row gets AppGlobals.lastText. With a null or
 * empty list, or no match, the views keep their layout text.
 */
package com.garberia.blt.zenbp.bloodpressure.device;

import android.os.Bundle;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.entity.Peripheral;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;

public class DeviceDetailsActivity extends MyActivity {
	private TextView nameText, brandText, typeText, numberText, versionText;
	/**
	 * Replaced by the matching list entry in onInitListener; the blank default is never displayed.
	 */
	private Peripheral peripheral = new Peripheral();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_details);
		// onRelease only touches the title bar, so it can run first; onInitListener must follow
		// onInitData or the text fields would still be null.
		onRelease();
		onPrepare();
		onInitData();
		onInitListener();
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
	}

	@Override
	protected final void onInitData() {
		super.onInitData();
		nameText = (TextView) this.findViewById(R.id.tv_device_name);
		brandText = (TextView) this.findViewById(R.id.tv_device_brand);
		typeText = (TextView) this.findViewById(R.id.tv_device_type);
		numberText = (TextView) this.findViewById(R.id.tv_device_number);
		versionText = (TextView) this.findViewById(R.id.tv_device_version);
	}

	@Override
	protected final void onRelease() {
		super.onRelease();
		TitleBarUtils.setTitleText(this,
				R.string.device_details_title);
		TitleBarUtils.initBackButton(this).setOnClickListener(
				new FinishClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected final void onInitListener() {
		if (AppGlobals.itemList != null) {
			int size = AppGlobals.itemList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// The loop breaks on the first match, so with duplicate MACs only the earliest
					// entry is shown.
					if (AppGlobals.currentDate.equals(((Peripheral) AppGlobals.itemList.get(i))
							.getPreipheralMAC())) {
						peripheral = (Peripheral) AppGlobals.itemList.get(i);
						nameText.setText(activityContext.getResources().getString(
								R.string.device_name_tv));
						brandText.setText(activityContext.getResources()
								.getString(R.string.brand_wearcare));
						typeText.setText(peripheral.getModel());
						numberText.setText(peripheral.getPreipheralSN());
						versionText.setText(AppGlobals.lastText);
						break;
					}
				}
			}
		}
	}
}
