/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. A FragmentPagerAdapter over a fixed list of fragments and their titles.
 */
package com.andbase.library.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class AbFragmentPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles;

	private final List<Fragment> fragments;

	public AbFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null && position < titles.length ? titles[position] : null;
	}
}
