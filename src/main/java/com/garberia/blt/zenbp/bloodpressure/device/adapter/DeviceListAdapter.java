/*
 * Adapts a list of Peripheral objects to rows that show the name, remark and serial number.
 * getCount follows the list size. getView reuses convertView with a ViewHolder kept in its tag, so
 * findViewById runs only when a row is first inflated. Every element must be a Peripheral, because
 * getView casts it.
 */
package com.garberia.blt.zenbp.bloodpressure.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.entity.Peripheral;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List peripherals;
	private Context context;

	public DeviceListAdapter(Activity activity, List peripherals) {
		this.peripherals = peripherals;
		// The inflater is built from the application context rather than from the activity itself.
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, and its current size is read on every call.
		return peripherals.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is inflated without a parent, and its holder is attached as the tag for
			// later reuse.
			convertView = inflater.inflate(R.layout.my_device_listview, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.my_device_lv_tv01);
			holder.remarkText = (TextView) convertView.findViewById(R.id.my_device_lv_tv02);
			holder.snText = (TextView) convertView.findViewById(R.id.my_device_lv_tv03);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		Peripheral peripheral = (Peripheral) peripherals.get(position);
		holder.remarkText.setText(peripheral.getRemark());
		holder.nameText.setText(peripheral.getName());
		holder.snText.setText(peripheral.getPreipheralSN());

		return convertView;
	}

}
