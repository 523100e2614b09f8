package com.garberia.blt.zenbp.bloodpressure.device;

import android.os.Bundle;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.entity.Peripheral;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;

/**
 * Shows the stored details of one peripheral: the one in AppGlobals.itemList whose MAC equals
 * AppGlobals.currentDate.
 */
public class DeviceDetailsActivity extends MyActivity {
	private TextView deName, decellet, detype, denumber, deversion;
	private Peripheral peripheral = new Peripheral();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_details);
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
		deName = (TextView) this.findViewById(R.id.tv_device_name);
		decellet = (TextView) this.findViewById(R.id.tv_device_brand);
		detype = (TextView) this.findViewById(R.id.tv_device_type);
		denumber = (TextView) this.findViewById(R.id.tv_device_number);
		deversion = (TextView) this.findViewById(R.id.tv_device_version);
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

	/**
	 * Needs the TextViews from onInitData. If the list is null, is empty or has no matching MAC,
	 * the views keep their layout text.
	 */
	@Override
	protected final void onInitListener() {
		if (AppGlobals.itemList != null) {
			int size = AppGlobals.itemList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// Every item is cast to Peripheral, so itemList must hold only Peripheral
					// objects. The first match wins and the loop stops.
					if (AppGlobals.currentDate.equals(((Peripheral) AppGlobals.itemList.get(i))
							.getPreipheralMAC())) {
						peripheral = (Peripheral) AppGlobals.itemList.get(i);
						deName.setText(activityContext.getResources().getString(
								R.string.device_name_tv));
						decellet.setText(activityContext.getResources()
								.getString(R.string.brand_wearcare));
						detype.setText(peripheral.getModel());
						denumber.setText(peripheral.getPreipheralSN());
						// The version text is taken from AppGlobals.lastText, not from the matched
						// peripheral.
						deversion.setText(AppGlobals.lastText);
						break;
					}
				}
			}
		}
	}
}
