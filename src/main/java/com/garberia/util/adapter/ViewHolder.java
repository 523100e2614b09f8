package com.garberia.util.adapter;

import android.widget.TextView;

/**
 * 存储中显示的内容
 */
final class ViewHolder {
	/**
	 * 列表项 首字母项
	 */
	TextView catalogView;
	/**
	 * 列表项 名字
	 */
	TextView titleView;
}
