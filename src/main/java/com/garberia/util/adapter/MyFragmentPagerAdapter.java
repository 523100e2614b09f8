package com.garberia.util.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ViewPager的适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	/**
	 * 数据源
	 */
	private ArrayList fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}
	
	/**
	 * 设置适配器的数据源
	 * @param fragments
	 */
	public final void setFragments(ArrayList fragments) {
		// Old fragments must leave the FragmentManager before the list is swapped. Otherwise
		// FragmentPagerAdapter finds the cached fragment by tag and reattaches it instead of
		// calling getItem on the new list.
		if (this.fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Iterator iterator = this.fragments.iterator(); iterator.hasNext();) {
				Fragment fragment = (Fragment) iterator.next();
				// support-v4 r7 throws on removing a fragment that was never added (later
				// versions ignore it), as on the first call, before the pager has added any.
				if (fragment.isAdded()) {
					ft.remove(fragment);
				}
			}
			ft.commit();
			// Runs the removals now, so they are done before notifyDataSetChanged rebuilds the
			// pages.
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment) fragments.get(i);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and recreate every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int i) {
		return super.instantiateItem(viewGroup, i);
	}
	
}
