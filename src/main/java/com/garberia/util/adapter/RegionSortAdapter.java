/*
 * Feeds a ListView with SortModel items, showing each item's name and a letter header above the
 * first item of each letter group. The section number for a position is the first character of
 * that item's getSortLetters, so the list must already be ordered by those letters for each group
 * to sit together.
 */
package com.garberia.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.entity.SortModel;

import java.util.List;

public final class RegionSortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * 填充的数据源
	 */
	private List list = null;
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 
	 * <p>方法描述：构造函数,根据数据源构造集合，方便管理
	 * @param context 上下文
	 * @param list 集合
	 */
	public RegionSortAdapter(Context context, List list) {
		this.context = context;
		this.list = list;

	}

	public final int getCount() {
		return this.list.size();
	}

	public final Object getItem(int position) {
		return list.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Every list element is cast to SortModel, so the list may hold nothing else.
		final SortModel mContent = (SortModel) list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.user_register_region_list_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.user_register_region_selection_title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.user_register_region_selection_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Example: for items sorted A, A, B, position 1 has section 65 ('A'), whose first position
		// is 0, so its header is hidden; position 2 is the first 'B' and shows its header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		viewHolder.titleView.setText(((SortModel) list.get(position)).getName());

		return view;
	}
	
	public final Object[] getSections() {
		return null;
	}

	public final int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((SortModel) list.get(i)).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// Reached when no item's upper-cased first letter equals the given section.
		return -1;
	}

	public final int getSectionForPosition(int position) {
		return ((SortModel) list.get(position)).getSortLetters()
				.charAt(0);
	}

}
